/*
 * Checked exception that carries a message together with the certificate it concerns, returned by
 * getCertificate.
 */
package com.obbenor.hadrian.common.net;

import java.security.cert.Certificate;

public class FipsCertificateException extends Exception {

    private Certificate cert;

    public FipsCertificateException(String msg, Certificate cert) {
        super(msg);
        this.cert = cert;
    }

    public Certificate getCertificate() {
        return cert;
    }

}
