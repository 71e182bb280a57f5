/*
 * Audit-log renderer for validate-token requests that appends token, subject, realm and restricted
 * items after the base request items. setReq admits only SsoValidateTokenRequest. Each getter
 * reads the held request and yields null when no request of that type is set.
 */
package com.obbenor.hadrian.api;

import com.obbenor.hadrian.common.logging.AuditLogRendererUtil;

/**
 * Audit log renderer for SSO validate token requests.
 */
public class SsoValidateTokenReqAuditLogRenderer extends AbstractRequestAuditLogRenderer
{
   private final static String TAG_REALM = "realm";
   private final static String TAG_SUBJECT = "subject";
   private final static String TAG_RESTRICTED = "restricted";
   private final static String TAG_TOKEN = "token";
   
   public SsoValidateTokenReqAuditLogRenderer()
   {
   }

   public void setReq(AbstractRequest req)
   {
      if(req instanceof SsoValidateTokenRequest)
      {
         super.setReq(req);
      }
      else
         throw new IllegalArgumentException("req must be of type SsoValidateTokenRequest");
   }
   
   public void render(StringBuffer sb)
   {
      super.render(sb);
      
      // The token item carries the hash from tokenHash(), never the raw token.
      AuditLogRendererUtil.renderItem(sb, TAG_TOKEN, getToken());
      AuditLogRendererUtil.renderItem(sb, TAG_SUBJECT, getSubject());
      AuditLogRendererUtil.renderItem(sb, TAG_REALM, getRealm());
      AuditLogRendererUtil.renderItem(sb, TAG_RESTRICTED, getRestricted());
   }

   public String getSubject()
   {
      if(this.req instanceof SsoValidateTokenRequest)
      {
         return ((SsoValidateTokenRequest)this.req).getSubject();
      }
      return null;
   }   
   
   public String getRealm()
   {
      if(this.req instanceof SsoValidateTokenRequest)
      {
         return ((SsoValidateTokenRequest)this.req).getRealm();
      }
      return null;
   }
   
   public String getRestricted()
   {
      if(this.req instanceof SsoValidateTokenRequest)
      {
         // A null restricted flag stays null rather than becoming "false"; TRUE becomes the string
         // "true".
         Boolean restricted = ((SsoValidateTokenRequest)this.req).getRestricted();
         return (restricted != null ? restricted.toString() : null); 
      }
      return null;
   }
   
   public String getToken()
   {
      if(this.req instanceof SsoValidateTokenRequest)
      {
         // Returns null when the request's token was null or when no hash could be computed for
         // it.
         return ((SsoValidateTokenRequest)this.req).tokenHash();
      }
      return null;
   }
   
}
