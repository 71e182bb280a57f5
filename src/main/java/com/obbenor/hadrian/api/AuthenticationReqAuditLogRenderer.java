package com.obbenor.hadrian.api;

import com.obbenor.hadrian.common.logging.AuditLogRendererUtil;

/**
 * Renders debug/audit information for an authentication request
 *
 */
public class AuthenticationReqAuditLogRenderer extends
        AbstractAuthReqAuditLogRenderer {

	private final static String TAG_PRINCIPAL = "principal";
	
    public AuthenticationReqAuditLogRenderer() {
        super();
    }
    
    /**
     * Sets the request data
     * @param req - AuthenticationRequest
     */
    @Override
    public void setReq(AbstractRequest req) {
        // Any other request type is rejected. After a successful setReq, getPrincipal always sees
        // an AuthenticationRequest.
        if (req instanceof AuthenticationRequest) {
        	super.setReq(req);
        }
        else {
            throw new IllegalArgumentException("req must be of type AuthenticationRequest");
        }
    };
    
    /**
     * Renders this object to the specified string buffer. 
     * @param sb - the StringBuffer to render this object to
     */
    @Override
    public void render(StringBuffer sb) {
    	super.render(sb);
    	// The principal is written after the items rendered by the superclass.
    	AuditLogRendererUtil.renderItem(sb, TAG_PRINCIPAL, getPrincipal());
    }
    
	
	/**
	 * gets the Authentication Principal
	 */
	public String getPrincipal() {
	    if (req instanceof AuthenticationRequest) {
	        return ((AuthenticationRequest)req).getPrincipal();
	    }   
	    return null;
	}		

}
