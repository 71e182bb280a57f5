/*
 * Configures how certificate revocation lists are fetched and checked: a query definition for
 * retrieving the list, signature and next-update verification flags, caching and refresh policy,
 * and a clock-skew margin. Instances come from makeDefaultInstance, from a URL through
 * makeInstanceFromUrl, or from setters; clone and equals cover the same fields.
 */
package com.obbenor.hadrian.api;

import com.obbenor.component.common.util.StringUtil;

import java.util.Arrays;

public class CrlDef extends AbstractConfigInfo implements Cloneable {

	private QueryDef queryDef;
	private Boolean verifySignature;
	private Boolean verifyNextUpdate;

	private Boolean enableCache;

	private Boolean refreshAtCrlNextUpdate;
	private Boolean refreshAtConfiguredInterval;
	private Long refreshIntervalSeconds;

	private Long clockSkewMarginSeconds;
	
	private String description;
	

	/**
	 * Default profile: an LDAP query returning only the certificateRevocationList attribute, with
	 * signature and next-update checks on and caching on. Refresh follows the list's next update
	 * rather than a fixed interval, and the clock skew is zero; refreshIntervalSeconds and
	 * description stay null.
	 */
	public static CrlDef makeDefaultInstance() {
		CrlDef crlDef = new CrlDef();
		crlDef.queryDef = LdapQueryDef.makeDefaultInstance();
		crlDef.queryDef.setReturnAttrs(Arrays.asList(new String[] { "certificateRevocationList" }));
		crlDef.verifySignature = new Boolean(true);
		crlDef.verifyNextUpdate = new Boolean(true);
		crlDef.enableCache = new Boolean(true);
		crlDef.refreshAtCrlNextUpdate = new Boolean(true);
		crlDef.refreshAtConfiguredInterval = new Boolean(false);
		crlDef.clockSkewMarginSeconds = new Long(0L);

		return crlDef;
	}
	
	public Boolean getVerifyNextUpdate() {
		return verifyNextUpdate;
	}

	public void setVerifyNextUpdate(Boolean verifyNextUpdate) {
		this.verifyNextUpdate = verifyNextUpdate;
	}

	public Boolean getVerifySignature() {
		return verifySignature;
	}

	public void setVerifySignature(Boolean verifySignature) {
		this.verifySignature = verifySignature;
	}

	public Long getRefreshIntervalSeconds() {
		return refreshIntervalSeconds;
	}

	public void setRefreshIntervalSeconds(Long refreshIntervalSeconds) {
		this.refreshIntervalSeconds = refreshIntervalSeconds;
	}

	public Long getClockSkewMarginSeconds() {
		return clockSkewMarginSeconds;
	}

	public void setClockSkewMarginSeconds(Long clockSkewMarginSeconds) {
		this.clockSkewMarginSeconds = clockSkewMarginSeconds;
	}

	public QueryDef getQueryDef() {
		return queryDef;
	}
	
	public void setQueryDef( QueryDef qd ) {
		this.queryDef = qd;
	}
    
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	/**
	 * Delegates to super.clone(), so the copy shares field references such as queryDef rather than
	 * holding duplicates. The null branch is reached only if cloning is refused.
	 */
	public Object clone() {
	    try {
	      return super.clone();
	      } catch (CloneNotSupportedException e) {
	        // Cannot happen
	        return null;
	      }
	}
	
	/**
	 * Inherited fields are compared first through super.equals, then every CrlDef field, queryDef
	 * included, one by one with StringUtil.areEqual. An object of another class has its class
	 * printed to standard output before false is returned.
	 */
	public boolean equals( Object obj ) {
		if(!super.equals(obj))
			return false;
		if(!(obj instanceof CrlDef)) {
			System.out.println(obj.getClass());
			return false;
		}
		CrlDef other = (CrlDef)obj;
        
		return StringUtil.areEqual(enableCache, other.enableCache)
			&& StringUtil.areEqual(refreshIntervalSeconds, other.refreshIntervalSeconds)
			&& StringUtil.areEqual(refreshAtCrlNextUpdate, other.refreshAtCrlNextUpdate)
			&& StringUtil.areEqual(refreshAtConfiguredInterval, other.refreshAtConfiguredInterval)
			&& StringUtil.areEqual(verifySignature, other.verifySignature)
			&& StringUtil.areEqual(verifyNextUpdate, other.verifyNextUpdate)
			&& StringUtil.areEqual(clockSkewMarginSeconds, other.clockSkewMarginSeconds)
            && StringUtil.areEqual(queryDef, other.queryDef)
            && StringUtil.areEqual(description, other.description);
	}
	

	
	/**
	 * Unlike makeDefaultInstance, only the query definition is set here, built by
	 * QueryDef.makeInstanceFromUrl; every flag, the interval and the skew margin are left null.
	 */
	static public CrlDef makeInstanceFromUrl(String url) {
		CrlDef crlDef = new CrlDef();
		crlDef.makeQueryDefFromUrl(url);
		return crlDef;
	}
	
	public void makeQueryDefFromUrl(String url) {
		setQueryDef(QueryDef.makeInstanceFromUrl(url));
	}

	public Boolean getEnableCache() {
		return enableCache;
	}

	public void setEnableCache(Boolean enableCache) {
		this.enableCache = enableCache;
	}

	public Boolean getRefreshAtConfiguredInterval() {
		return refreshAtConfiguredInterval;
	}

	public void setRefreshAtConfiguredInterval(Boolean refreshAtConfiguredInterval) {
		this.refreshAtConfiguredInterval = refreshAtConfiguredInterval;
	}

	public Boolean getRefreshAtCrlNextUpdate() {
		return refreshAtCrlNextUpdate;
	}

	public void setRefreshAtCrlNextUpdate(Boolean refreshAtCrlNextUpdate) {
		this.refreshAtCrlNextUpdate = refreshAtCrlNextUpdate;
	}
}
