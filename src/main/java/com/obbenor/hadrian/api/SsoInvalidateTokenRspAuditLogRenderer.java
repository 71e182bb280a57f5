/*
 * Audit-log renderer for invalidate-token responses that appends the invalidated flag, subject and
 * realm after the base response items. setRsp rejects any other response type with
 * IllegalArgumentException. Each getter reads the held response and returns null when no response
 * of that type is set.
 */
package com.obbenor.hadrian.api;

import com.obbenor.hadrian.common.logging.AuditLogRendererUtil;

/**
 * Audit log renderer for SSO invalidate token responses.
 */
public class SsoInvalidateTokenRspAuditLogRenderer extends AbstractResponseAuditLogRenderer
{
   private final static String TAG_INVALIDATED = "invalidated";
   private final static String TAG_REALM = "realm";
   private final static String TAG_SUBJECT = "subject";
   
   public SsoInvalidateTokenRspAuditLogRenderer()
   {
   }

   public void setRsp(AbstractResponse rsp)
   {
      if(rsp instanceof SsoInvalidateTokenResponse)
      {
         super.setRsp(rsp);
      }
      else
         throw new IllegalArgumentException("rsp must be of type SsoInvalidateTokenResponse");
   }

   public void render(StringBuffer sb)
   {
      super.render(sb);

      // Items are written in the order invalidated, subject, realm, which differs from the order
      // the tags are declared.
      AuditLogRendererUtil.renderItem(sb, TAG_INVALIDATED, this.getInvalidated());
      AuditLogRendererUtil.renderItem(sb, TAG_SUBJECT, this.getSubject());
      AuditLogRendererUtil.renderItem(sb, TAG_REALM, this.getRealm());
   }
   
   public Boolean getInvalidated()
   {
      if(this.rsp instanceof SsoInvalidateTokenResponse)
      {
         // The primitive flag is boxed so that the getter can return null when no response is
         // held.
         return ((SsoInvalidateTokenResponse)this.rsp).isInvalidated();
      }
      return null;
   }
   
   public String getSubject()
   {
      if(this.rsp instanceof SsoInvalidateTokenResponse)
      {
         return ((SsoInvalidateTokenResponse)this.rsp).getSubject();
      }
      return null;
   }
   
   public String getRealm()
   {
      if(this.rsp instanceof SsoInvalidateTokenResponse)
      {
         return ((SsoInvalidateTokenResponse)this.rsp).getRealm();
      }
      return null;
   }

}
