package com.obbenor.hadrian.api;

import com.obbenor.hadrian.common.logging.AuditLogRenderer;
import com.obbenor.hadrian.common.logging.AuditLogger;

import org.apache.log4j.or.ObjectRenderer;

/**
 * Renders debug/audit information for an authentication request + response
 *
 */
public class AuthRequestAuditInfo implements ObjectRenderer, AuditLogRenderer {
	
    private final static String TAG_REQUEST = "Request";
    private final static String TAG_RESPONSE = "Response";

    static {
        // Registers this class as its own renderer with AuditLogger once, when the class is
        // loaded.
        AuditLogger.addRenderer(AuthRequestAuditInfo.class.getName(), AuthRequestAuditInfo.class.getName());
    }
        
    private AuditLogRenderer reqRenderer;
    private AuditLogRenderer rspRenderer;
    
	/**
	 * sets the request data
	 * @param req - an AbstractRequest or null
	 */
	public void setReq(AbstractRequest req) {
	    // Branches go from most to least specific type. AuthenticationRequest is also an
	    // AbstractAuthRequest, so testing the broader type first would pick the plainer renderer.
	    if (req instanceof AuthenticationRequest) {
	        AuthenticationReqAuditLogRenderer r = new AuthenticationReqAuditLogRenderer();
	        r.setReq(req);
	        reqRenderer = r;
	    }
	    else if (req instanceof CertValidationRequest) {
	        CertValidationReqAuditLogRenderer r = new CertValidationReqAuditLogRenderer();
	        r.setReq(req);
	        reqRenderer = r;
	    }
	    else if (req instanceof AbstractAuthRequest) {
	        AbstractAuthReqAuditLogRenderer r = new AbstractAuthReqAuditLogRenderer();
	        r.setReq(req);
	        reqRenderer = r;
	    }
	    else if (req != null) {
	        AbstractRequestAuditLogRenderer r = new AbstractRequestAuditLogRenderer();
	        r.setReq(req);
	        reqRenderer = r;
	    }
	    else {
	        // Clears any earlier renderer, so render() then skips the Request section.
	        reqRenderer = null;
	    }
	}
	
	/**
	 * sets the response data
	 * @param rsp - an AbstractResponse or null
	 */
	public void setRsp(AbstractResponse rsp) {
        // As in setReq, the more specific response types are tested before broader ones. Otherwise
        // a broader branch would catch them first.
        if (rsp instanceof SsoAuthenticationResponse) {
            SsoAuthenticationRspAuditLogRenderer r = new SsoAuthenticationRspAuditLogRenderer();
            r.setRsp(rsp);
            rspRenderer = r;
        }
        else if (rsp instanceof AuthenticationResponse) {
            AuthenticationRspAuditLogRenderer r = new AuthenticationRspAuditLogRenderer();
            r.setRsp(rsp);
            rspRenderer = r;
        }
        else if (rsp instanceof CertValidationResponse) {
            CertValidationRspAuditLogRenderer r = new CertValidationRspAuditLogRenderer();
            r.setRsp(rsp);
            rspRenderer = r;
        }
        else if (rsp instanceof AbstractAuthResponse) {
            AbstractAuthRspAuditLogRenderer r = new AbstractAuthRspAuditLogRenderer();
            r.setRsp(rsp);
            rspRenderer = r;
        }
        else if (rsp != null) {
            AbstractResponseAuditLogRenderer r = new AbstractResponseAuditLogRenderer();
            r.setRsp(rsp);
            rspRenderer = r;
        }
        else {
            rspRenderer = null;
        }

	}
	
	/**
	 * renders this object to the specified string buffer 
	 * @param sb - StringBuffer to render audit data to
	 */
	@Override
	public void render(StringBuffer sb) {
	    // Each section is written only when its renderer is set. With both renderers null, nothing
	    // is appended.
	    if (reqRenderer != null) {
	        sb.append("<").append(TAG_REQUEST).append(">\n");
	        reqRenderer.render(sb);
	        sb.append("</").append(TAG_REQUEST).append(">\n");
	    }
	    if (rspRenderer != null) {
	        sb.append("<").append(TAG_RESPONSE).append(">\n");
	        rspRenderer.render(sb);
	        sb.append("</").append(TAG_RESPONSE).append(">\n");
	    }
	}
	
    /**
     * Required to implement ObjectRenderer.
     * Calls render on the passed in AuthRequestAuditInfo object and returns
     * a String rep of the resulting StringBuffer; any other object is
     * rendered with its toString().
     */
	public String doRender(Object obj) {
	    if (obj instanceof AuthRequestAuditInfo) {
            StringBuffer sb = new StringBuffer(512);
            ((AuthRequestAuditInfo) obj).render(sb);
            return sb.toString();	        
	    }
	    else {
	        // Throws NullPointerException when obj is null.
	        return obj.toString();
	    }
	}

}
