package com.obbenor.hadrian.api;

import com.obbenor.component.common.util.StringUtil;

/**
 * Contains configuration data for simple bind information
 */
public class ServicePrincipalBindInfo extends LdapBindInfo implements Cloneable
{
    String principal;

    String password;

    public ServicePrincipalBindInfo()
    {}

    /**
     * This constructor makes a service principal bind info out of a given
     * LdapConnectionDef. A new ServicePrincipalBindInfo object will be created
     * with appropriate fields filled from the given LdapConnectionDef
     * instance.
     *
     * @param ldapConnectionDef
     *            A LdapConnectionDef instance from which the new
     *            ServicePrincipalBindInfo object will be created.
     */
    public ServicePrincipalBindInfo( LdapConnectionDef ldapConnectionDef)
    {
        // The superclass sees the definition first, even when it is null; the null check then
        // leaves principal and password null.
        super(ldapConnectionDef);
        if (ldapConnectionDef == null)
            return;
        setPrincipal(ldapConnectionDef.getPrincipal());
        setPassword(ldapConnectionDef.getPassword());
    }

    /**
     * Return the password for authentication. This may be pass (password), ssl
     * certificate (certificate) or a token (token), based on the authMethod.
     *
     * @return the password for authentication
     */
    public String getPassword()
    {
        return password;
    }

    /**
     * Set the password for authentication. This may be pass (password), ssl
     * certificate (certificate) or a token (token), based on the authMethod.
     *
     * @param password
     *            the password or certificate used for authentication
     */
    public void setPassword( String password )
    {
        this.password = password;
    }

    /**
     * Return the name of the principal
     *
     * @return the name of the principal
     */
    public String getPrincipal()
    {
        return principal;
    }

    /**
     * Set the principal name
     *
     * @param principal
     *            the principal name
     */
    public void setPrincipal( String principal )
    {
        this.principal = principal;
    }

    /**
     * Requires superclass equality plus a matching principal and password.
     */
    public boolean equals( Object obj )
    {
        if ( ! super.equals(obj) )
            return false;

        return equalsHelper(obj);
    }

    /**
     * Applies the same principal and password check on top of the superclass's equivalence test.
     */
    public boolean equivalent( Object obj )
    {
        if ( ! super.equivalent(obj) )
            return false;

        return equalsHelper(obj);
    }

    private boolean equalsHelper( Object obj )
    {
        if ( ! (obj instanceof ServicePrincipalBindInfo) )
            return false;

        ServicePrincipalBindInfo other = (ServicePrincipalBindInfo)obj;
        return (
                StringUtil.areEqual( principal,       other.principal        ) &&
                StringUtil.areEqual( password,        other.password         ));
    }

    /**
     * Builds a key from the principal, URL, auth method, LDAP version, referral, properties and
     * startTls. The password is not part of it, so bind infos that differ only in password share a
     * key. A null principal appends the text "null".
     */
    public String hashKey()
    {
        String startTls = getStartTls();

        StringBuffer key = new StringBuffer();
        key.append( principal );
        key.append( appGetProtoHostPortAsUrl() );
        key.append( getAuthMethod() );
        key.append( getLdapVer() );
        key.append( getReferral() );
        key.append( getProperties() );
        key.append( startTls );

        // SSL settings join the key only when startTls is exactly "true" or appIsLdaps() holds;
        // otherwise two bind infos differing only in SSL info share a key.
        if( ("true".equals(startTls)) || appIsLdaps() )
        {
            key.append( getSslInfo() );
        }

        return key.toString();
    }

    /**
     * parseUrl runs after setUrl, so the parsed fields come from this url.
     */
    public static ServicePrincipalBindInfo makeInstanceFromUrl( String url )
    {
        ServicePrincipalBindInfo bindInfo = new ServicePrincipalBindInfo();
        bindInfo.setUrl(url);
        bindInfo.parseUrl();
        return bindInfo;
    }

    @Override
    public Object clone()
    {
        // Returns whatever the superclass clone produces; principal and password are the same
        // String references as in the original.
        return super.clone();
    }

} // End of class ServicePrincipalBindInfo
