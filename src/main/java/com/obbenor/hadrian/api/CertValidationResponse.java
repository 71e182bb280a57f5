/*
 * Holds the result of a certificate validation: a validated flag and any attribute query
 * responses, with equality and text output built on the parent response.
 */
package com.obbenor.hadrian.api;

import com.obbenor.component.common.util.StringUtil;

public class CertValidationResponse extends AbstractAuthResponse {
    /**
     * This is a primitive, so it reads false until setValidated is called.
     */
    private boolean validated;
    private AttributeQueryResponses attributeQueryResponses;

    public AttributeQueryResponses getAttributeQueryResponses() {
        return attributeQueryResponses;
    }

    public void setAttributeQueryResponses(AttributeQueryResponses attributeQueryResponses) {
        this.attributeQueryResponses = attributeQueryResponses;
    }

    public boolean isValidated() {
        return validated;
    }

    public void setValidated(boolean validated) {
        this.validated = validated;
    }

    @Override
    public boolean equals(Object obj) {
        if (!super.equals(obj)) {
            return false;
        }
        if (!(obj instanceof CertValidationResponse)) {
            return false;
        }

        CertValidationResponse other = (CertValidationResponse) obj;
        
        // The attribute query responses count for equality but do not appear in toString.
        return (validated == other.validated 
                && StringUtil.areEqual(this.attributeQueryResponses, other.attributeQueryResponses));
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer(super.toString());
        sb.append(", type - CertValidate");
        sb.append(", validated - ");
        sb.append(validated);
        return sb.toString();
    }

}
