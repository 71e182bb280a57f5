/*
 * Holds one named certificate validation configuration as nullable wrapper fields with plain
 * getters and setters, so an unset setting stays null rather than false or zero.
 * makeDefaultInstance fills in the check flags, the time margins and the supported extension list,
 * and leaves the other settings null. clone copies the object field by field, then gives the copy
 * its own attribute query list and its own exit info properties; the other lists and Properties
 * objects stay shared with the source. equals compares the inherited state first and then every
 * field declared here.
 */
package com.obbenor.hadrian.api;

import com.obbenor.component.common.util.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;

public class CertValidationDef extends AbstractConfigInfo implements Cloneable {
    private CustomExitInfo customExitInfo;
    private Boolean crlRequired;
    private Boolean processDP;
    private Boolean validateToRoot;
    private Boolean validateToTrustAnchor;
    private Boolean verifySignature;
    private Boolean verifyNotBefore;
    private Boolean verifyNotAfter;
    /**
     * These are raw lists: element types are not checked here, and each setter stores the list it
     * receives, so the getter hands back that same list object.
     */
    private List globalCrlDefNames;
    private List attributeQueryDefs;
    private List certExtensionDefs;
    /**
     * The unit of each time setting is in its name. The factory sets the seconds and hours margins
     * to 0 and the warning to 14 days.
     */
    private Long clockSkewMarginSeconds;
    private Long expirationGracePeriodHours;
    private Long expirationWarningDays;
    private List<Properties> pubKeyAlgProps;
    private Integer pubKeyLenMinDflt;
    private List<AssertionDef> assertionDefs;
    private Properties applicationOutputs;
    private String description;
    private Boolean hostnameVerEnabled;
    
    /**
     * These are string constants only. PUBKEYALGS below gathers the four algorithm names into one
     * set.
     */
    public static final String PUBKEYALG_NAME = "name";
    public static final String PUBKEYALG_KEYLENMIN = "keyLenMin";
    
    public static final String PUBKEYALG_RSA = "RSA";
    public static final String PUBKEYALG_DSA = "DSA";
    public static final String PUBKEYALG_DH = "DH";
    public static final String PUBKEYALG_ECC = "EC";

    /**
     * The set is built once when the class loads, from the four algorithm constants, so every
     * caller sees the same HashSet instance.
     */
    public static final HashSet<String> PUBKEYALGS = new HashSet<String>(Arrays.asList(PUBKEYALG_RSA, PUBKEYALG_DSA, PUBKEYALG_DH, PUBKEYALG_ECC));

    /**
     * Returns a new instance with every flag on except crlRequired, validateToTrustAnchor and
     * hostnameVerEnabled. For example, a caller that then sets only a name gets signature and both
     * date checks, a 14-day warning, and zero skew and grace. The CRL names, attribute queries,
     * key settings, assertions, outputs, description and exit info are left null.
     */
    public static CertValidationDef makeDefaultInstance() {
        CertValidationDef instance = new CertValidationDef();
        
        instance.crlRequired = new Boolean(false);
        
        instance.processDP = new Boolean(true);
        
        instance.validateToRoot = new Boolean(true);
        
        instance.validateToTrustAnchor = new Boolean(false);
        
        instance.verifySignature = new Boolean(true);
        
        instance.verifyNotBefore = new Boolean(true);
        
        instance.verifyNotAfter = new Boolean(true);
        
        instance.clockSkewMarginSeconds = new Long(0);
        
        instance.expirationGracePeriodHours = new Long(0);
        
        instance.expirationWarningDays = new Long(14);
        
        // Each default instance takes whatever list ExtensionDef.makeSupportedExtensions returns
        // at the moment of creation.
        instance.certExtensionDefs = ExtensionDef.makeSupportedExtensions();
        
        instance.hostnameVerEnabled = new Boolean(false);
        
        return instance;
    }

    public Boolean getCrlRequired() {
        return crlRequired;
    }

    public void setCrlRequired(Boolean crlRequired) {
        this.crlRequired = crlRequired;
    }

    public Boolean getProcessDP() {
        return processDP;
    }

    public void setProcessDP(Boolean processDP) {
        this.processDP = processDP;
    }

    public Boolean getValidateToRoot() {
        return validateToRoot;
    }

    public void setValidateToRoot(Boolean validateToRoot) {
        this.validateToRoot = validateToRoot;
    }

    public Boolean getValidateToTrustAnchor() {
        return validateToTrustAnchor;
    }

    public void setValidateToTrustAnchor(Boolean validateToTrustAnchor) {
        this.validateToTrustAnchor = validateToTrustAnchor;
    }

    public List getGlobalCrlDefNames() {
        return globalCrlDefNames;
    }

    public void setGlobalCrlDefNames(List globalCrlDefNames) {
        this.globalCrlDefNames = globalCrlDefNames;
    }
    
    public Boolean getVerifySignature() {
        return verifySignature;
    }

    public void setVerifySignature(Boolean verifySignature) {
        this.verifySignature = verifySignature;
    }

    public Boolean getVerifyNotAfter() {
        return verifyNotAfter;
    }

    public void setVerifyNotAfter(Boolean verifyNotAfter) {
        this.verifyNotAfter = verifyNotAfter;
    }

    public Boolean getVerifyNotBefore() {
        return verifyNotBefore;
    }

    public void setVerifyNotBefore(Boolean verifyNotBefore) {
        this.verifyNotBefore = verifyNotBefore;
    }

    public List getAttributeQueryDefs() {
        return attributeQueryDefs;
    }

    public void setAttributeQueryDefs(List attributeQueryDefs) {
        this.attributeQueryDefs = attributeQueryDefs;
    }

    public List getCertExtensionDefs() {
        return certExtensionDefs;
    }

    public void setCertExtensionDefs(List certExtensionDefs) {
        this.certExtensionDefs = certExtensionDefs;
    }

    public Long getClockSkewMarginSeconds() {
        return clockSkewMarginSeconds;
    }

    public void setClockSkewMarginSeconds(Long clockSkewMarginSeconds) {
        this.clockSkewMarginSeconds = clockSkewMarginSeconds;
    }

    public Long getExpirationGracePeriodHours() {
        return expirationGracePeriodHours;
    }

    public void setExpirationGracePeriodHours(Long expirationGracePeriodHours) {
        this.expirationGracePeriodHours = expirationGracePeriodHours;
    }

    public Long getExpirationWarningDays() {
        return expirationWarningDays;
    }

    public void setExpirationWarningDays(Long expirationWarningDays) {
        this.expirationWarningDays = expirationWarningDays;
    }

    public List<Properties> getPubKeyAlgProps() {
        return pubKeyAlgProps;
    }

    public void setPubKeyAlgProps(List<Properties> pubKeyAlgProps) {
        this.pubKeyAlgProps = pubKeyAlgProps;
    }

    public Integer getPubKeyLenMinDflt() {
        return pubKeyLenMinDflt;
    }

    public void setPubKeyLenMinDflt(Integer pubKeyLenMinDflt) {
        this.pubKeyLenMinDflt = pubKeyLenMinDflt;
    }
    
    public CustomExitInfo getCustomExitInfo() {
        return customExitInfo;
    }

    public void setCustomExitInfo(CustomExitInfo exitInfo) {
        this.customExitInfo = exitInfo;
    }
    
    public List<AssertionDef> getAssertionDefs() {
        return assertionDefs;
    }

    public void setAssertionDefs(List<AssertionDef> assertionDefs) {
        this.assertionDefs = assertionDefs;
    }

    public Properties getApplicationOutputs() {
        return applicationOutputs;
    }

    public void setApplicationOutputs(Properties applicationOutputs) {
        this.applicationOutputs = applicationOutputs;
    }
    
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Boolean getHostnameVerEnabled() {
		return hostnameVerEnabled;
	}

	public void setHostnameVerEnabled(Boolean hostnameVerEnabled) {
		this.hostnameVerEnabled = hostnameVerEnabled;
	}

	@Override
    public Object clone() {
        try {
            // super.clone makes a shallow copy, so every field of the clone points at the same
            // objects as the source until it is replaced below.
            CertValidationDef clone = (CertValidationDef) super.clone();
            
            // A null list stays null; any other is copied. The cast requires the list to be an
            // ArrayList.
            if (clone.getAttributeQueryDefs() != null) {
                ArrayList list = (ArrayList) clone.getAttributeQueryDefs();
                clone.setAttributeQueryDefs((ArrayList) list.clone());
            }
            
            // The exit info is cloned and then its Properties are cloned again, so edits to the
            // clone's exit properties do not reach the source. When the exit info has no
            // properties, both objects keep the same exit info reference.
            if ((clone.getCustomExitInfo() != null) && (clone.getCustomExitInfo().getProperties() != null)) {
                clone.setCustomExitInfo((CustomExitInfo) clone.getCustomExitInfo().clone());
                clone.getCustomExitInfo().setProperties((Properties) clone.getCustomExitInfo().getProperties().clone());
            }
            
            return clone;
        } catch (CloneNotSupportedException e) {
            return null; // can't happen
        }
    }

    @Override
    public boolean equals(Object obj) {
        // The inherited comparison runs first, so a difference in inherited state makes the
        // definitions unequal before any field here is looked at.
        if (!super.equals(obj)) {
            return false;
        }
        if (!(obj instanceof CertValidationDef)) {
            return false;
        }
        
        CertValidationDef other = (CertValidationDef) obj;
        // All twenty fields declared in this class are compared, each pair through
        // StringUtil.areEqual. A field added to the class must also be added here, or it takes no
        // part in equality.
        return (StringUtil.areEqual(this.crlRequired, other.crlRequired) && StringUtil.areEqual(this.processDP, other.processDP) 
               && StringUtil.areEqual(this.globalCrlDefNames, other.globalCrlDefNames) && StringUtil.areEqual(this.attributeQueryDefs, other.attributeQueryDefs) 
               && StringUtil.areEqual(this.clockSkewMarginSeconds, other.clockSkewMarginSeconds) && StringUtil.areEqual(this.expirationGracePeriodHours, other.expirationGracePeriodHours) 
               && StringUtil.areEqual(this.expirationWarningDays, other.expirationWarningDays) && StringUtil.areEqual(this.customExitInfo, other.customExitInfo) 
               && StringUtil.areEqual(this.certExtensionDefs, other.certExtensionDefs) && StringUtil.areEqual(this.pubKeyLenMinDflt, other.pubKeyLenMinDflt) 
               && StringUtil.areEqual(this.applicationOutputs, other.applicationOutputs) && StringUtil.areEqual(this.assertionDefs, other.assertionDefs)
               && StringUtil.areEqual(this.pubKeyAlgProps, other.pubKeyAlgProps) && StringUtil.areEqual(this.validateToRoot, other.validateToRoot)  
               && StringUtil.areEqual(this.validateToTrustAnchor, other.validateToTrustAnchor) && StringUtil.areEqual(this.verifySignature, other.verifySignature)  
               && StringUtil.areEqual(this.verifyNotAfter, other.verifyNotAfter) && StringUtil.areEqual(this.verifyNotBefore, other.verifyNotBefore) 
               && StringUtil.areEqual(this.description, other.description) && StringUtil.areEqual(this.hostnameVerEnabled, other.hostnameVerEnabled));
    }

    @Override
    public String toString() {
        // Gives only the inherited name and none of the settings, so two differently configured
        // definitions with the same name print the same.
        return name;
    }


}
