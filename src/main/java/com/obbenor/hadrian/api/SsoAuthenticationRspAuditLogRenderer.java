/*
 * Audit-log renderer that adds the hashed SSO token to what the authentication response renderer
 * writes. setRsp accepts only SsoAuthenticationResponse, and render appends the token item after
 * the superclass items.
 */
package com.obbenor.hadrian.api;

import com.obbenor.hadrian.common.logging.AuditLogRendererUtil;

/**
 * Audit log renderer for SSO authentication responses.
 */
public class SsoAuthenticationRspAuditLogRenderer extends AuthenticationRspAuditLogRenderer
{
   private final static String TAG_TOKEN = "token";
   
   public SsoAuthenticationRspAuditLogRenderer()
   {
   }
   
   public void setRsp(AbstractResponse rsp) 
   {
      if(rsp instanceof SsoAuthenticationResponse)
      {
         super.setRsp(rsp);
      }
      else
         throw new IllegalArgumentException("req must be of type SsoAuthenticationResponse"); 
   }

   public void render(StringBuffer sb)
   {
      super.render(sb);
      // getToken supplies the hash from tokenHash(), never the raw token, so the token itself is
      // kept out of the audit text.
      AuditLogRendererUtil.renderItem(sb, TAG_TOKEN, getToken());
   }

   public String getToken()
   {
      if(this.rsp instanceof SsoAuthenticationResponse)
      {
         return ((SsoAuthenticationResponse)this.rsp).tokenHash();
      }
      return null;
   }

}
