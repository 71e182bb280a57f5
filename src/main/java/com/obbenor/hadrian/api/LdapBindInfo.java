/*
 * Holds LDAP bind settings layered over an optional defaults object. Each getter returns its own
 * stored value unless that value is null, in which case it asks the defaults, which may in turn
 * fall back to defaults of their own. An instance is filled from an LdapConnectionDef or from its
 * url through parseUrl. The app methods and equivalent read only through the getters, so they see
 * the effective values.
 */
package com.obbenor.hadrian.api;

import com.obbenor.component.common.util.StringUtil;

import java.util.Properties;

/**
 * LDAP bind settings that fall back to another bind info, the defaults, for every value left
 * unset. The getters return these effective values; equals compares the stored values, equivalent
 * the effective ones.
 */
public class LdapBindInfo extends LdapBindDef implements Cloneable {

    /**
     * The defaults are kept by reference, so later changes to that object show up in this object's
     * getters.
     */
    private LdapBindInfo defaults;

    public LdapBindInfo() {
    }

    /**
     * Takes the connection's settings; a null connection leaves everything unset.
     */
    public LdapBindInfo(LdapConnectionDef ldapConnectionDef) {
        // With a null connection every value stays unset, so each getter falls through to the
        // defaults once they are set.
        if (ldapConnectionDef == null) {
            return;
        }
        setName(ldapConnectionDef.getName());
        setProtocol(ldapConnectionDef.getProtocol());
        setHost(ldapConnectionDef.getHost());
        setPort(ldapConnectionDef.getPort());
        setBindAddress(ldapConnectionDef.getBindAddress());
        setSslInfo(ldapConnectionDef.getSslInfo());
        setProperties(ldapConnectionDef.getProperties());
        setBaseDn(ldapConnectionDef.getBaseDn());
        setLdapVer(ldapConnectionDef.getLdapVer());
        setReferral(ldapConnectionDef.getReferral());
        setAuthMethod(ldapConnectionDef.getAuthMethod());
        setStartTls(ldapConnectionDef.getStartTls());
    }

    /**
     * @param defaults the bind info whose values stand in for the unset ones; may be null.
     */
    public void setDefaults(LdapBindInfo defaults) {
        this.defaults = defaults;
    }

    public String getProtocol() {
        String v = super.getProtocol();
        // The object's own value wins even when defaults exist; only null falls back. For example,
        // a null host here and h1 in the defaults gives h1.
        return (v != null || defaults == null) ? v : defaults.getProtocol();
    }
    public String getHost() {
        String v = super.getHost();
        return (v != null || defaults == null) ? v : defaults.getHost();
    }
    public Integer getPort() {
        Integer v = super.getPort();
        return (v != null || defaults == null) ? v : defaults.getPort();
    }
    public String getBaseDn() {
        String v = super.getBaseDn();
        return (v != null || defaults == null) ? v : defaults.getBaseDn();
    }
    public String getBindAddress() {
        String v = super.getBindAddress();
        return (v != null || defaults == null) ? v : defaults.getBindAddress();
    }
    public String getAuthMethod() {
        String v = super.getAuthMethod();
        return (v != null || defaults == null) ? v : defaults.getAuthMethod();
    }
    public String getLdapVer() {
        String v = super.getLdapVer();
        return (v != null || defaults == null) ? v : defaults.getLdapVer();
    }
    public String getReferral() {
        String v = super.getReferral();
        return (v != null || defaults == null) ? v : defaults.getReferral();
    }
    public Properties getProperties() {
        Properties v = super.getProperties();
        return (v != null || defaults == null) ? v : defaults.getProperties();
    }
    public com.obbenor.hadrian.common.net.SslInfo getSslInfo() {
        com.obbenor.hadrian.common.net.SslInfo v = super.getSslInfo();
        return (v != null || defaults == null) ? v : defaults.getSslInfo();
    }
    public String getStartTls() {
        String v = super.getStartTls();
        return (v != null || defaults == null) ? v : defaults.getStartTls();
    }

    /**
     * Sets protocol, host, port and base DN from the url, e.g. ldaps://host:636/dc=example,dc=com.
     */
    public void parseUrl() {
        String url = getUrl();
        if (url == null) {
            return;
        }
        setProtocol(protocolFromUrl(url));
        int start = url.indexOf("://");
        // Without :// the whole url is taken as host, port and path.
        String rest = (start < 0) ? url : url.substring(start + 3);
        int slash = rest.indexOf('/');
        String hostPort = (slash < 0) ? rest : rest.substring(0, slash);
        // A missing slash, or a slash at the very end, leaves the base DN as it was.
        if (slash >= 0 && slash + 1 < rest.length()) {
            setBaseDn(rest.substring(slash + 1));
        }
        // Only the text after the last colon is read as the port. With no colon, only the host is
        // set and the port stays as it was.
        int colon = hostPort.lastIndexOf(':');
        if (colon < 0) {
            setHost(hostPort);
        } else {
            setHost(hostPort.substring(0, colon));
            // An empty or non-numeric port, as in host:, makes Integer.valueOf throw
            // NumberFormatException after the protocol and host have already been set.
            setPort(Integer.valueOf(hostPort.substring(colon + 1)));
        }
    }

    /**
     * @return protocol://host:port of the effective values, without the port when none is set.
     */
    public String appGetProtoHostPortAsUrl() {
        Integer port = getPort();
        return getProtocol() + "://" + getHost() + (port != null ? ":" + port : "");
    }

    public boolean appIsLdaps() {
        // The check ignores case, and a null protocol gives false.
        return "ldaps".equalsIgnoreCase(getProtocol());
    }

    /**
     * Compares the effective values, so an unset value equals the same value in the defaults.
     */
    public boolean equivalent(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LdapBindInfo)) {
            return false;
        }
        LdapBindInfo other = (LdapBindInfo) obj;
        // The name is not compared, so bind infos with different names but the same effective
        // settings are equivalent.
        return StringUtil.areEqual(getProtocol(), other.getProtocol()) &&
            StringUtil.areEqual(getHost(), other.getHost()) &&
            StringUtil.areEqual(getPort(), other.getPort()) &&
            StringUtil.areEqual(getBaseDn(), other.getBaseDn()) &&
            StringUtil.areEqual(getBindAddress(), other.getBindAddress()) &&
            StringUtil.areEqual(getAuthMethod(), other.getAuthMethod()) &&
            StringUtil.areEqual(getLdapVer(), other.getLdapVer()) &&
            StringUtil.areEqual(getReferral(), other.getReferral()) &&
            StringUtil.areEqual(getProperties(), other.getProperties()) &&
            StringUtil.areEqual(getSslInfo(), other.getSslInfo()) &&
            StringUtil.areEqual(getStartTls(), other.getStartTls());
    }
}
