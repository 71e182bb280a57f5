/*
 * Records a certificate's signature algorithm and the list of valid ones beside it; the message
 * and certificate go to the FipsCertificateException constructor.
 */
package com.obbenor.hadrian.common.net;

import java.security.cert.Certificate;

/**
 * The certificate is signed with an algorithm that FIPS mode does not allow.
 */
public class InvalidCertSignatureAlgException extends FipsCertificateException {

    private String signatureAlgorithm;
    private String[] validSignatureAlgorithms;

    public InvalidCertSignatureAlgException(String msg, Certificate cert, String sigAlg, String[] validAlgs) {
        super(msg, cert);
        this.signatureAlgorithm = sigAlg;
        this.validSignatureAlgorithms = validAlgs;
    }

    public String getSignatureAlgorithm() {
        return signatureAlgorithm;
    }

    /**
     * Hands back the array given to the constructor itself, not a copy, so a caller's changes show
     * here.
     */
    public String[] getValidSignatureAlgorithms() {
        return validSignatureAlgorithms;
    }

}
