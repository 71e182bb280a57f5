package com.obbenor.hadrian.api;

import com.obbenor.component.common.util.StringUtil;

/**
 * This definition will contain necessary parameters to decided the handling of 
 * a response to the initiator of a request.
 */
public class SeaWSResponseInterceptor
{
    //X500Name of certificate to be used for verifying the digital signature of incoming messages
    private String verificationCertificate;
    //X500Name of certificate the private key of which can be used to decrypt the encrypted incoming messages
    private String decryptionCertificate;
    // this is the actual header field that has the credentials.
    private String requestUserNameToken;
    
    /**
     * @return X500Name of certificate to be used for verifying the digital signature of incoming messages
     */
    public String getVerificationCertificate() {
		return verificationCertificate;
	}
    /**
     * @return X500Name of certificate the private key of which can be used to decrypt the encrypted incoming messages
     */
	public String getDecryptionCertificate() {
		return decryptionCertificate;
	}
	
	/**
	 * @return the String, attribute name that has the user information
	 */
	public String getRequestUserNameToken() {
		return requestUserNameToken;
	}
	
	/**
	 * @param verificationCertificate the verificationCertificate to set
	 */
	public void setVerificationCertificate(String verificationCertificate) {
		this.verificationCertificate = verificationCertificate;
	}
	/**
	 * @param decryptionCertificate the decryptionCertificate to set
	 */
	public void setDecryptionCertificate(String decryptionCertificate) {
		this.decryptionCertificate = decryptionCertificate;
	}
	/**
	 * @param requestUserNameToken sets the name of the attribute that contains user information
	 */
	public void setRequestUserNameToken(String requestUserNameToken) {
		this.requestUserNameToken = requestUserNameToken;
	}
	
	
	

	/**
	 * The result is exactly that of equalsHelper.
	 */
	public boolean equals(Object obj) {
		if (!equalsHelper(obj)) {
			return false;
		}
		return true;
	}

	/**
	 * Identity returns true at once. Otherwise requestUserNameToken, decryptionCertificate and
	 * verificationCertificate must all match; null or another class gives false.
	 */
	private boolean equalsHelper(Object obj) {
		if (this == obj) return true;
		if (!(obj instanceof SeaWSResponseInterceptor))
		{
			return false;
		}
		SeaWSResponseInterceptor other = (SeaWSResponseInterceptor)obj;
		return
        (

        		StringUtil.areEqual(requestUserNameToken, other.requestUserNameToken)
        		&&    StringUtil.areEqual(decryptionCertificate, other.decryptionCertificate)
        		&&    StringUtil.areEqual(verificationCertificate, other.verificationCertificate)
        );
	}

	/**
	 * Only verificationCertificate is hashed, so changing it while the object sits in a hash-based
	 * collection makes it unfindable there.
	 */
	public int hashCode() {
        return (verificationCertificate == null ? 0 : verificationCertificate.hashCode());
	}
}
