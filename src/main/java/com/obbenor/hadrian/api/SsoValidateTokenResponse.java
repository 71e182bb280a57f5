package com.obbenor.hadrian.api;

import com.obbenor.component.common.util.StringUtil;

import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

/**
 * The response to an SSO validate token request. This returns if the token
 * was validated or expired, and may carry a replacement token.
 */
public class SsoValidateTokenResponse extends AbstractAuthResponse
{
   /**
    * validated and expired are separate flags, and both default to false.
    */
   private boolean validated;
   private boolean expired;
   private String realm; 
   private String subject;
   
   /**
    * Token to be returned to the caller
    * DO NOT get/store this value except protocol handlers.
    * The toString method prints the hash value of token.
    */
   private String replacementToken;

   /**
    * The hash value of replacementToken. to be used in toString method.
    */
   private String tokenHash;
   
   
   /**
    * @return the replacementToken
    */
   public String getReplacementToken()
   {
      return replacementToken;
   }

   /**
    * @param replacementToken the replacementToken to set
    */
   public void setReplacementToken(String replacementToken)
   {
      this.replacementToken = replacementToken;
      // The hash is recomputed on every set, so it always matches the current replacementToken or
      // is null.
      this.tokenHash = generateHash(this.replacementToken);
   }

   
   /**
    * @return the validated
    */
   public boolean isValidated()
   {
      return validated;
   }

   /**
    * @param validated the validated to set
    */
   public void setValidated(boolean validated)
   {
      this.validated = validated;
   }

   @Override
   public void updateFromOther(AbstractResponse sourceResponse)
   {
      super.updateFromOther(sourceResponse);
      
      // All six fields are copied only from another SsoValidateTokenResponse. The hash is copied
      // rather than recomputed.
      if(sourceResponse instanceof SsoValidateTokenResponse)
      {
         this.validated = ((SsoValidateTokenResponse)sourceResponse).validated;
         this.expired = ((SsoValidateTokenResponse)sourceResponse).expired;
         this.realm = ((SsoValidateTokenResponse)sourceResponse).realm;
         this.subject = ((SsoValidateTokenResponse)sourceResponse).subject;
         this.replacementToken = ((SsoValidateTokenResponse)sourceResponse).replacementToken;
         this.tokenHash = ((SsoValidateTokenResponse)sourceResponse).tokenHash;
      }
   }

   @Override
   public boolean equals(Object obj)
   {
      if(!super.equals(obj))
         return false;
      
      if(!(obj instanceof SsoValidateTokenResponse))
         return false;
      
      SsoValidateTokenResponse other = (SsoValidateTokenResponse)obj;
      
      // The raw replacementToken is compared. tokenHash is left out because it is derived from the
      // token.
      return (this.validated == other.validated && this.expired == other.expired && StringUtil.areEqual(this.subject, other.subject) &&
              StringUtil.areEqual(this.realm, other.realm) && StringUtil.areEqual(this.replacementToken, other.replacementToken));
   }

   public String getSubject()
   {
      return subject;
   }

   public void setSubject(String subject)
   {
      this.subject = subject;
   }

   public String getRealm()
   {
      return realm;
   }

   public void setRealm(String realm)
   {
      this.realm = realm;
   }
   
   public boolean isExpired()
   {
      return expired;
   }

   public void setExpired(boolean expired)
   {
      this.expired = expired;
   }
   
   @Override
   public String toString()
   {
      StringBuffer sb = new StringBuffer(super.toString());
      if(subject != null)
      {
         sb.append(", subject - "); sb.append(this.subject);
      }
      if(realm != null)
      {
         sb.append(", realm - "); sb.append(this.realm);
      }
      // validated and expired are always printed; subject, realm and the token only when set.
      sb.append(", validated - "); sb.append(this.validated);
      sb.append(", expired - "); sb.append(this.expired);
      if(replacementToken != null)
      {
         // Prints the hash under the replacementToken label. If hashing failed, this shows "null"
         // even though a token is present.
         sb.append(", replacementToken - "); sb.append(this.tokenHash);
      }
      return sb.toString();
   }

   /**
    * Returns the hash value of the replacement token. Use the
    * getReplacementToken method to get the actual value of the token.
    */
   public String tokenHash()
   {
      return tokenHash; 
   }
   
   /**
    * Returns null for a null token or when no algorithm or provider is available.
    */
   private String generateHash(String token)
   {
      if (null != token)
      {
         try
         {
            StringBuffer sb = new StringBuffer();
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
      return null;
   }

}
