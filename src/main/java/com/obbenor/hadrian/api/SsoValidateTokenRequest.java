/*
 * Request to validate an SSO token, carrying realm, subject, the raw token, a restricted flag,
 * extra properties and a refresh flag. setToken stores the token and at once derives its hash,
 * which toString and the audit renderers use in place of the token. equals compares every field
 * except the hash and treats a missing restricted flag as false. hashCode uses only the token,
 * which stays consistent with equals because equal requests must have equal tokens.
 */
package com.obbenor.hadrian.api;

import com.obbenor.component.common.util.StringUtil;

import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.util.Properties;

public class SsoValidateTokenRequest extends AbstractRequest
{
   private String realm;
   private String subject;
   
   /**
    * Token to be validated
    * DO NOT get/store this value except protocol handlers.
    * The toString method prints the hash value of token.
    */
   private String token;

   /**
    * Nullable; equals treats null the same as FALSE.
    */
   private Boolean restricted;
   
   /**
    * Nullable; equals compares it with Properties.equals, and toString prints it only when it is
    * set.
    */
   private Properties props;
   
   private Boolean refreshIfAboutToExpire; 

   /**
    * The hash value of token. to be used in toString method.
    */
   private String tokenHash;
   
   @Override
   public HaasResourcePermission requestedPermission()
   {
      // The permission is fixed and does not depend on any field of the request.
      return HaasResourcePermission.from("authentication", "*", "execute");
   }

   public String getRealm()
   {
      return realm;
   }

   public void setRealm(String realm)
   {
      this.realm = realm;
   }

   public String getSubject()
   {
      return subject;
   }

   public void setSubject(String subject)
   {
      this.subject = subject;
   }

   public String getToken()
   {
      return token;
   }

   public void setToken(String token)
   {
      this.token = token;
      // The hash is recomputed on every set, so token and tokenHash stay in step; setting null
      // clears both.
      tokenHash = generateHash(token);
   }

   public Boolean getRestricted()
   {
      return restricted;
   }

   public void setRestricted(Boolean restricted)
   {
      this.restricted = restricted;
   }
   
   public Boolean getRefreshIfAboutToExpire()
   {
      return refreshIfAboutToExpire;
   }

   public void setRefreshIfAboutToExpire(Boolean refreshIfAboutToExpire)
   {
      this.refreshIfAboutToExpire = refreshIfAboutToExpire;
   }

   @Override
   public boolean equals(Object obj)
   {
      if(this == obj)
         return true;
      if(!super.equals(obj) || !(obj instanceof SsoValidateTokenRequest))
         return false;
      
      SsoValidateTokenRequest other = (SsoValidateTokenRequest)obj;
      
      // a missing restricted flag counts as false
      if((this.restricted != null && other.restricted != null && !this.restricted.equals(other.restricted)) ||
         (this.restricted == null && other.restricted != null && !Boolean.FALSE.equals(other.restricted)) ||
         (this.restricted != null && other.restricted == null && !Boolean.FALSE.equals(this.restricted)))
         return false;
      
      if(this.props != null && other.props == null)
         return false;
      
      if(this.props == null && other.props != null)
         return false;
      
      if(this.props != null && !this.props.equals(other.props))
         return false;

      return (StringUtil.areEqual(this.token, other.token) && StringUtil.areEqual(this.subject, other.subject)
         && StringUtil.areEqual(this.realm, other.realm) && StringUtil.areEqual(this.refreshIfAboutToExpire, other.refreshIfAboutToExpire));
   }

   @Override
   public int hashCode()
   {
      return token != null ? token.hashCode() : 0;
   }

   public String toString()
   {
      StringBuffer sb = new StringBuffer(super.toString());
      // Only the hash is printed, so logging this request does not show the token; it prints
      // "null" when no hash exists.
      sb.append(", token - "); sb.append(tokenHash);
      if(this.subject != null)
      {
         sb.append(", subject - "); sb.append(this.subject);
      }
      if(this.realm != null)
      {
         sb.append(", realm - "); sb.append(this.realm);
      }
      if(this.restricted != null)
      {
         sb.append(", restricted - "); sb.append(this.restricted.booleanValue());
      }
      if(this.refreshIfAboutToExpire != null)
      {
         sb.append(", refreshIfAboutToExpire -"); sb.append(this.refreshIfAboutToExpire.booleanValue());
      }
      if(this.props != null)
      {
         sb.append(", props -["); sb.append(props.toString()); sb.append("]");
      }
      return sb.toString();
   }

   /**
    * Returns the hash value of the token. Use the getToken method
    * to get the actual value of the token (password).
    */
   public String tokenHash()
   {
      return tokenHash; 
   }
   
   private String generateHash(String token)
   {
      if (null != token)
      {
         try
         {
            StringBuffer sb = new StringBuffer();
            // getBytes uses the platform default charset, so the hash of a non-ASCII token can
            // differ between platforms.
            Hash.generateHash(null, token.getBytes(), sb, true);
            return sb.toString();
         }
         catch (NoSuchAlgorithmException e)
         {
            // no hash available, fall through to null
         }
         catch (NoSuchProviderException e)
         {
            // no hash available, fall through to null
         }
      }
      // Reached for a null token, or when the hashing algorithm or provider is unavailable; in
      // both cases tokenHash is left null.
      return null;
   }

   public Properties getProps()
   {
      return props;
   }

   public void setProps(Properties props)
   {
      // Stores the given reference, so later changes to that Properties object show through this
      // request.
      this.props = props;
   }
}
