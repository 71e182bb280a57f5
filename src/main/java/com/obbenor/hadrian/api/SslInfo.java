package com.obbenor.hadrian.api;

import com.obbenor.component.common.util.StringUtil;

import java.util.List;

/**
 * SSL settings for a connection: key and trusted certificate aliases, store names, protocol, key
 * manager algorithm, cipher suites and verification flags.
 */
public class SslInfo
{
    /**
     * The name of the private key containing alias corresponding to a server certificate.
     * If the connection uses client verification, this alias is also used for the client certificate.
     */
    private String keyCertName;

    /**
     * A list of aliases corresponding to a set of public certificates.
     */
    private List<String> trustedCertNames;

    /**
     * Represents the keyStore file on which the private key-certificate pair resides in a file-based engine 
     * [CLIENT_SSP, SEAS Adapter]  
     */
    private String keyStoreName;
    /**
     * Represents the trustStore file on which the list of trusted certificates (for client) 
     * reside in a file-based engine [CLIENT_SSP, SEAS Adapter]  
     */
    private String trustStoreName;
    
    private String protocol;
    
    private String keyManagerAlgorithm;
    
    private List<String> cipherSuites;
    
    /**
     * Represents whether we need to do client authentication
     * or do we have to complete the client's X509Certificate chain.
     */
    private Boolean clientAuthentication;
    
    /**
     * Represents whether we need to do client authentication
     * or do we have to complete the client's X509Certificate chain. (For Client Depth - client certificate)
     */
    private Boolean clientAuthenticationCD;
    
    /**
     * Represents whether we need to send close notify alert on 
     * Connection close or not.
     */
    private Boolean ccc;
    
    /**
     * Represents whether common name in received certificate needs to be verified.
     */
    private Boolean verifyCommonName;
    
    /**
     * Represents common name in received certificate.
     */
    private String certificateCommonName;
    
    public List<String> getCipherSuites() {
		return cipherSuites;
	}

	/**
	 * The list is stored by reference, so later changes to the caller's list show up here and
	 * affect equals.
	 */
	public void setCipherSuites(List<String> cipherSuites) {
		this.cipherSuites = cipherSuites;
	}

	public String getProtocol() {
		return protocol;
	}

	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}

	public String getKeyManagerAlgorithm() {
		return keyManagerAlgorithm;
	}

	/**
	 * The parameter keyManagerAlgo is stored in keyManagerAlgorithm.
	 */
	public void setKeyManagerAlgorithm(String keyManagerAlgo) {
		this.keyManagerAlgorithm = keyManagerAlgo;
	}
	
	public String getCertificateCommonName() {
		return certificateCommonName;
	}

	public void setCertificateCommonName(String certificateCommonName) {
		this.certificateCommonName = certificateCommonName;
	}

	/**
	 * Null means the setting was never given, which is distinct from false.
	 */
	public Boolean getVerifyCommonName() {
		return verifyCommonName;
	}

	public void setVerifyCommonName(Boolean verifyCommonName) {
		this.verifyCommonName = verifyCommonName;
	}

	public Boolean getCcc() {
		return ccc;
	}

	/**
	 * Null means unset. True asks for a close-notify alert when the connection closes.
	 */
	public void setCcc(Boolean ccc) {
		this.ccc = ccc;
	}

	/**
     * Returns a value indicating whether we need to do client authentication
     * or do we have to complete the client's X509Certificate chain.
     *
     * @return False indicates Server Depth.
     * 			True indicates Client Depth
     */
    public Boolean getClientAuthentication()
    {
        return clientAuthentication;
    }

    /**
     * Specifies whether we need to do client authentication
     * or do we have to complete the client's X509Certificate chain.
     *
     * @param clientAuthentication False indicates Server Depth.
     * 			   				   True indicates Client Depth
     */
    public void setClientAuthentication(Boolean clientAuthentication)
    {
        this.clientAuthentication = clientAuthentication;
    }
    
    /**
     * Returns a value indicating whether we need to do client authentication
     * or do we have to complete the client's X509Certificate chain. (For Client Depth - client certificate)
     *
     * @return False indicates Server Depth.
     * 			True indicates Client Depth
     */
    public Boolean getClientAuthenticationCD()
    {
        return clientAuthenticationCD;
    }

    /**
     * Specifies whether we need to do client authentication
     * or do we have to complete the client's X509Certificate chain. (For Client Depth - client certificate)
     *
     * @param clientAuthenticationCD False indicates Server Depth.
     * 			   				   True indicates Client Depth
     */
    public void setClientAuthenticationCD(Boolean clientAuthenticationCD)
    {
        this.clientAuthenticationCD = clientAuthenticationCD;
    }

    /**
     * Returns the name of private key containing alias corresponding to a server certificate.
     *
     * @return the name of the private key
     */
    public String getKeyCertName() {
        return keyCertName;
    }

    /**
     * Specifies the name of private key containing alias corresponding to a server certificate.
     *
     * @param keyCertName The name of the private key
     */
    public void setKeyCertName(String keyCertName) {
        this.keyCertName = keyCertName;
    }

    /**
     * Returns a list of aliases corresponding to a set of public certificates.
     *
     * @return the list of certificate names
     */
    public List<String> getTrustedCertNames() {
        return trustedCertNames;
    }

    /**
     * Specifies a list of aliases corresponding to a set of public certificates.
     *
     * @param trustedCertNames The list of certificate names
     */
    public void setTrustedCertNames(List<String> trustedCertNames) {
        // The list is stored by reference and shared with the caller; changing it later changes
        // what equals compares.
        this.trustedCertNames = trustedCertNames;
    }

    /**
     * Identity returns true at once. Otherwise protocol, trusted cert names, ccc,
     * clientAuthentication, keyCertName, verifyCommonName, certificateCommonName and cipherSuites
     * must all match.
     */
    public boolean equals(Object obj) {

        if (this == obj) return true;
        if (! (obj instanceof SslInfo)) return false;

        SslInfo other = (SslInfo) obj;
        return (StringUtil.areEqual(protocol, other.protocol)
        				&& StringUtil.areEqual(trustedCertNames, other.trustedCertNames)
        				&& StringUtil.areEqual(ccc, other.ccc)
        				&& StringUtil.areEqual(clientAuthentication, other.clientAuthentication)
        				&& StringUtil.areEqual(keyCertName, other.keyCertName)
        				&& StringUtil.areEqual(verifyCommonName, other.verifyCommonName)
        				&& StringUtil.areEqual(certificateCommonName, other.certificateCommonName)
        				&& StringUtil.areEqual(cipherSuites, other.cipherSuites)
        				);
    }

    public int hashCode() {
        // Hashes protocol alone, or 7 when it is null. Equal objects share a protocol, so this
        // agrees with equals.
        return protocol != null ? protocol.hashCode() : 7;
    }

	public String getKeyStoreName() {
		return keyStoreName;
	}

	public void setKeyStoreName(String keyStoreName) {
		this.keyStoreName = keyStoreName;
	}

	public String getTrustStoreName() {
		return trustStoreName;
	}

	public void setTrustStoreName(String trustStoreName) {
		this.trustStoreName = trustStoreName;
	}
}
