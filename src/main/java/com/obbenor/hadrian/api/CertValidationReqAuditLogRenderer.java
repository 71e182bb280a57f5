/*
 * Writes a certificate validation request into an audit log buffer: the parent's output first,
 * then the certificate list, the server flag and the cipher suite, each under its own tag. setReq
 * accepts only a CertValidationRequest and throws for any other type.
 */
package com.obbenor.hadrian.api;

import com.obbenor.hadrian.common.logging.AuditLogRendererUtil;

import java.util.List;

public class CertValidationReqAuditLogRenderer extends AbstractAuthReqAuditLogRenderer {
    private static final String TAG_CERTS = "certs";
    private static final String TAG_CERT = "cert";
    private static final String TAG_SERVER = "server";
    private static final String TAG_CIPHER_SUITE = "cipherSuite";

    @Override
    public void setReq(AbstractRequest req) {
        if (req instanceof CertValidationRequest) {
            super.setReq(req);
        } else {
            throw new IllegalArgumentException("req must be of type CertValidationequest");
        }
    }

    @Override
    public void render(StringBuffer sb) {
        // The parent renders first, so the common request fields come before these three tags in
        // the buffer.
        super.render(sb);
        AuditLogRendererUtil.renderList(sb, TAG_CERTS, TAG_CERT, getCerts());
        AuditLogRendererUtil.renderItem(sb, TAG_SERVER, getServer());
        AuditLogRendererUtil.renderItem(sb, TAG_CIPHER_SUITE, getCipherSuite());     
    }
    
    public List getCerts() {
        // If req is null or of another type, the instanceof test is false and null is returned
        // instead of a cast failing; the other two getters do the same.
        if (req instanceof CertValidationRequest) {
            return ((CertValidationRequest) req).getCerts();
        } else {
            return null;
        }
    }
    
    public String getCipherSuite() {
        if (req instanceof CertValidationRequest) {
            return ((CertValidationRequest) req).getCipherSuite();
        } else {
            return null;
        }
    }
    
    public Boolean getServer() {
        if (req instanceof CertValidationRequest) {
            return ((CertValidationRequest) req).getServer();
        } else {
            return null;
        }
    }
}
