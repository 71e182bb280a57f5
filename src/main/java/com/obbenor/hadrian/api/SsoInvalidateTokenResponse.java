/*
 * Carries the outcome of an SSO token invalidation: a success flag plus the realm and subject.
 * updateFromOther copies these three fields only from another SsoInvalidateTokenResponse, equals
 * compares them on top of the superclass check, and toString lists them but leaves out subject and
 * realm when they are null.
 */
package com.obbenor.hadrian.api;

import com.obbenor.component.common.util.StringUtil;

/**
 * The response to an SSO invalidate token request. This simply
 * returns if the operation was successful. 
 */
public class SsoInvalidateTokenResponse extends AbstractResponse
{
   /**
    * Stays false until setInvalidated or updateFromOther sets it.
    */
   private boolean invalidated;
   private String realm;
   private String subject;

   /**
    * @return the invalidated
    */
   public boolean isInvalidated()
   {
      return invalidated;
   }

   /**
    * @param invalidated the invalidated to set
    */
   public void setInvalidated(boolean invalidated)
   {
      this.invalidated = invalidated;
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

   @Override
   public void updateFromOther(AbstractResponse sourceResponse)
   {
      super.updateFromOther(sourceResponse);
      
      // For any other response type only the superclass part is copied, and these fields keep
      // their values.
      if(sourceResponse instanceof SsoInvalidateTokenResponse)
      {
         this.invalidated = ((SsoInvalidateTokenResponse)sourceResponse).invalidated;
         this.realm = ((SsoInvalidateTokenResponse)sourceResponse).realm;
         this.subject = ((SsoInvalidateTokenResponse)sourceResponse).subject;
      }
   }

   @Override
   public boolean equals(Object obj)
   {
      if(!super.equals(obj))
         return false;
      
      if(!(obj instanceof SsoInvalidateTokenResponse))
         return false;
      
      SsoInvalidateTokenResponse other = (SsoInvalidateTokenResponse)obj;
      
      // All three fields must match, in addition to what super.equals checks.
      return (this.invalidated == other.invalidated && StringUtil.areEqual(this.subject, other.subject) && 
              StringUtil.areEqual(this.realm, other.realm));
   }

   @Override
   public String toString()
   {
      StringBuffer sb = new StringBuffer(super.toString());
      sb.append(", invalidated - "); sb.append(this.invalidated);
      // Example: with invalidated true, subject u1 and realm null, toString adds ", invalidated -
      // true, subject - u1" to the base text.
      if(this.subject != null)
      {
         sb.append(", subject - "); sb.append(this.subject);
      }
      if(this.realm != null)
      {
         sb.append(", realm - "); sb.append(this.realm);
      }
      
      return sb.toString();
   }
}
