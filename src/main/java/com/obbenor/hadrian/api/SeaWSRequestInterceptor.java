package com.obbenor.hadrian.api;

import com.obbenor.component.common.util.StringUtil;

/**
 * This definition will contain necessary parameters to decide the way 
 * a request service should handle the request if handled through web services.
 */
public class SeaWSRequestInterceptor
{
    /**
     * Boolean and Integer wrappers let each flag and the interval stay null when nothing was
     * configured, which is distinct from false or zero.
     */
    private Boolean mustUnderstand;
    private Boolean insertTimestamp;
    private Boolean supportUserNameToken;
    private String actor;
    
    private String responseUserNameToken;
    private Integer timeStampInterval;
    // X500Name of certificate the private key of which can be used to sign the request content
    private String signingCertificate;
    // XMLSignature algorithm used for creating the digital signature
    private String signingAlg;
    // KeyIdentifier's type to be used for the signature element
    private String signingKeyId;
    // XMLSignature algorithm used for data canoncalization in digital signature
    private String canoncalization;
    // X500Name of certificate to be used for encrypting the request content
    private String encryptionCertificate;
    // used to encrypt symmetric encryption key
    private String keyEncodingAlg;
    // KeyIdentifier's type to be used for the signature element
    private String encryptionKeyId;
    // encryption algo used for encrypting the request content. 
    private String symmetricAlg;
    // signingEncryptionOrder : indicates, if signature has to be included in encryption or vice versa
    // EncryptThenSign - encrypted data is signed and SignThenEncrypt - data is encrypted along with signature
    private String signingEncryptionOrder;

    /**
     * @return the must understand flag set at endpoint. 
     */
    public Boolean getMustUnderstand() {
		return mustUnderstand;
	}

    /**
     * @return the flag indication to insert a timestamp with every message.
     */
	public Boolean getInsertTimestamp() {
		return insertTimestamp;
	}

	/**
	 * @return whether the server supports a username token
	 */
	public Boolean getSupportUserNameToken() {
		return supportUserNameToken;
	}

	/**
	 * @return the actor String supported by server
	 */
	public String getActor() {
		return actor;
	}

	public String getResponseUserNameToken() {
		return responseUserNameToken;
	}

	/**
	 * Stored and returned as given; null when no interval was set.
	 */
	public Integer getTimeStampInterval() {
		return timeStampInterval;
	}

	/**
	 * @return X500Name of certificate the private key of which can be used to sign the request content
	 */
	public String getSigningCertificate() {
		return signingCertificate;
	}

	/**
	 * @return XMLSignature algorithm used for creating the digital signature
	 */
	public String getSigningAlg() {
		return signingAlg;
	}

	/**
	 * @return KeyIdentifier's type to be used for the signature element
	 */
	public String getSigningKeyId() {
		return signingKeyId;
	}

	/**
	 * @return canoncalization XMLSignature algorithm used for data canoncalization in digital signature
	 */
	public String getCanoncalization() {
		return canoncalization;
	}

	/**
	 * @return X500Name of certificate to be used for encrypting the request content
	 */
	public String getEncryptionCertificate() {
		return encryptionCertificate;
	}

	/**
	 * Algorithm that encrypts the symmetric key, per the field's comment.
	 */
	public String getKeyEncodingAlg() {
		return keyEncodingAlg;
	}

	public String getEncryptionKeyId() {
		return encryptionKeyId;
	}

	/**
	 * Algorithm that encrypts the request content itself.
	 */
	public String getSymmetricAlg() {
		return symmetricAlg;
	}

	/**
	 * @return the order in which signing and encryption is to be done.
	 */
	public String getSigningEncryptionOrder() {
		return signingEncryptionOrder;
	}

	/**
	 * @param sets the flag indication whether the server is mustUnderstand
	 */
	public void setMustUnderstand(Boolean mustUnderstand) {
		this.mustUnderstand = mustUnderstand;
	}

	/**
	 * @param sets the flag indication to insert a timestamp
	 */
	public void setInsertTimestamp(Boolean insertTimestamp) {
		this.insertTimestamp = insertTimestamp;
	}

	/**
	 * @param sets the flag indication whether the server supports a UserNameToken
	 */
	public void setSupportUserNameToken(Boolean supportUserNameToken) {
		this.supportUserNameToken = supportUserNameToken;
	}

	/**
	 * @param the actor attribute for the message
	 */
	public void setActor(String actor) {
		this.actor = actor;
	}

	public void setResponseUserNameToken(String responseUserNameToken) {
		this.responseUserNameToken = responseUserNameToken;
	}

	/**
	 * No range check is made; any value, including null or a negative number, is kept as is.
	 */
	public void setTimeStampInterval(Integer timeStampInterval) {
		this.timeStampInterval = timeStampInterval;
	}

	/**
	 * @param signingCertificate the signingCertificate to set
	 */
	public void setSigningCertificate(String signingCertificate) {
		this.signingCertificate = signingCertificate;
	}

	/**
	 * @param signingAlg the signingAlg to set
	 */
	public void setSigningAlg(String signingAlg) {
		this.signingAlg = signingAlg;
	}

	/**
	 * @param signingKeyId the signingKeyId to set
	 */
	public void setSigningKeyId(String signingKeyId) {
		this.signingKeyId = signingKeyId;
	}

	/**
	 * @param canoncalization the canoncalization to set
	 */
	public void setCanoncalization(String canoncalization) {
		this.canoncalization = canoncalization;
	}

	/**
	 * @param encryptionCertificate the encryptionCertificate to set
	 */
	public void setEncryptionCertificate(String encryptionCertificate) {
		this.encryptionCertificate = encryptionCertificate;
	}

	/**
	 * @param keyEncodingAlg the keyEncodingAlg to set
	 */
	public void setKeyEncodingAlg(String keyEncodingAlg) {
		this.keyEncodingAlg = keyEncodingAlg;
	}

	/**
	 * @param encryptionKeyId the encryptionKeyId to set
	 */
	public void setEncryptionKeyId(String encryptionKeyId) {
		this.encryptionKeyId = encryptionKeyId;
	}

	/**
	 * @param symmetricAlg the symmetricAlg to set
	 */
	public void setSymmetricAlg(String symmetricAlg) {
		this.symmetricAlg = symmetricAlg;
	}

	/**
	 * @param signingEncryptionOrder the signingEncryptionOrder to set
	 */
	public void setSigningEncryptionOrder(String signingEncryptionOrder) {
		// hashCode depends only on this field, so changing it while the object is held in a
		// hash-based collection makes it unfindable there.
		this.signingEncryptionOrder = signingEncryptionOrder;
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
	 * Identity returns true at once. Otherwise all fifteen fields must match, from
	 * signingEncryptionOrder through mustUnderstand. A null or a non-interceptor object gives
	 * false.
	 */
	private boolean equalsHelper(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof SeaWSRequestInterceptor))
        {
            return false;
        }
        SeaWSRequestInterceptor other = (SeaWSRequestInterceptor)obj;
        return
        (
        		StringUtil.areEqual(signingEncryptionOrder, other.signingEncryptionOrder)
        		&&    StringUtil.areEqual(symmetricAlg, other.symmetricAlg)
        		&&    StringUtil.areEqual(encryptionKeyId, other.encryptionKeyId)
        		&&    StringUtil.areEqual(keyEncodingAlg, other.keyEncodingAlg)
        		&&    StringUtil.areEqual(encryptionCertificate, other.encryptionCertificate)
        		&&    StringUtil.areEqual(canoncalization, other.canoncalization)
        		&&    StringUtil.areEqual(signingKeyId, other.signingKeyId)
        		&&    StringUtil.areEqual(signingAlg, other.signingAlg)
        		&&    StringUtil.areEqual(signingCertificate, other.signingCertificate)
        		&&    StringUtil.areEqual(timeStampInterval, other.timeStampInterval)
        		&&    StringUtil.areEqual(responseUserNameToken, other.responseUserNameToken)
        		&&    StringUtil.areEqual(actor, other.actor)
        		&&    StringUtil.areEqual(supportUserNameToken, other.supportUserNameToken)
        		&&    StringUtil.areEqual(insertTimestamp, other.insertTimestamp)
        		&&    StringUtil.areEqual(mustUnderstand, other.mustUnderstand)
        		);
	}
	
	/**
	 * Only signingEncryptionOrder is hashed. This agrees with equals, because equal objects share
	 * that field, but every interceptor with the same order, or none, collides.
	 */
	public int hashCode() {
        return (signingEncryptionOrder == null ? 0 : signingEncryptionOrder.hashCode());
	}
}
