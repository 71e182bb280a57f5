/*
 * Holds the settings for reaching an LDAP server: search base and scope, attribute names, strategy
 * names that match the public constants, and three bind infos. The user and service-principal bind
 * infos each receive the default bind info through setDefaults whenever either side is set, so the
 * setters may run in any order. The ...OrDefaults methods return a bind info to use even when none
 * was set. equals compares the stored bind infos, while equivalent compares the bind infos that
 * would actually be used.
 */
package com.obbenor.hadrian.api;

import com.obbenor.component.common.util.StringUtil;

import java.util.Arrays;
import java.util.List;

public class LdapServerAccessDefinition
	extends AbstractConfigInfo
	implements ServerAccessInfo
{
	public static final String BIND_STRATEGY = "Bind";
	public static final String COMPARE_STRATEGY = "Compare";
	public static final String RETRIEVE_STRATEGY = "Retrieve";
	
	public static final String USER_DN_SEARCH = "SearchLdapForUserDn";
	public static final String PRINCIPAL_IN_REQUEST = "PrincipalInRequest";
	public static final String PRINCIPAL_FROM_USERID = "BuildPrincipalFromUserId";
	
	public static final String LDAP_MODIFY = "LdapModify";
	public static final String LDAP_PASSWORD_MODIFY_EXTENDED = "LdapPasswordModifyExtended";
	public static final String KERBEROS_CHANGE_PASSWORD = "Kerberos";
	
	public static final String NO_PASSWORD_ENCRYPTION = "none";
	public static final String RFC2307_MD5 = "rfc2307-MD5";
	public static final String RFC2307_SHA = "rfc2307-SHA";
	public static final String RFC2307_SMD5 = "rfc2307-SMD5";
	public static final String RFC2307_SSHA = "rfc2307-SSHA";
	public static final String RFC2307_CRYPT = "rfc2307-CRYPT";
	public static final String RFC2307_CLEAR = "rfc2307-CLEAR";
	public static final String RFC3112_MD5 = "rfc3112-MD5";
	public static final String RFC3112_SHA1 = "rfc3112-SHA1";
	
	public static final String ACTIVE_DIRECTORY = "ActiveDirectory";
	
	/**
	 * The instance initializer fills this with an empty LdapBindInfo, so the ...OrDefaults methods
	 * always have defaults to apply; defaultBindInfoSet records whether a caller supplied one.
	 */
	private LdapBindInfo defaultBindInfo;
	{ defaultBindInfo = new LdapBindInfo(); }
	private boolean defaultBindInfoSet = false;
	
	private String baseDn = null;
	private String scope = null;
	private String userIdAttr = null;
	private String userPasswdAttr = null;
	private String principalFormula = null;
	private List matchAttrs = null;
	private String rfc2254SearchStringComponent = null;
	private String timeLimitInMs;
	/**
	 * True until setDerefLinkFlag runs; afterwards it mirrors the parsed flag.
	 */
	private boolean derefLinkFlagSet = true;
	private String derefLinkFlag;
	private String principalResolver;
	private String authStrategy;
	private String passwordChangeStrategy;
	private String useServicePrincipalForPasswordChange = null;
	private String passwordEncryptionScheme;
	private String cryptClassName;
	
	private LdapBindInfo userBindInfo = null;
	private ServicePrincipalBindInfo servicePrincipalBindInfo = null;

	public ServicePrincipalBindInfo getServicePrincipalBindInfo()
	{
		return servicePrincipalBindInfo;
	}

	/**
	 * Returns the configured service-principal bind info if there is one. Otherwise each call
	 * builds a new one with the defaults applied; that instance is not stored, so changes to it
	 * are not kept.
	 */
	public ServicePrincipalBindInfo servicePrincipalBindInfoOrDefaults()
	{
		if (servicePrincipalBindInfo != null)
			return servicePrincipalBindInfo;
		ServicePrincipalBindInfo spbi = new ServicePrincipalBindInfo();
		spbi.setDefaults(defaultBindInfo);
		return spbi;
	}
	
	/**
	 * Defaults are applied here, so later reads see them without another call to
	 * setDefaultBindInfo. A null argument throws NullPointerException at setDefaults.
	 */
	public void setServicePrincipalBindInfo(
		ServicePrincipalBindInfo servicePrincipalBindInfo)
	{
		this.servicePrincipalBindInfo = servicePrincipalBindInfo;
		servicePrincipalBindInfo.setDefaults(defaultBindInfo);
	}

	public LdapBindInfo getUserBindInfo()
	{
		return userBindInfo;
	}

	/**
	 * Without a user bind info, returns defaultBindInfo.clone() rather than the field itself.
	 */
	public LdapBindInfo userBindInfoOrDefaults()
	{
		return (LdapBindInfo)
			(userBindInfo != null ? userBindInfo : defaultBindInfo.clone());
	}

	public void setUserBindInfo(LdapBindInfo userBindInfo)
	{
		this.userBindInfo = userBindInfo;
		userBindInfo.setDefaults(defaultBindInfo);
	}

	/**
	 * Returns null until setDefaultBindInfo has been called, even though the field always holds an
	 * instance.
	 */
	public LdapBindInfo getDefaultBindInfo()
	{
		return defaultBindInfoSet ? defaultBindInfo : null;
	}
	
	/**
	 * Re-applies the new defaults to any user and service-principal bind info already set, so they
	 * stay consistent when the defaults arrive last.
	 */
	public void setDefaultBindInfo(LdapBindInfo defaultBindInfo)
	{
		defaultBindInfoSet = true;
		this.defaultBindInfo = defaultBindInfo;
		
		if (userBindInfo != null)
			userBindInfo.setDefaults(defaultBindInfo);
		
		if (servicePrincipalBindInfo != null)
			servicePrincipalBindInfo.setDefaults(defaultBindInfo);
	}

	public String getAuthStrategy()
	{
		return authStrategy;
	}

	public void setAuthStrategy(String authenticationStrategy)
	{
		this.authStrategy = authenticationStrategy;
	}

	public List getMatchAttrs()
	{
		return matchAttrs;
	}

	/**
	 * A non-String element makes toArray throw ArrayStoreException.
	 */
	public String[] getMatchAttrsArray()
	{
		return matchAttrs == null
			? null
			: (String[])matchAttrs.toArray(new String[0]);
	}
	
	public void setMatchAttrs(List matchAttrs)
	{
		this.matchAttrs = matchAttrs;
	}
	
	/**
	 * Arrays.asList wraps the array as a fixed-size list backed by it, so later writes to the
	 * array show through, and add or remove throw UnsupportedOperationException.
	 */
	public void setMatchAttrs(String[] matchAttrs)
	{
		this.matchAttrs = Arrays.asList(matchAttrs);
	}

	public String getRfc2254SearchStringComponent()
	{
		return rfc2254SearchStringComponent;
	}

	public void setRfc2254SearchStringComponent(String rfc2254SearchStringComponent)
	{
		this.rfc2254SearchStringComponent = rfc2254SearchStringComponent;
	}

	public String getTimeLimitInMs()
	{
		return timeLimitInMs;
	}

	public void setTimeLimitInMs(String timeLimitInMs)
	{
		this.timeLimitInMs = timeLimitInMs;
	}

	public String getBaseDn()
	{
		return baseDn;
	}

	public void setBaseDn(String searchBase)
	{
		this.baseDn = searchBase;
	}

	public String getScope()
	{
		return scope;
	}

	public void setScope(String searchScope)
	{
		this.scope = searchScope;
	}

	public String getUserIdAttr()
	{
		return userIdAttr;
	}

	public void setUserIdAttr(String userIdAttr)
	{
		this.userIdAttr = userIdAttr;
	}

	public String getUserPasswdAttr()
	{
		return userPasswdAttr;
	}

	public void setUserPasswdAttr(String userPasswdAttr)
	{
		this.userPasswdAttr = userPasswdAttr;
	}

	public String getPrincipalFormula()
	{
		return principalFormula;
	}

	public void setPrincipalFormula(String userDnFormula)
	{
		this.principalFormula = userDnFormula;
	}

	public boolean isDerefLinkFlagSet()
	{
		return derefLinkFlagSet;
	}

	public String getDerefLinkFlag()
	{
		return derefLinkFlag;
	}

	/**
	 * Boolean.valueOf is true only for "true" in any letter case, so "TRUE" sets the flag while
	 * "yes" or null clear it. The raw string is kept for equality checks.
	 */
	public void setDerefLinkFlag(String derefLinkFlag)
	{
		this.derefLinkFlag = derefLinkFlag;
		this.derefLinkFlagSet = Boolean.valueOf(derefLinkFlag).booleanValue();
	}

	public String getPrincipalResolver()
	{
		return principalResolver;
	}

	public void setPrincipalResolver(String principalResolver)
	{
		this.principalResolver = principalResolver;
	}

	public String getPasswordChangeStrategy()
	{
		return passwordChangeStrategy;
	}

	public void setPasswordChangeStrategy(String passwordChangeStrategy)
	{
		this.passwordChangeStrategy = passwordChangeStrategy;
	}

	public String getUseServicePrincipalForPasswordChange()
	{
		return useServicePrincipalForPasswordChange;
	}

	public void setUseServicePrincipalForPasswordChange(
		String useServicePrincipalForPasswordChange)
	{
		this.useServicePrincipalForPasswordChange =
			useServicePrincipalForPasswordChange;
	}

	public String getPasswordEncryptionScheme()
	{
		return passwordEncryptionScheme;
	}

	public void setPasswordEncryptionScheme(String passwordEncryptionScheme)
	{
		this.passwordEncryptionScheme = passwordEncryptionScheme;
	}

	public String getCryptClassName()
	{
		return cryptClassName;
	}

	public void setCryptClassName(String cryptClassName)
	{
		this.cryptClassName = cryptClassName;
	}

	/**
	 * Requires equalsIgnoreBindInfo and then matching stored bind infos, so an unset bind info
	 * differs from one explicitly set to the defaults.
	 */
	@Override
	public boolean equals(Object obj)
	{
		if (!equalsIgnoreBindInfo(obj))
			return false;
		LdapServerAccessDefinition other = (LdapServerAccessDefinition)obj;
		return
			StringUtil.areEqual(servicePrincipalBindInfo, other.servicePrincipalBindInfo)
			&& StringUtil.areEqual(userBindInfo, other.userBindInfo)
			&& StringUtil.areEqual(defaultBindInfo, other.defaultBindInfo)
			;
	}
	
	/**
	 * Name, base DN, principal formula and match attributes compare case-sensitively. The other
	 * compared strings ignore case, so "Bind" equals "bind".
	 */
	public boolean equalsIgnoreBindInfo(Object obj)
	{
		if (this == obj)
			return true;
		if (!(obj instanceof LdapServerAccessDefinition))
			return false;
		final LdapServerAccessDefinition other = (LdapServerAccessDefinition)obj;
		return
			StringUtil.areEqual(name, other.name)
			&& StringUtil.areEqual(baseDn, other.baseDn)
			&& StringUtil.areEqualIgnoreCase(scope, other.scope)
			&& StringUtil.areEqualIgnoreCase(userIdAttr, other.userIdAttr)
			&& StringUtil.areEqualIgnoreCase(userPasswdAttr, other.userPasswdAttr)
			&& StringUtil.areEqual(principalFormula, other.principalFormula)
			&& StringUtil.areEqual(matchAttrs, other.matchAttrs)
			&& StringUtil.areEqualIgnoreCase(derefLinkFlag, other.derefLinkFlag)
			&& StringUtil.areEqualIgnoreCase(principalResolver, other.principalResolver)
			&& StringUtil.areEqualIgnoreCase(authStrategy, other.authStrategy)
			&& StringUtil.areEqualIgnoreCase(passwordChangeStrategy, other.passwordChangeStrategy)
			&& StringUtil.areEqualIgnoreCase(useServicePrincipalForPasswordChange, other.useServicePrincipalForPasswordChange)
			&& StringUtil.areEqualIgnoreCase(passwordEncryptionScheme, other.passwordEncryptionScheme)
			&& StringUtil.areEqualIgnoreCase(cryptClassName, other.cryptClassName)
			;
	}

	/**
	 * Compares the bind infos returned by the ...OrDefaults methods using LdapBindInfo.equivalent,
	 * so a definition with no user bind info can match one whose user bind info matches the
	 * defaults.
	 */
	public boolean equivalent(Object obj)
	{
		if (!equalsIgnoreBindInfo(obj))
			return false;
		LdapServerAccessDefinition other = (LdapServerAccessDefinition)obj;
		return
			userBindInfoOrDefaults().equivalent(other.userBindInfoOrDefaults())
			&& servicePrincipalBindInfoOrDefaults().equivalent(other.servicePrincipalBindInfoOrDefaults())
			;
	}

	/**
	 * Uses only name, which equals also requires to match, so equal definitions share a hash code.
	 */
	@Override
	public int hashCode()
	{
		return name.hashCode();
	}
	
	@Override
	public String toString()
	{
		return "LdapServerAccessDefinition - " + name;
	}
}
