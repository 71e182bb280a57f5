/*
 * Exception carrying the key size of a rejected certificate next to the required minimum. The size
 * comes from the certificate's public key: the RSA modulus bit length, or the bit length of the
 * DSA public value Y. For a null certificate or any other key type it stays 0.
 */
package com.obbenor.hadrian.common.net;

import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.interfaces.DSAPublicKey;
import java.security.interfaces.RSAPublicKey;

public class InvalidCertKeyLengthException extends FipsCertificateException {
    private int keyLength;
    private int minKeyLength;

    public InvalidCertKeyLengthException(String msg, Certificate cert, int minKeyLength) {
        super(msg, cert);

        if (cert != null) {
            PublicKey pubKey = cert.getPublicKey();
            if (pubKey instanceof RSAPublicKey) {
                keyLength = ((RSAPublicKey) pubKey).getModulus().bitLength();
            } else if (pubKey instanceof DSAPublicKey) {
                keyLength = ((DSAPublicKey) pubKey).getY().bitLength();
            }
        }

        this.minKeyLength = minKeyLength;
    }

    public int getKeyLength() {
        return keyLength;
    }

    public int getMinKeyLength() {
        return minKeyLength;
    }
}
