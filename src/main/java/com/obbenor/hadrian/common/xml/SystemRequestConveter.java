/*
 * Binds SystemRequest to systemRequest, marks password and passphrase as CDATA elements, and names
 * requestData as the operation data field.
 */
package com.obbenor.hadrian.common.xml;

import com.obbenor.hadrian.api.SystemRequest;

public class SystemRequestConveter extends AbstractConfigReqConverter {
	
	public SystemRequestConveter() {
		addSupportedClass(SystemRequest.class);
		addSupportedElement("systemRequest");
		
		addCDataElement("password");
		addCDataElement("passphrase");
	}
    
    protected String operationDataFieldName() { return "requestData"; }
}
