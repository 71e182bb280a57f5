/*
 * Audit-log renderer for requests that invalidate an SSO token. setReq admits only
 * SsoInvalidateTokenRequest, and render appends a token item holding the request's hash after the
 * base request items.
 */
package com.obbenor.hadrian.api;

import com.obbenor.hadrian.common.logging.AuditLogRendererUtil;

/**
 * Audit log renderer for SSO invalidate token requests.
 */
public class SsoInvalidateTokenReqAuditLogRenderer extends AbstractRequestAuditLogRenderer
{
   private final static String TAG_TOKEN = "token";
   
   public SsoInvalidateTokenReqAuditLogRenderer()
   {
   }

   public void setReq(AbstractRequest req) 
   {
      if(req instanceof SsoInvalidateTokenRequest)
      {
         super.setReq(req);
      }
      else
         throw new IllegalArgumentException("rsp must be of type SsoInvalidateTokenRequest"); 
   }
      
   public void render(StringBuffer sb)
   {
      super.render(sb);
      
      AuditLogRendererUtil.renderItem(sb, TAG_TOKEN, getToken());
   }

   public String getToken()
   {
      // Returns null when no request of this type is held, such as before setReq; otherwise
      // returns the hash, which is itself null if the token was null.
      if(this.req instanceof SsoInvalidateTokenRequest)
      {
         return ((SsoInvalidateTokenRequest)this.req).tokenHash();
      }
      return null;
   }   
   
}
