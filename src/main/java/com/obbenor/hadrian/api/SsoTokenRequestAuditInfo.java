/*
 * Pairs a request renderer with a response renderer for SSO token calls and writes both into one
 * audit text; it also serves as a log4j ObjectRenderer. setReq and setRsp pick a type-specific
 * renderer for validate and invalidate messages. Any other non-null message gets the generic
 * renderer, and null clears the slot. render then wraps each section that is present in Request or
 * Response tags.
 */
package com.obbenor.hadrian.api;

import com.obbenor.hadrian.common.logging.AuditLogRenderer;
import com.obbenor.hadrian.common.logging.AuditLogger;

import org.apache.log4j.or.ObjectRenderer;

/**
 * A container of audit log request and response renderer to 
 * produce readable output in log4j log file.
 */
public class SsoTokenRequestAuditInfo implements ObjectRenderer, AuditLogRenderer
{
   private final static String TAG_REQUEST = "Request";
   private final static String TAG_RESPONSE = "Response";

   private AuditLogRenderer reqRenderer;
   private AuditLogRenderer rspRenderer;

   static
   {
      // Runs once when the class is initialized, passing this class's name as both arguments to
      // AuditLogger.addRenderer.
      AuditLogger.addRenderer(SsoTokenRequestAuditInfo.class.getName(), SsoTokenRequestAuditInfo.class.getName());
   }   
   
   public SsoTokenRequestAuditInfo()
   {
   }
   
   public void setReq(AbstractRequest req)
   {
      if(req instanceof SsoValidateTokenRequest)
      {
         SsoValidateTokenReqAuditLogRenderer r = new SsoValidateTokenReqAuditLogRenderer();
         r.setReq((SsoValidateTokenRequest)req);
         reqRenderer = r;
      }
      else
      if(req instanceof SsoInvalidateTokenRequest)
      {
         SsoInvalidateTokenReqAuditLogRenderer r = new SsoInvalidateTokenReqAuditLogRenderer();
         r.setReq((SsoInvalidateTokenRequest)req);
         reqRenderer = r;
      }
      else
      if(req != null)
      {
         AbstractRequestAuditLogRenderer r = new AbstractRequestAuditLogRenderer();
         r.setReq(req);
         reqRenderer = r; 
      }
      else
         reqRenderer = null;         
   }

   public void setRsp(AbstractResponse rsp)
   {
      if(rsp instanceof SsoValidateTokenResponse)
      {
         SsoValidateTokenRspAuditLogRenderer r = new SsoValidateTokenRspAuditLogRenderer();
         r.setRsp((SsoValidateTokenResponse)rsp);
         rspRenderer = r;
      }
      else
      if(rsp instanceof SsoInvalidateTokenResponse)
      {
         SsoInvalidateTokenRspAuditLogRenderer r = new SsoInvalidateTokenRspAuditLogRenderer();
         r.setRsp((SsoInvalidateTokenResponse)rsp);
         rspRenderer = r;
      }
      else
      if(rsp != null)
      {
         AbstractResponseAuditLogRenderer r = new AbstractResponseAuditLogRenderer();
         r.setRsp(rsp);
         rspRenderer = r;
      }
      else
         rspRenderer = null;
   }

   public void render(StringBuffer sb)
   {
      // A slot left null skips its section. For example, with only a request set, the output is
      // <Request> and a newline, then the request items, then </Request> and a newline.
      if (reqRenderer != null)
      {
         sb.append("<").append(TAG_REQUEST).append(">\n");
         reqRenderer.render(sb);
         sb.append("</").append(TAG_REQUEST).append(">\n");
      }

      if (rspRenderer != null)
      {
         sb.append("<").append(TAG_RESPONSE).append(">\n");
         rspRenderer.render(sb);
         sb.append("</").append(TAG_RESPONSE).append(">\n");
      }
   }

   public String doRender(Object obj)
   {
      // Other object types fall back to toString.
      if (obj instanceof SsoTokenRequestAuditInfo)
      {
         // The buffer starts with room for 512 characters and grows as needed.
         StringBuffer sb = new StringBuffer(512);
         ((SsoTokenRequestAuditInfo) obj).render(sb);
         return sb.toString();
      }

      return obj.toString();
   }
}
