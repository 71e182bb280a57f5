/*
 * Holds the parameters for binding to an LDAP server: URL and its parts (protocol, host, port),
 * base DN, principal and password, LDAP version, referral and auth method, StartTLS and SSL
 * settings, a bind address and extra properties. All fields are independent; setting url does not
 * fill protocol, host or port, and protocolFromUrl is the only helper that derives anything.
 * Equality covers every field, the hash uses the name alone, and clone returns a shallow copy.
 */
package com.obbenor.hadrian.api;

import com.obbenor.component.common.util.StringUtil;
import com.obbenor.hadrian.common.util.ToString;

import java.util.Properties;

public class LdapBindDef implements Cloneable {
    private String name;
    private String url;
    private String bindAddress;
    private Properties properties;
    private String protocol;
    private String host;
    /**
     * port is an Integer with no default, so it is null until set.
     */
    private Integer port;
    private String baseDn;
    private String password;
    private String principal;
    private String ldapVer;
    private String referral;
    private String authMethod;
    private com.obbenor.hadrian.common.net.SslInfo sslInfo;
    private String startTls;

    public String getAuthMethod() {
        return authMethod;
    }
    public void setAuthMethod(String authMethod) {
        this.authMethod = authMethod;
    }
    public String getLdapVer() {
        return ldapVer;
    }
    public void setLdapVer(String ldapVersion) {
        this.ldapVer = ldapVersion;
    }
    public Properties getProperties() {
        return properties;
    }
    public void setProperties(Properties properties) {
        this.properties = properties;
    }
    public String getReferral() {
        return referral;
    }
    public void setReferral(String referral) {
        this.referral = referral;
    }
    public com.obbenor.hadrian.common.net.SslInfo getSslInfo() {
        return sslInfo;
    }
    public void setSslInfo(com.obbenor.hadrian.common.net.SslInfo sslInfo) {
        this.sslInfo = sslInfo;
    }
    public String getStartTls() {
        return startTls;
    }
    public void setStartTls(String startTls) {
        this.startTls = startTls;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getProtocol() {
        return protocol;
    }
    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }
    public String getHost() {
        return host;
    }
    public void setHost(String host) {
        this.host = host;
    }
    public Integer getPort() {
        return port;
    }
    public void setPort(Integer port) {
        this.port = port;
    }
    public String getUrl() {
        return url;
    }
    public void setUrl(String url) {
        this.url = url;
    }
    public String getBaseDn() {
        return baseDn;
    }
    public void setBaseDn(String baseDn) {
        this.baseDn = baseDn;
    }
    /**
     * Returns the same field as getProtocol.
     */
    public String protocol() {
        return protocol;
    }
    public String getPassword() {
        return password;
    }
    public void setPassword(String password) {
        this.password = password;
    }
    public String getPrincipal() {
        return principal;
    }
    public void setPrincipal(String principal) {
        this.principal = principal;
    }
    public String getBindAddress() {
		return bindAddress;
	}
	public void setBindAddress(String bindAddress) {
		this.bindAddress = bindAddress;
	}

    public static String protocolFromUrl(String url) {
        if (url != null) {
            int endProto = url.indexOf("://");
            if (endProto > 0) {
                return url.substring(0,endProto);
            }
        }
        return null;
    }

    @Override public String toString() {
        return ToString.byGetters(this);
    }

    @Override public boolean equals(Object obj) {
        return equalsHelper(obj);
    }
    private boolean equalsHelper(Object obj) {
        // Identity is checked first as a shortcut; the instanceof test then also returns false for
        // null.
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LdapBindDef)) {
            return false;
        }
        LdapBindDef other = (LdapBindDef) obj;
        // Every field is compared, the password included, so two defs differing only in password
        // are unequal.
        return StringUtil.areEqual(ldapVer, other.ldapVer) &&
            StringUtil.areEqual(url, other.url) &&
            StringUtil.areEqual(name, other.name) &&
            StringUtil.areEqual(referral, other.referral) &&
            StringUtil.areEqual(authMethod, other.authMethod) &&
            StringUtil.areEqual(properties, other.properties) &&
            StringUtil.areEqual(startTls, other.startTls) &&
            StringUtil.areEqual(sslInfo, other.sslInfo) &&
            StringUtil.areEqual(url, other.url) &&
            StringUtil.areEqual(protocol, other.protocol) &&
            StringUtil.areEqual(host, other.host) &&
            StringUtil.areEqual(port, other.port) &&
            StringUtil.areEqual(bindAddress, other.bindAddress) &&
            StringUtil.areEqual(baseDn, other.baseDn) &&
            StringUtil.areEqual(password, other.password) &&
            StringUtil.areEqual(principal, other.principal);
    }

    /**
     * Object.clone copies field references, so the copy shares the same Properties and SslInfo
     * instances with this one; changing them through either affects both.
     */
    public Object clone() {
        try {
            return super.clone();
        }
        catch (CloneNotSupportedException e) {
            return null;
        }
    }

    /**
     * Only name feeds the hash, which stays consistent with equals because equal defs have equal
     * names; a null name hashes to 0.
     */
    public int hashCode() {
        return name == null ? 0 : name.hashCode();
    }
}
