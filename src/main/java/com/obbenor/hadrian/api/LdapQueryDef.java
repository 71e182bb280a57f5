/*
 * Describes an LDAP query on top of QueryDef: service principal bind info, a base DN, a search
 * scope and the attributes to match. Instances come from either constructor or the two factory
 * methods, and initFromConnectionDef can replace the bind info from an LDAP connection def.
 * Equality and clone both go through the superclass first, and clone gives the copy its own bind
 * info.
 */
package com.obbenor.hadrian.api;

import com.obbenor.component.common.util.StringUtil;

import java.util.List;

/*The query defintion for LDAP protocol*/
public class LdapQueryDef extends QueryDef implements Cloneable {

    private ServicePrincipalBindInfo bindInfo;
    private String baseDn;
    private String scope;
    private List<String> matchAttrs;

    public static final String BASE_SCOPE = "Base";
    public static final String ONELEVEL_SCOPE = "OneLevel";
    public static final String SUBTREE_SCOPE = "SubTree";


    /**
     * Only scope and the inherited timeLimitInMs are set, to "Base" and 0; bind info, base DN and
     * match attributes stay null.
     */
    public static LdapQueryDef makeDefaultInstance() {
    	LdapQueryDef queryDef = new LdapQueryDef();
    	queryDef.scope = BASE_SCOPE;
    	queryDef.timeLimitInMs = new Integer(0);
    	return queryDef;
    }
    /**
     * Only the bind info is derived from the url; scope is left null, unlike makeDefaultInstance.
     */
    public static LdapQueryDef makeInstanceFromUrl(String url) {
    	LdapQueryDef queryDef = new LdapQueryDef();
        queryDef.setBindInfo(ServicePrincipalBindInfo.makeInstanceFromUrl(url));
        return queryDef;
    }
	
	public LdapQueryDef() {
	}
	public LdapQueryDef(String url) {
    	super(url);
    }
    
    @Override
    public void initFromConnectionDef(ConnectionDef connectionDef) {
    	super.initFromConnectionDef(connectionDef);
    	// A null def skips the bind info and keeps the current one; a non-null def that is not an
    	// LdapConnectionDef makes the cast throw ClassCastException.
    	if (connectionDef != null) {
    		this.bindInfo = new ServicePrincipalBindInfo((LdapConnectionDef) connectionDef);
    	}
    }

    /**The base dn*/
    public String getBaseDn() {
        return baseDn;
    }
    public void setBaseDn(String baseDn) {
        this.baseDn = baseDn;
    }
    
    
    public ServicePrincipalBindInfo getBindInfo() {
        return bindInfo;
    }
    public void setBindInfo(ServicePrincipalBindInfo bindInfo) {
        this.bindInfo = bindInfo;
    }
    public List<String> getMatchAttrs() {
        return matchAttrs;
    }
    public void setMatchAttrs(List<String> attrs) {
        this.matchAttrs = attrs;
    }
    
    /** one of  Base, OneLevel, or SubTree */
    public String getScope() {
        return scope;
    }
    public void setScope(String scope) {
        this.scope = scope;
    }

    @Override
    public String protocol() {
        // Falls back to "ldap" when the inherited protocol field is null.
        return protocol == null ? "ldap" : protocol;
    }
    
	public boolean equals(Object obj) {
		if (!(obj instanceof LdapQueryDef)) {
			return false;
		}
		if (!super.equals(obj)) {
			return false;
		}
		LdapQueryDef other = (LdapQueryDef) obj;
		return StringUtil.areEqual(bindInfo, other.bindInfo)
				&& StringUtil.areEqual(baseDn, other.baseDn)
				&& StringUtil.areEqual(matchAttrs, other.matchAttrs)
				&& StringUtil.areEqual(scope, other.scope);
	}

    @Override
    public Object clone() {
        try {
        	LdapQueryDef clone = (LdapQueryDef) super.clone();
        	// bindInfo is cloned on its own so the copy and this instance don't share it; no other
        	// field is re-copied here.
        	if (this.bindInfo != null) {
        		clone.bindInfo = (ServicePrincipalBindInfo) this.bindInfo.clone();
        	}
            return clone;
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }
    
}
