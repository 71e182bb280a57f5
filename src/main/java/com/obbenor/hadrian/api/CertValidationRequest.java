/*
 * Carries a certificate validation request: the certificate list, a server flag and a cipher
 * suite, with the definition name stored in the inherited profile field.
 */
package com.obbenor.hadrian.api;

import com.obbenor.component.common.util.StringUtil;

import java.util.List;

public class CertValidationRequest extends AbstractAuthRequest {
    private List certs;
    private Boolean server;
    private String cipherSuite;

    public List getCerts() {
        return certs;
    }

    public void setCerts(List certs) {
        this.certs = certs;
    }

    public void setCertValDefName(String certValidationDefName) {
        // The name goes into the inherited profile field, which hashCode also reads; there is no
        // matching getter in this class.
        this.profile = certValidationDefName;
    }

    public Boolean getServer() {
        return server;
    }

    public void setServer(Boolean server) {
        this.server = server;
    }

    public String getCipherSuite() {
        return cipherSuite;
    }

    public void setCipherSuite(String cipherSuite) {
        this.cipherSuite = cipherSuite;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!super.equals(obj)) {
            return false;
        }
        if (!(obj instanceof CertValidationRequest)) {
            return false;
        }
        
        CertValidationRequest other = (CertValidationRequest) obj;
        // Past the identity shortcut and the inherited check, only these three fields decide
        // equality.
        return (StringUtil.areEqual(this.getServer(), other.getServer())  
               && StringUtil.areEqual(this.getCipherSuite(), other.getCipherSuite())  
               && StringUtil.areEqual(this.getCerts(), other.getCerts()));
    }

    @Override
    public int hashCode() {
        // Hashes only the profile, so requests that differ only in certificates, server flag or
        // cipher suite share a hash; a null profile gives 0.
        return ((profile == null) ? 0 : profile.hashCode());
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer(super.toString());
        sb.append(", server - ");
        sb.append(server);
        // The server flag is always appended, printing "null" when unset, while the cipher suite
        // appears only when set.
        if (cipherSuite != null) {
            sb.append(", cipherSuite - ");
            sb.append(cipherSuite);
        }
        return sb.toString();
    }
    
    @Override
    public HaasResourcePermission requestedPermission() {
        // Every request asks for the same permission, whatever profile or certificates it carries.
        return HaasResourcePermission.from("certValidation", "*", "execute");
    }
    
}
