/*
 * Adds LDAP bind settings to a connection definition. equals needs the inherited check to pass and
 * then every field here to match, while the hash uses only the inherited name.
 */
package com.obbenor.hadrian.api;

import com.obbenor.component.common.util.StringUtil;

import java.util.Properties;

/**
 * A connection to an LDAP server (ldap:// or ldaps://) with the settings to bind to it.
 */
public class LdapConnectionDef extends ConnectionDef {

    private String principal;
    private String password;
    /**
     * The getter returns this same Properties object, so changes made through it alter this
     * definition.
     */
    private Properties properties;
    private String baseDn;
    private String ldapVer;
    private String referral;
    private String authMethod;
    private String startTls;

    public LdapConnectionDef() {
    }

    /**
     * The url goes to the inherited constructor; nothing here reads or splits it.
     */
    public LdapConnectionDef(String url) {
        super(url);
    }

    public String getPrincipal() {
        return principal;
    }
    public void setPrincipal(String principal) {
        this.principal = principal;
    }
    public String getPassword() {
        return password;
    }
    public void setPassword(String password) {
        this.password = password;
    }
    public Properties getProperties() {
        return properties;
    }
    public void setProperties(Properties properties) {
        this.properties = properties;
    }
    public String getBaseDn() {
        return baseDn;
    }
    public void setBaseDn(String baseDn) {
        this.baseDn = baseDn;
    }
    public String getLdapVer() {
        return ldapVer;
    }
    public void setLdapVer(String ldapVer) {
        this.ldapVer = ldapVer;
    }
    public String getReferral() {
        return referral;
    }
    public void setReferral(String referral) {
        this.referral = referral;
    }
    public String getAuthMethod() {
        return authMethod;
    }
    public void setAuthMethod(String authMethod) {
        this.authMethod = authMethod;
    }
    public String getStartTls() {
        return startTls;
    }
    public void setStartTls(String startTls) {
        this.startTls = startTls;
    }

    public boolean equals(Object obj) {
        // If the inherited comparison fails or the object is of another type, the method returns
        // false before reading any field here.
        if (!super.equals(obj) || !(obj instanceof LdapConnectionDef)) {
            return false;
        }
        LdapConnectionDef other = (LdapConnectionDef) obj;
        return StringUtil.areEqual(principal, other.principal) &&
            StringUtil.areEqual(password, other.password) &&
            StringUtil.areEqual(properties, other.properties) &&
            StringUtil.areEqual(baseDn, other.baseDn) &&
            StringUtil.areEqual(ldapVer, other.ldapVer) &&
            StringUtil.areEqual(referral, other.referral) &&
            StringUtil.areEqual(authMethod, other.authMethod) &&
            StringUtil.areEqual(startTls, other.startTls);
    }

    public int hashCode() {
        // Only the name feeds the hash, so definitions that differ in the fields above may share a
        // hash value. A null name gives 0.
        return name == null ? 0 : name.hashCode();
    }
}
