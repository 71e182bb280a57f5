/*
 * Audit-log renderer for validate-token responses that appends validated, expired, subject, realm
 * and replacementToken items after the base response items. setRsp rejects other response types
 * with IllegalArgumentException. The getters read the held response and return null when no
 * response of that type is set.
 */
package com.obbenor.hadrian.api;

import com.obbenor.hadrian.common.logging.AuditLogRendererUtil;

/**
 * Audit log renderer for SSO validate token responses.
 */
public class SsoValidateTokenRspAuditLogRenderer extends AbstractResponseAuditLogRenderer
{
   private final static String TAG_REALM = "realm";
   private final static String TAG_SUBJECT = "subject";
   private final static String TAG_REPLACEMENT_TOKEN = "replacementToken";
   private final static String TAG_VALIDATED = "validated";
   private final static String TAG_EXPIRED = "expired";
   
   public SsoValidateTokenRspAuditLogRenderer()
   {
   }

   public void setRsp(AbstractResponse rsp)
   {
      if(rsp instanceof SsoValidateTokenResponse)
      {
         super.setRsp(rsp); 
      }
      else
         throw new IllegalArgumentException("rsp must be of type SsoValidateTokenResponse");
   }

   public void render(StringBuffer sb)
   {
      super.render(sb);

      // Items are written in the order validated, expired, subject, realm, replacementToken.
      AuditLogRendererUtil.renderItem(sb, TAG_VALIDATED, getValidated());
      AuditLogRendererUtil.renderItem(sb, TAG_EXPIRED, getExpired());
      AuditLogRendererUtil.renderItem(sb, TAG_SUBJECT, getSubject());
      AuditLogRendererUtil.renderItem(sb, TAG_REALM, getRealm());
      AuditLogRendererUtil.renderItem(sb, TAG_REPLACEMENT_TOKEN, getReplacementToken());
   }
   
   public String getSubject()
   {
      if(this.rsp instanceof SsoValidateTokenResponse)
      {
         return ((SsoValidateTokenResponse)this.rsp).getSubject();
      }
      return null;
   }

   public String getRealm()
   {
      if(this.rsp instanceof SsoValidateTokenResponse)
      {
         return ((SsoValidateTokenResponse)this.rsp).getRealm();
      }
      return null;
   }
   
   public String getReplacementToken()
   {
      if(this.rsp instanceof SsoValidateTokenResponse)
      {
         // Returns the hash of the replacement token, not the token itself. It is null when the
         // response has no replacement token or when no hash could be made.
         return ((SsoValidateTokenResponse)this.rsp).tokenHash();
      }
      return null;
   }
   
   public Boolean getValidated()
   {
      if(this.rsp instanceof SsoValidateTokenResponse)
      {
         // Boxing the primitive flags lets these getters return null when no response is held.
         return ((SsoValidateTokenResponse)this.rsp).isValidated();
      }
      return null;
   }
   
   public Boolean getExpired()
   {
      if(this.rsp instanceof SsoValidateTokenResponse)
      {
         return ((SsoValidateTokenResponse)this.rsp).isExpired();
      }
      return null;
   }
}
