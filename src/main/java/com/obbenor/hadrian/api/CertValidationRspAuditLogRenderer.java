/*
 * Writes a certificate validation response into an audit log buffer: the parent's output followed
 * by the validated flag under its own tag.
 */
package com.obbenor.hadrian.api;

import com.obbenor.hadrian.common.logging.AuditLogRendererUtil;

public class CertValidationRspAuditLogRenderer extends AbstractAuthRspAuditLogRenderer {
    private static final String TAG_VALIDATED = "validated";


    @Override
    public void setRsp(AbstractResponse rsp) {
        if (rsp instanceof CertValidationResponse) {
            super.setRsp(rsp);
        } else {
            throw new IllegalArgumentException("rsp must be of type CertValidationResponse");
        }
    }

    @Override
    public void render(StringBuffer sb) {
        super.render(sb);
        AuditLogRendererUtil.renderItem(sb, TAG_VALIDATED, getValidated());
    }

    public Boolean getValidated() {
        if (rsp instanceof CertValidationResponse) {
            // The primitive flag is boxed here; null is returned only when rsp is null or not a
            // CertValidationResponse.
            return ((CertValidationResponse) rsp).isValidated();
        } else {
            return null;
        }
    }

}
