/*
 * Checks every certificate in a peer's chain against the FipsUtil key-length and
 * signature-algorithm rules, then optionally hands the chain to a wrapped X509TrustManager. Both
 * check methods validate first, so a chain that fails the FIPS rules is rejected with a
 * CertificateException before the wrapped manager is consulted. With no wrapped manager, passing
 * the FIPS rules alone lets the chain through. validateCert turns the FipsUtil exceptions into a
 * CertificateException whose message names the failing key length or algorithm and the
 * certificate's subject, issuer and serial number.
 */
package com.obbenor.hadrian.common.net;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Arrays;

import javax.net.ssl.X509TrustManager;

/**
 * X509TrustManager for checking if a certificate is valid for use in a
 * FIPS-enabled JVM.
 * 
 * 
 */

public class FIPSTrustManager implements X509TrustManager {

    /**
     * Optional delegate; stays null when the no-argument constructor is used.
     */
    private X509TrustManager tm;

    public FIPSTrustManager() {
    }

    public FIPSTrustManager(X509TrustManager tm) {
        this.tm = tm;
    }

    /*
     * Delegate to wrapped TrustManager (if defined). Make sure that cert chain
     * is compliant with FIPS.
     */
    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType)
            throws CertificateException {
        // The FIPS check runs before delegation, so the wrapped manager only sees chains whose
        // certificates all pass it.
        validateCertChain(chain);
        if (tm != null) {
            tm.checkClientTrusted(chain, authType);
        }
    }

    /*
     * Delegate to wrapped TrustManager (if defined). Make sure that cert chain
     * is compliant with FIPS.
     */
    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType)
            throws CertificateException {
        validateCertChain(chain);
        if (tm != null) {
            tm.checkServerTrusted(chain, authType);
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        if (tm != null) {
            return tm.getAcceptedIssuers();
        } else {
            return null;
        }
    }

    public void validateCertChain(X509Certificate[] chain)
            throws CertificateException {
        // Stops at the first certificate that fails, so later certificates in the chain are not
        // examined.
        for (X509Certificate cert : chain) {
            validateCert(cert);
        }
    }

    public void validateCert(X509Certificate cert) throws CertificateException {
        try {
            // Key length is checked before the signature algorithm, so a certificate failing both
            // reports only its key length.
            FipsUtil.validateCertificateKeyLength(cert);
            FipsUtil.validateCertificateSignatureAlgorithm(cert);
        } catch (InvalidCertKeyLengthException e) {
            // For example, a 512-bit RSA key gives "Cannot trust certificate with 512-bit public
            // key. Certificates with keys shorter than 1024 bits...", since FipsUtil's RSA minimum
            // is 1024.
            int bitLength = e.getKeyLength();
            int minKeyLength = e.getMinKeyLength();
            StringBuffer sb = new StringBuffer();
            sb.append("Cannot trust certificate with ");
            sb.append(bitLength).append("-bit public key.");
            sb.append(" Certificates with keys shorter than ");
            sb.append(minKeyLength);
            sb.append(" bits cannot be trusted in FIPS mode.");
            sb.append(" Subject=[");
            sb.append(cert.getSubjectX500Principal().toString()).append("]");
            sb.append(" Issuer=[");
            sb.append(cert.getIssuerX500Principal().toString()).append("]");
            sb.append(" SerialNum=[");
            sb.append(cert.getSerialNumber().toString()).append("]");
            throw new CertificateException(sb.toString());
        } catch (InvalidCertSignatureAlgException e) {
            String sigAlg = e.getSignatureAlgorithm();
            // Renders the approved list in bracketed form, such as "[SHA1withDSA, SHA1withRSA,
            // ...]".
            String validSigAlgs = Arrays.deepToString(e
                    .getValidSignatureAlgorithms());
            StringBuffer sb = new StringBuffer();
            sb.append("Cannot trust certificate with ");
            sb.append(sigAlg).append(" signature algorithm.");
            sb.append(" Certificates with signature algorithms other than ");
            sb.append(validSigAlgs);
            sb.append(" cannot be trusted in FIPS mode.");
            sb.append(" Subject=[");
            sb.append(cert.getSubjectX500Principal().toString()).append("]");
            sb.append(" Issuer=[");
            sb.append(cert.getIssuerX500Principal().toString()).append("]");
            sb.append(" SerialNum=[");
            sb.append(cert.getSerialNumber().toString()).append("]");
            throw new CertificateException(sb.toString());
        }
    }

}
