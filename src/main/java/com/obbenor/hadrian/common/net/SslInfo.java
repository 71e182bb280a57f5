package com.obbenor.hadrian.common.net;

import com.obbenor.component.common.util.StringUtil;
import com.obbenor.hadrian.api.AbstractConfigInfo;
import com.obbenor.hadrian.api.SysTruststoreDef;
import com.obbenor.hadrian.common.system.Registry;
import com.obbenor.hadrian.common.system.RegistryLocator;

import java.util.Iterator;
import java.util.List;
import java.util.Properties;

/**
 *
 * Class used to contain SSL-specific information used by both client and
 * Server applications for that particular application. The information
 * contained within this class primarily deals with the setup and configuration
 * of the JSSE.
 *
 */
public class SslInfo extends AbstractConfigInfo {

    /**
     * Keys for the properties built by toProperties and getDefaultProperties. A key is written
     * only when it has a value.
     */
    public static final String CLIENT_ALIAS = "CLIENT_ALIAS";

    public static final String PROTOCOL = "PROTOCOL";
    public static final String CIPHER_SUITES = "CIPHER_SUITES";
    public static final String SERVER_ALIAS = "SERVER_ALIAS";
    public static final String KEY_MANAGER_ALGORITHM = "KEY_MANAGER_ALGORITHM";
    public static final String KEY_STORE_FILE = "KEY_STORE_FILE";
    public static final String KEY_STORE_PASSWORD = "KEY_STORE_PASSWORD";
    public static final String KEY_STORE_TYPE = "KEY_STORE_TYPE";

    public static final String TRUST_MANAGER_ALGORITHM = "TRUST_MANAGER_ALGORITHM";
    public static final String TRUST_STORE_FILE = "TRUST_STORE_FILE";
    public static final String TRUST_STORE_TYPE = "TRUST_STORE_TYPE";
    public static final String TRUST_STORE_PASSWORD = "TRUST_STORE_PASSWORD";

    /**
     * getDefaultProperties falls back to these when the registry entry leaves the key store file,
     * password or type unset.
     */
    public static final String DEFAULT_KEY_STORE_FILE = "../conf/system/keystore";
    public static final String DEFAULT_KEY_STORE_PASSWORD = "password";
    public static final String DEFAULT_KS_TYPE = "JKS";

    public static final String CLIENT_AUTH = "CLIENT_AUTH";


    private String clientAlias;
    private String serverAlias;
    private String keyStoreFile;
    private String keyStorePassword;
    private String trustStoreFile;
    private String trustStorePassword;
    private List cipherSuites;
    private String protocol;
    private String keyStoreType;
    private String trustStoreType;
    private String keyManagerAlgorithm;
    private String trustManagerAlgorithm;
    private String clientAuthentication;
    
    
    public SslInfo() {
    }
    
    public String getClientAuthentication() {
        return this.clientAuthentication;
    }
    
    public void setClientAuthentication(String clientAuthentication) {
        this.clientAuthentication = clientAuthentication;
    }

    public String getClientAlias() {
        return clientAlias;
    }

    public void setClientAlias(String alias) {
        clientAlias = alias;
    }

    public String getServerAlias() {
        return serverAlias;
    }

    public void setServerAlias(String serverAlias) {
        this.serverAlias = serverAlias;
    }

    public String getKeyManagerAlgorithm(){
        return keyManagerAlgorithm;
    }

    public void setKeyManagerAlgorithm(String keyManagerAlgo){
        keyManagerAlgorithm = keyManagerAlgo;
    }

    public String getKeyStoreFile() {
        return keyStoreFile;
    }

    public void setKeyStoreFile(String keyStoreFile) {
        this.keyStoreFile = keyStoreFile;
    }

    public String getKeyStorePassword() {
        return keyStorePassword;
    }

    public void setKeyStorePassword(String keyStorePassword) {
        this.keyStorePassword = keyStorePassword;
    }

    public String getKeyStoreType() {
        return keyStoreType;
    }

    public void setKeyStoreType(String keyStoreType) {
        this.keyStoreType = keyStoreType;
    }
    
    public void setCipherSuites(List cipherSuites) {
        this.cipherSuites = cipherSuites;
    }

    public List getCipherSuites(){
        return cipherSuites;
    }

    public String getProtocol(){
        return protocol;
    }
    
    public void setProtocol(String protocol){
        this.protocol = protocol;
    }


    public String getTrustManagerAlgorithm(){
        return trustManagerAlgorithm;
    }

    public void setTrustManagerAlgorithm(String trustManagerAlgo){
        trustManagerAlgorithm = trustManagerAlgo;
    }


    public String getTrustStoreFile(){
        return trustStoreFile;
    }

    public void setTrustStoreFile(String trustStoreFile){
        this.trustStoreFile = trustStoreFile;
    }

    public String getTrustStorePassword(){
        return trustStorePassword;
    }

    public void setTrustStorePassword(String trustStorePassword){
        this.trustStorePassword = trustStorePassword;
    }

    public String getTrustStoreType(){
        return trustStoreType;
    }

    public void setTrustStoreType(String trustStoreType){
        this.trustStoreType = trustStoreType;
    }


    /*-------------------------------------------------[ Helper methods ]---------------------------------------------*/
    /**
     * Determines the value of each attribute for which a property may be specified and sets
     * the corresponding property of the Properties Object passed in.  Any non-null property
     * already present in the Properties Object passed in will override the values set on this
     * class, but only for that particular property.
     *
     * @param props The properties to be used as "overrides".
     */
    public Properties toProperties(Properties props) {    	
        // Entries in props replace same-named entries here. Only the own entries of props are
        // copied, not its defaults layer. Example: this object gives PROTOCOL=TLS and props holds
        // PROTOCOL=SSL, so the result holds SSL. A null props throws NullPointerException.
        Properties newProps = toProperties();
        newProps.putAll(props);
        return newProps;
    }
    
    /**
     * Determines the value of each attribute for which a property may be specified and sets
     * the corresponding property of the Properties Object returned at its "effective" value,
     * meaning, the value as can be successfully obtained from this class.  Values not specified
     * on this class fall back to the system default values.
     */
    public Properties toProperties() {    	
        // System defaults sit in the defaults layer. They show through getProperty and
        // propertyNames but not through get, keySet or size. The registry is read again on every
        // call.
        Properties props = new Properties(SslInfo.getDefaultProperties());
        // Only non-null fields become own entries, so an unset field falls back to the system
        // default.
        props.putAll(toPropertiesNoDflts());
        return props;
    }
    
    /**
     * Determines the value of each attribute for which a property may be specified, and
     * sets the corresponding property of the Properties Object returned.
     */
    public Properties toPropertiesNoDflts() {
    	return toPropertiesNoDflts(new Properties());
    }
    
    /**
     * Just like toPropertiesNoDflts(), but results are appended to the properties Object passed
     * in.
     */
    public  Properties toPropertiesNoDflts(Properties props) {
        setPropertyNoDflts(props, CLIENT_AUTH, clientAuthentication);
        setPropertyNoDflts(props, CLIENT_ALIAS, clientAlias);
        setPropertyNoDflts(props, SERVER_ALIAS, serverAlias);
        setPropertyNoDflts(props, KEY_STORE_FILE, keyStoreFile);
        setPropertyNoDflts(props, KEY_STORE_PASSWORD, keyStorePassword);
        setPropertyNoDflts(props, TRUST_STORE_FILE, trustStoreFile);
        setPropertyNoDflts(props, TRUST_STORE_PASSWORD, trustStorePassword);
        setPropertyNoDflts(props, PROTOCOL, protocol);
        setPropertyNoDflts(props, KEY_STORE_TYPE, keyStoreType);
        setPropertyNoDflts(props, TRUST_STORE_TYPE, trustStoreType);
        setPropertyNoDflts(props, KEY_MANAGER_ALGORITHM, keyManagerAlgorithm);
        setPropertyNoDflts(props, TRUST_MANAGER_ALGORITHM, trustManagerAlgorithm);
        
        //when setting cipher suites, pass in the actual String that was passed in
        //that way, we won't end up with a property called "default" if that's what was passed in
        //as it'll be interpreted as a String
        String ciphers = null;
        List list = getCipherSuites();
	    // Example: ["A","B"] joins to "A B " with a trailing space. An empty list gives "", which
	    // is still stored. A null list stores nothing. Every element must be a String, or the cast
	    // throws ClassCastException.
	    if (list != null) {
	    	ciphers = "";
	    	for (Iterator iter = list.iterator(); iter.hasNext();) {
	    		ciphers += (String) iter.next() + " ";
	    	}
	    }
        setPropertyNoDflts(props, CIPHER_SUITES, ciphers);
        return props;
    }
    
    /**
     * Set the property, but don't set a default.
     */
    private void setPropertyNoDflts(Properties props, String name, String value) {
    	// Properties rejects null values, so null fields are left out rather than set.
    	if (value != null) props.setProperty(name, value);
    }
    
    
    /**
     * Returns a Properties Object with Default values set from protected system
     * default entries in the registry, falling back to built-in defaults where
     * there are any.
     */
    public static Properties getDefaultProperties() {
        // The entry may be absent. An empty SslInfo then makes every system value null, so only
        // the fallbacks below apply. An entry of another type makes this cast throw
        // ClassCastException.
        SslInfo systemSslInfo = (SslInfo) RegistryLocator.getRegistry().get(Registry.DEF_SSL_INFO);
        if (systemSslInfo == null) {
            systemSslInfo = new SslInfo();
        }
        
        SysTruststoreDef sysTsDef = (SysTruststoreDef) RegistryLocator.getRegistry().get(Registry.DEF_TRUST_STORE);
       
        if (sysTsDef == null) {
            sysTsDef = new SysTruststoreDef();
        }
        // This runs on the registry entry and on a fresh instance alike, before its getters supply
        // fallbacks.
        sysTsDef.initDefaults();
        
        Properties props = new Properties();
        // These are the values that may have default data stored protected
        setProperty(props, CLIENT_ALIAS, systemSslInfo.getClientAlias(), null);
        setProperty(props, SERVER_ALIAS, systemSslInfo.getServerAlias(), null);
        setProperty(props, KEY_STORE_FILE, systemSslInfo.getKeyStoreFile(), DEFAULT_KEY_STORE_FILE);
        setProperty(props, KEY_STORE_PASSWORD, systemSslInfo.getKeyStorePassword(), DEFAULT_KEY_STORE_PASSWORD);
        setProperty(props, TRUST_STORE_FILE, systemSslInfo.getTrustStoreFile(), sysTsDef.getTrustStoreFile());
        setProperty(props, TRUST_STORE_PASSWORD, systemSslInfo.getTrustStorePassword(), sysTsDef.getTrustStorePassword());
        setProperty(props, PROTOCOL, systemSslInfo.getProtocol(), null);
        setProperty(props, KEY_STORE_TYPE, systemSslInfo.getKeyStoreType(), DEFAULT_KS_TYPE);
        setProperty(props, TRUST_STORE_TYPE, systemSslInfo.getTrustStoreType(), sysTsDef.getTrustStoreType());
        setProperty(props, KEY_MANAGER_ALGORITHM, systemSslInfo.getKeyManagerAlgorithm(), null);
        setProperty(props, TRUST_MANAGER_ALGORITHM, systemSslInfo.getTrustManagerAlgorithm(), sysTsDef.getTrustManagerAlgorithm());

        //"default" is stored for the cipher suites only when the system entry has no list
        String ciphers = null;
        // This is the same join as in toPropertiesNoDflts. An empty list yields "", which is
        // non-null and so keeps "default" out.
        List list = systemSslInfo.getCipherSuites();
		if (list != null) {
			ciphers = "";
			for (Iterator iter = list.iterator(); iter.hasNext();) {
				ciphers += (String) iter.next() + " ";
			}
		}
        setProperty(props, CIPHER_SUITES, ciphers, "default");
        return props;
    }
    
    /**
     * sysValue wins over def. When both are null nothing is set, since Properties does not accept
     * null values.
     */
    private static void setProperty(Properties props, String name, String sysValue, String def) {
        if (sysValue != null) {
            props.setProperty(name, sysValue);
        }
        else if (def != null) {
            props.setProperty(name, def);
        }
    }

    
    /*------------------------------------------------[ Overriden Methods ]-------------------------------------------*/
    public boolean equals(Object obj) {
        // Starts true and is cleared only by the cipher suite checks. The string fields are
        // compared after these checks.
        boolean isEqual = true;

        if (this == obj) {
            return (true);
        }

        if (obj instanceof SslInfo == false) {
            return (false);
        }
        SslInfo other = (SslInfo)obj;

        //Check the cipher suites list
        if (this.cipherSuites != null) {
            // The lists are equal only with the same size and equal elements in the same order.
            // Two null lists also count as equal.
            if (other.cipherSuites == null || (this.cipherSuites.size() != other.cipherSuites.size())) {
                isEqual = false;
            }
            else {
                for (int i = 0; i < this.cipherSuites.size(); i++) {
                    if (!this.cipherSuites.get(i).equals(other.cipherSuites.get(i))) {
                        isEqual = false;
                        break;
                    }
                }
            }
        }
        else if (other.cipherSuites != null) {
            isEqual = false;
        }
       
        return isEqual && StringUtil.areEqual(this.clientAlias, other.clientAlias) &&
                          StringUtil.areEqual(this.clientAuthentication, other.clientAuthentication) &&
                          StringUtil.areEqual(this.serverAlias, other.serverAlias) &&
                          StringUtil.areEqual(this.keyStoreFile, other.keyStoreFile) &&
                          StringUtil.areEqual(this.keyStorePassword, other.keyStorePassword) &&
                          StringUtil.areEqual(this.trustStoreFile, other.trustStoreFile) &&
                          StringUtil.areEqual(this.trustStorePassword, other.trustStorePassword) &&
                          StringUtil.areEqual(this.protocol, other.protocol) &&
                          StringUtil.areEqual(this.keyStoreType, other.keyStoreType) &&
                          StringUtil.areEqual(this.trustStoreType, other.trustStoreType) &&
                          StringUtil.areEqual(this.keyManagerAlgorithm, other.keyManagerAlgorithm) &&
                          StringUtil.areEqual(this.trustManagerAlgorithm, other.trustManagerAlgorithm);
    }
    
    public int hashCode() {
        // Uses only trustStoreFile, which equals also compares, so equal objects share a hash. A
        // null file hashes to 7.
        return (trustStoreFile != null ? trustStoreFile.hashCode() : 7);
    }
    
}
