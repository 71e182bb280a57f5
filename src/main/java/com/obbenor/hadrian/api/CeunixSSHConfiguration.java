/*
 * Holds the SSH settings for one account: whether the host key is trusted, which authentication
 * methods are allowed, and a preferred method string. equals compares all four settings, and
 * hashCode uses only the preferred method. Because equal configurations share that value, equal
 * objects always get the same hash.
 */
package com.obbenor.hadrian.api;

import com.obbenor.component.common.util.StringUtil;

public class CeunixSSHConfiguration {
    private Boolean sshTrustHostKey;
    private Boolean sshPasswordAuth;
    private Boolean sshPubKeyAuth;
    private String preferredAuth;

    public Boolean getsshTrustHostKey() {
        return sshTrustHostKey;
    }

    public Boolean getSshPasswordAuth() {
        return sshPasswordAuth;
    }

    public Boolean getSshPubKeyAuth() {
        return sshPubKeyAuth;
    }

    public String getPreferredAuth() {
        return preferredAuth;
    }

    public void setsshTrustHostKey(Boolean sshTrustHostKey) {
        this.sshTrustHostKey = sshTrustHostKey;
    }

    public void setSshPasswordAuth(Boolean sshPasswordAuth) {
        this.sshPasswordAuth = sshPasswordAuth;
    }

    public void setSshPubKeyAuth(Boolean sshPubKeyAuth) {
        this.sshPubKeyAuth = sshPubKeyAuth;
    }

    public void setPreferredAuth(String preferredAuth) {
        this.preferredAuth = preferredAuth;
    }

    /**
     * Compares all four settings after the type and class checks.
     */
    public boolean equals(Object obj) {
        // The instanceof test is kept even though the exact class check follows, because it turns
        // a null argument into false before getClass is called.
        if (!(obj instanceof CeunixSSHConfiguration)) {
            return false;
        }
        if (obj.getClass() != getClass()) {
            return false;
        }
        CeunixSSHConfiguration other = (CeunixSSHConfiguration) obj;
        return	(
            StringUtil.areEqual(this.preferredAuth,       other.preferredAuth)
                && StringUtil.areEqual(this.sshPasswordAuth,     other.sshPasswordAuth)
                && StringUtil.areEqual(this.sshPubKeyAuth,       other.sshPubKeyAuth)
                && StringUtil.areEqual(this.sshTrustHostKey, other.sshTrustHostKey)
                );
    }

    public int hashCode() {
        // Configurations that differ only in their flags collide, since the flags take no part in
        // the hash; a null preferred method gives 0.
        return preferredAuth == null ? 0 : preferredAuth.hashCode();
    }
}
