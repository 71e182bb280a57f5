package com.obbenor.hadrian.common.net;

import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.security.interfaces.DSAPublicKey;
import java.security.interfaces.ECPublicKey;
import java.security.interfaces.RSAPublicKey;
import java.util.HashMap;
import java.util.Map;

public class FipsUtil {

    public static final int FIPS_MIN_KEY_LENGTH = 1024;

    public static final int FIPS_MIN_KEY_LENGTH_RSA = 1024;

    public static final int FIPS_MIN_KEY_LENGTH_EC = 256;

    /**
     * The list of cipher suite strings approved for use with the IBM JSSE
     * Provider (JSSE 6) with FIPS.
     * 
     * ref:
     * http://www.iana.org/assignments/tls-parameters/tls-parameters.xml#tls-
     * parameters-4
     * 
     */
    public static final String[] FIPS_IBM_JSSE6_CIPHERS = {
            // TLS ciphersuites...
            "TLS_RSA_WITH_AES_128_CBC_SHA",
            "TLS_RSA_WITH_AES_256_CBC_SHA",
            "TLS_RSA_WITH_3DES_EDE_CBC_SHA",
            // SSL aliases
            "SSL_RSA_WITH_AES_128_CBC_SHA",
            "SSL_RSA_WITH_AES_256_CBC_SHA",
            "SSL_RSA_WITH_3DES_EDE_CBC_SHA",
    };

    /**
     * The list of cipher suite strings that should be considered GOOD and
     * approved for use in FIPS mode.
     * 
     * Note: cipher names are listed in both the "SSL_..." and "TLS_..." forms,
     * since the code does a direct comparison for a matching cipher name.
     * 
     * ref:
     * http://www.iana.org/assignments/tls-parameters/tls-parameters.xml#tls-
     * parameters-4
     * 
     */
    public static final String[] FIPS_CIPHERS = {
            // TLS ciphersuites...
            "TLS_RSA_WITH_AES_128_CBC_SHA",
            "TLS_RSA_WITH_AES_256_CBC_SHA",
            "TLS_RSA_WITH_3DES_EDE_CBC_SHA",
            // SSL aliases
            "SSL_RSA_WITH_AES_128_CBC_SHA",
            "SSL_RSA_WITH_AES_256_CBC_SHA",
            "SSL_RSA_WITH_3DES_EDE_CBC_SHA",

            // EC ciphers
            // TLS ciphersuites...
            "TLS_ECDHE_ECDSA_WITH_AES_256_GCM_SHA384",
            "TLS_ECDHE_ECDSA_WITH_AES_256_CBC_SHA384",
            "TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256",
            "TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA256",
            "TLS_ECDHE_RSA_WITH_AES_256_GCM_SHA384",
            "TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA384",
            "TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256",
            "TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA256",

            "TLS_ECDHE_ECDSA_WITH_AES_256_CBC_SHA",
            "TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA",
            "TLS_ECDHE_ECDSA_WITH_3DES_EDE_CBC_SHA",
            "TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA",
            "TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA",
            "TLS_ECDHE_RSA_WITH_3DES_EDE_CBC_SHA",

            // SSL aliases
            "SSL_ECDHE_ECDSA_WITH_AES_256_GCM_SHA384",
            "SSL_ECDHE_ECDSA_WITH_AES_256_CBC_SHA384",
            "SSL_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256",
            "SSL_ECDHE_ECDSA_WITH_AES_128_CBC_SHA256",
            "SSL_ECDHE_RSA_WITH_AES_256_GCM_SHA384",
            "SSL_ECDHE_RSA_WITH_AES_256_CBC_SHA384",
            "SSL_ECDHE_RSA_WITH_AES_128_GCM_SHA256",
            "SSL_ECDHE_RSA_WITH_AES_128_CBC_SHA256",
            "SSL_ECDHE_ECDSA_WITH_AES_256_CBC_SHA",
            "SSL_ECDHE_ECDSA_WITH_AES_128_CBC_SHA",
            "SSL_ECDHE_ECDSA_WITH_3DES_EDE_CBC_SHA",
            "SSL_ECDHE_RSA_WITH_AES_256_CBC_SHA",
            "SSL_ECDHE_RSA_WITH_AES_128_CBC_SHA",
            "SSL_ECDHE_RSA_WITH_3DES_EDE_CBC_SHA",
    };

    /**
     * The list of GOOD signature algorithms for use in FIPS mode. Note: The
     * format of each entry is hash algorithm "with" public key algorithm,
     * matched exactly against the certificate's signature algorithm name.
     */
    public static final String[] FIPS_SIGNATURE_ALGORITHMS = {
            "SHA1withDSA",
            "SHA1withRSA",
            "SHA2withRSA",
            "SHA3withRSA",
            "SHA5withRSA",
            "SHA1withECDSA",
            "SHA2withECDSA",
            "SHA3withECDSA",
            "SHA5withECDSA",
            "SHA256withECDSA",
            "SHA384withECDSA",
            "SHA512withECDSA",
            "SHA256withRSA",
            "SHA384withRSA",
            "SHA512withRSA",
    };

    /**
     * The list of GOOD SSH ciphers for use in FIPS mode.
     */
    public static final String[] FIPS_SSH_CIPHERS = {
            "3des-cbc",
            "aes128-cbc",
            "aes192-cbc",
            "aes256-cbc",
    };

    /**
     * The list of GOOD SSH MACs for use in FIPS mode.
     */
    public static final String[] FIPS_SSH_MACS = {
            "hmac-sha1",
    };

    /**
     * The key types.
     */
    public static final String[] KEY_TYPES = {
            "RSA",
            "DSA",
            "EC",
            "DH"
    };

    /**
     * The list of minimum required FIPS key lengths for each public key
     * algorithm. EC keys are listed under both "EC" and "ECDSA".
     */
    public static Map<String, Integer> FIPS_MIN_KEY_LENGTHS = new HashMap<String, Integer>();

    static {
        // validateCertificateKeyLength() looks up "RSA", "DSA" or "EC" here. A key type with no
        // entry is always rejected.
        FIPS_MIN_KEY_LENGTHS.put("EC", new Integer(FIPS_MIN_KEY_LENGTH_EC));
        FIPS_MIN_KEY_LENGTHS.put("ECDSA", new Integer(FIPS_MIN_KEY_LENGTH_EC));
        FIPS_MIN_KEY_LENGTHS.put("RSA", new Integer(FIPS_MIN_KEY_LENGTH_RSA));
        FIPS_MIN_KEY_LENGTHS.put("DSA", new Integer(FIPS_MIN_KEY_LENGTH));
        FIPS_MIN_KEY_LENGTHS.put("DH", new Integer(FIPS_MIN_KEY_LENGTH));
    }

    /**
     * Verify that the certificate's public key length meets the minimum
     * requirements.
     * 
     * For RSA the modulus bit length is used, for DSA the bit length of the
     * prime P, and for EC the field size of the curve. Other key types are
     * checked against the RSA minimum with a length of 0.
     * 
     * @throws InvalidCertKeyLengthException
     */
    public static void validateCertificateKeyLength(Certificate cert)
            throws InvalidCertKeyLengthException {
        // These defaults apply to any key that is not RSA, DSA or EC. Such a key keeps length 0
        // against the RSA minimum of 1024, so it always fails.
        int bitLength = 0;
        String keyAlg = "RSA";
        PublicKey pubKey = cert.getPublicKey();
        if (pubKey instanceof RSAPublicKey) {
            bitLength = ((RSAPublicKey) pubKey).getModulus().bitLength();
            keyAlg = "RSA";
        } else if (pubKey instanceof DSAPublicKey) {
            // DSA strength is taken from the prime P. For example, a 2048-bit P passes and a
            // 512-bit P fails.
            bitLength = ((DSAPublicKey) pubKey).getParams().getP().bitLength();
            keyAlg = "DSA";
        } else if (pubKey instanceof ECPublicKey) {
            // EC strength is the curve's field size. For example, P-256 gives 256 and passes,
            // while P-192 gives 192 and fails.
            bitLength =
                    ((ECPublicKey) pubKey).getParams().getCurve().getField()
                            .getFieldSize();
            keyAlg = "EC";
        }

        Integer minKeyLen = FIPS_MIN_KEY_LENGTHS.get(keyAlg);
        // A missing table entry is rejected rather than unboxed. The exception then reports a
        // minimum of 0.
        if ((minKeyLen == null) || (bitLength < minKeyLen)) {
            throw new InvalidCertKeyLengthException(
                    "Certificate key length is not allowed in FIPS mode: "
                            + bitLength, cert, minKeyLen == null ? 0 : minKeyLen);
        }
    }

    public static void validateCertificateSignatureAlgorithm(Certificate cert)
            throws InvalidCertSignatureAlgException {
        // Certificates that are not X.509 pass without a signature check.
        if (cert instanceof X509Certificate) {
            String sigAlgName = ((X509Certificate) cert).getSigAlgName();
            // This is an exact, case-sensitive match on the name the provider reports.
            // "SHA256withRSA" passes, but "SHA256WITHRSA" would not.
            if (!isFipsApprovedSignatureAlg(sigAlgName)) {
                throw new InvalidCertSignatureAlgException(
                        "Certificate signature algorithm is not allowed in FIPS mode: "
                                + sigAlgName, cert, sigAlgName,
                        FIPS_SIGNATURE_ALGORITHMS);
            }
        }
    }

    public static boolean isFipsApprovedCipher(String cipher) {
        for (int i = 0; i < FIPS_CIPHERS.length; i++) {
            // compareTo() == 0 is exact, case-sensitive equality. This is why each suite is listed
            // in both its "TLS_" and "SSL_" forms. A null argument throws NullPointerException.
            if (FIPS_CIPHERS[i].compareTo(cipher) == 0)
                return true;
        }
        return false;
    }

    /**
     * This checks the narrower list, which has no EC suites.
     */
    public static boolean isFipsApprovedCipherIBMJSSE6(String cipher) {
        for (int i = 0; i < FIPS_IBM_JSSE6_CIPHERS.length; i++) {
            if (FIPS_IBM_JSSE6_CIPHERS[i].compareTo(cipher) == 0)
                return true;
        }
        return false;
    }

    public static boolean isFipsApprovedSignatureAlg(String sigAlg) {
        for (String alg : FIPS_SIGNATURE_ALGORITHMS) {
            if (alg.compareTo(sigAlg) == 0)
                return true;
        }
        return false;
    }

    /**
     * SSH names must match the lower-case forms in the list exactly.
     */
    public static boolean isFipsSshCipher(String cipher) {
        for (int i = 0; i < FIPS_SSH_CIPHERS.length; i++) {
            if (FIPS_SSH_CIPHERS[i].compareTo(cipher) == 0)
                return true;
        }
        return false;
    }

    public static boolean isFipsSshMac(String hmac) {
        for (int i = 0; i < FIPS_SSH_MACS.length; i++) {
            if (FIPS_SSH_MACS[i].compareTo(hmac) == 0)
                return true;
        }
        return false;
    }

}
