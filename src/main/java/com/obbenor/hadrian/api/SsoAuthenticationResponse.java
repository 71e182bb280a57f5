package com.obbenor.hadrian.api;

import com.obbenor.component.common.util.StringUtil;

import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

/**
 * The authentication response for SSO token. The token is converted to a hash value
 * to prevent from storing the actual token value in audit file.
 */
public class SsoAuthenticationResponse extends AuthenticationResponse
{
   /**
    * The SSO token. DO NOT get/store this value except protocol handlers.
    * The toString method prints the hash value of token.
    */
   private String token;

   /**
    * The hash value of token. to be used in toString method.
    */
   private String tokenHash;

   /**
    * The base fields are copied first. The token and its hash are copied only when the source is
    * also an SsoAuthenticationResponse; from any other response type they keep their current
    * values.
    */
   @Override
   public void updateFromOther(AbstractResponse sourceResponse)
   {
      super.updateFromOther(sourceResponse);
      if(sourceResponse instanceof SsoAuthenticationResponse)
      {
         token = ((SsoAuthenticationResponse)sourceResponse).token;
         // The hash is copied rather than recomputed, so it stays paired with the copied token.
         tokenHash = ((SsoAuthenticationResponse)sourceResponse).tokenHash;
      }
   }
   
   public boolean equals(Object obj)
   {
      if(!super.equals(obj))
         return false;
      
      if(!(obj instanceof SsoAuthenticationResponse))
         return false;
      
      SsoAuthenticationResponse other = (SsoAuthenticationResponse)obj;
      
      // Equality is decided by the raw token, not the hash. Two tokens whose hashing failed (both
      // hashes null) still compare by their values.
      return (StringUtil.areEqual(token, other.token));
   }

   public String getToken()
   {
      return token;
   }

   public void setToken(String token)
   {
      this.token = token;
      // Recomputing the hash here keeps tokenHash in step with token. A null token, or a failure
      // while hashing, leaves the hash null.
      tokenHash = generateHash(token);
   }
   
   public String toString()
   {
      StringBuffer sb = new StringBuffer(super.toString());
      // Only the hash is printed. A null hash appends the text "null".
      sb.append(", token - "); sb.append(tokenHash); 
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
   
   /**
    * Returns null for a null token or when NoSuchAlgorithmException or NoSuchProviderException is
    * thrown. The bytes use the platform default charset.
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
