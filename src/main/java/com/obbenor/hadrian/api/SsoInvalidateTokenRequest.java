package com.obbenor.hadrian.api;

import com.obbenor.component.common.util.StringUtil;

import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

/**
 * A request to invalidate a token. The raw token is kept for protocol handlers, and toString shows
 * only its hash.
 */
public class SsoInvalidateTokenRequest extends AbstractRequest
{
   /**
    * Token to be invalidated
    * DO NOT get/store this value except protocol handlers.
    * The toString method prints the hash value of token.
    */
   private String token;

   /**
    * The hash value of token. to be used in toString method.
    */
   private String tokenHash;
   
   public SsoInvalidateTokenRequest()
   {
      super();
   }
   
   
   @Override
   public HaasResourcePermission requestedPermission()
   {
      // Asks for the "execute" action on "authentication" with resource "*", the same permission
      // as a validate request.
      return HaasResourcePermission.from("authentication", "*", "execute");
   }

   public String getToken()
   {
      return token;
   }

   public void setToken(String token)
   {
      this.token = token;
      // Keeps tokenHash in step with token. A null token or a hashing failure gives a null hash.
      tokenHash = generateHash(token);
   }

   @Override
   public boolean equals(Object obj)
   {
      if(this == obj)
         return true;
      // The base fields must match before the tokens are compared.
      if(!super.equals(obj) || !(obj instanceof SsoInvalidateTokenRequest))
         return false;
      
      SsoInvalidateTokenRequest other = (SsoInvalidateTokenRequest)obj;
      
      return StringUtil.areEqual(this.token, other.token);
   }

   @Override
   public int hashCode()
   {
      // Uses only the token, which equals also compares, so equal requests get equal hash codes. A
      // null token gives 0.
      return token != null ? token.hashCode() : 0;
   }

   public String toString()
   {
      StringBuffer sb = new StringBuffer(super.toString());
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
