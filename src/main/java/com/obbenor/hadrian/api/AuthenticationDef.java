/*
 * Holds one authentication definition from configuration: the authType that tells authentication
 * components how to authenticate, the named connection to use, empty-credential and
 * password-change settings, expiry-warning settings, attribute query and assertion lists, custom
 * outputs and a custom exit. Fields are set and read through plain accessors with no validation.
 * clone copies the attribute query list and the custom exit's properties again, so that adding to
 * those on the copy does not change the source. equals compares the name and every field declared
 * here, while hashCode uses only the name.
 */
package com.obbenor.hadrian.api;

import com.obbenor.component.common.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class AuthenticationDef extends AbstractConfigInfo implements Cloneable{

	private String description;
	
	/**
	 * Raw list whose element type is not fixed here; equals compares it as a whole, and clone
	 * leaves it as super.clone returns it.
	 */
	private List assertionDefs;
	
	/**
	 * {@code List<AttributeQueryDef>}
	 */
	private List attributeQueryDefs;
	
	// app specific authType of this server access definition
	// used by Authentication Components to determine how
	// to authenticate this request.
	// examples are "LDAP", "SSHKEY", "TAM"
	private String authType;
	
	// app specific name of connection definition to use
	// to authenticate requests referencing this server
	private String connection;
	
	// App specific custom outputs. 
	private Properties applicationOutputs;
	
	/**
	 * These boxed Booleans, like the others in this class, can be null as well as true or false,
	 * so readers must handle the unset case.
	 */
	private Boolean allowEmptyPwd;
        
    private Boolean allowEmptyUid;

    /**
     * jre information to be used to launch the external authentication process.
     */
    protected String jreLocation;
    
    private CustomExitInfo customExitInfo;
    
    private Boolean enableChangePwd;
    
	private String pwdModifyStrategy;
	
	private String pwdEncryptionScheme;
	
	private String servicePrincipal;
	
	/**
	 * The warning flag and the day count are independent fields; nothing in this class checks that
	 * the count is set when the flag is on.
	 */
	private Boolean enablePasswordExpiredWarning;
	private Integer numberOfDaysBeforeWarning;


    public Boolean getEnablePasswordExpiredWarning() {
        return enablePasswordExpiredWarning;
    }
	
    public void setEnablePasswordExpiredWarning(Boolean enablePasswordExpiredWarning) {
        this.enablePasswordExpiredWarning = enablePasswordExpiredWarning;
    }
	
    public Integer getNumberOfDaysBeforeWarning() {
        return numberOfDaysBeforeWarning;
    }

    public void setNumberOfDaysBeforeWarning(Integer numberOfDaysBeforeWarning) {
        this.numberOfDaysBeforeWarning = numberOfDaysBeforeWarning;
    }

	public Boolean getEnableChangePwd() {
		return enableChangePwd;
	}

	public String getPwdModifyStrategy() {
		return pwdModifyStrategy;
	}

	public String getPwdEncryptionScheme() {
		return pwdEncryptionScheme;
	}
	
	public String getServicePrincipal() {
		return servicePrincipal;
	}

	public void setEnableChangePwd(Boolean enableChangePwd) {
		this.enableChangePwd = enableChangePwd;
	}

	public void setPwdModifyStrategy(String pwdModifyStrategy) {
		this.pwdModifyStrategy = pwdModifyStrategy;
	}

	public void setPwdEncryptionScheme(String pwdEncryptionScheme) {
		this.pwdEncryptionScheme = pwdEncryptionScheme;
	}

	public void setServicePrincipal(String servicePrincipal) {
		this.servicePrincipal = servicePrincipal;
	}

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
    
    public List getAssertionDefs() {
		return assertionDefs;
	}

	public void setAssertionDefs(List assertionDefs) {
		this.assertionDefs = assertionDefs;
	}


	/**
	 * Known values for authType; setAuthType accepts any string, so these constants are not
	 * enforced here.
	 */
	public static final String AUTH_TYPE_LDAP = "LDAP";
	public static final String AUTH_TYPE_TAM = "TAM";
	public static final String AUTH_TYPE_SSHKEY = "SSHKEY";
	public static final String AUTH_TYPE_JAAS = "JAAS";
	public static final String AUTH_TYPE_RSA = "RSA";
	public static final String AUTH_TYPE_GIS = "GIS";
	public static final String AUTH_TYPE_SEAS = "SEAS"; 
        public static final String AUTH_TYPE_GENERIC = "Generic";

	public String getAuthType() {
		return authType;
	}

	public void setAuthType(String authType) {
		this.authType = authType;
	}

	public void setConnection(String connection) {
		this.connection = connection;
	}

	public String getConnection() {
		return connection;
	}
	
	public List getAttributeQueryDefs() {
		return attributeQueryDefs;
	}

	public void setAttributeQueryDefs(List attributeQueryDefs) {
		this.attributeQueryDefs = attributeQueryDefs;
	}

	public Properties getApplicationOutputs() {
		return applicationOutputs;
	}

	public void setApplicationOutputs(Properties applicationOutputs) {
		this.applicationOutputs = applicationOutputs;
	}

	public Boolean getAllowEmptyPwd() {
		return allowEmptyPwd;
	}

	public void setAllowEmptyPwd(Boolean allowEmptyPwd) {
		this.allowEmptyPwd = allowEmptyPwd;
	}
	
    public Boolean getAllowEmptyUid() {
        return allowEmptyUid;
    }

    public void setAllowEmptyUid(Boolean allowEmptyUid) {
        this.allowEmptyUid = allowEmptyUid;
    }

    public String getJreLocation() {
        return jreLocation;
    }

    public void setJreLocation(String jreLocation) {
        this.jreLocation = jreLocation;
    }
    
    public CustomExitInfo getCustomExitInfo() {
		return customExitInfo;
	}

	public void setCustomExitInfo(CustomExitInfo customExitInfo) {
		this.customExitInfo = customExitInfo;
	}

	
	/**
	 * @return a clone of this object
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
	    // Only the attribute query list and the custom exit are copied again below; every other
	    // reference is left as super.clone returns it, so it may still be shared with this object.
	    AuthenticationDef clone = (AuthenticationDef)super.clone();

	    // A null or empty attribute query list keeps the reference from super.clone, and only a
	    // non-empty one is copied. The cast requires the stored list to be an ArrayList.
	    if (clone.getAttributeQueryDefs() != null && !clone.getAttributeQueryDefs().isEmpty()){
	        ArrayList list = (ArrayList)clone.getAttributeQueryDefs();
	        clone.setAttributeQueryDefs( (ArrayList)list.clone() );
	    }
	    
	    // The custom exit is cloned only when it has properties; when its properties are null, the
	    // clone keeps the very same CustomExitInfo reference.
	    if (clone.getCustomExitInfo() != null && clone.getCustomExitInfo().getProperties() != null) {
	    	clone.setCustomExitInfo((CustomExitInfo)clone.getCustomExitInfo().clone());
	    	// A fresh Properties table is set on the cloned exit, so putting entries through the
	    	// clone's exit does not change the original's table.
	    	clone.getCustomExitInfo().setProperties((Properties)clone.getCustomExitInfo().getProperties().clone());
	    }
	    return clone;
	}

	/**
	 * @return true if this object is equal to the obj parameter; otherwise, false
	 */
	@Override
	public boolean equals(Object obj) {
	    if (this == obj) {
	        return true;
	    }

	    if(!(obj instanceof AuthenticationDef)){
	        return false;
	    }

	    AuthenticationDef other = (AuthenticationDef)obj;

	    // Each field goes through a StringUtil helper, which takes the null checks off this
	    // method. Description is the only field passed to areEqualIgnoreCase; all the others,
	    // including the lists and the Properties, use areEqual.
	    return StringUtil.areEqual(name, other.name)
	            && StringUtil.areEqualIgnoreCase(description, other.description)
	            && StringUtil.areEqual(attributeQueryDefs, other.attributeQueryDefs)
	            && StringUtil.areEqual(authType, other.authType)
	            && StringUtil.areEqual(connection, other.connection)
	            && StringUtil.areEqual(assertionDefs, other.assertionDefs)
	            && StringUtil.areEqual(applicationOutputs, other.applicationOutputs)
	            && StringUtil.areEqual(jreLocation, other.jreLocation)
	            && StringUtil.areEqual(allowEmptyPwd, other.allowEmptyPwd)
	            && StringUtil.areEqual(allowEmptyUid, other.allowEmptyUid)
	            && StringUtil.areEqual(customExitInfo, other.customExitInfo)
				&& StringUtil.areEqual(enableChangePwd, other.enableChangePwd)
				&& StringUtil.areEqual(pwdModifyStrategy, other.pwdModifyStrategy)
				&& StringUtil.areEqual(pwdEncryptionScheme, other.pwdEncryptionScheme)
				&& StringUtil.areEqual(servicePrincipal, other.servicePrincipal)
				&& StringUtil.areEqual(enablePasswordExpiredWarning, other.enablePasswordExpiredWarning)
				&& StringUtil.areEqual(numberOfDaysBeforeWarning, other.numberOfDaysBeforeWarning);
	}

	@Override
	public int hashCode() {
	    // Hashes only name, a field that equals also compares, so two definitions that differ only
	    // in connection get the same hash while staying unequal. A null name hashes to 0.
	    return (name != null ? name.hashCode() : 0);
	}


}
