package com.obbenor.hadrian.common.net;

import com.obbenor.component.common.logging.Logger;
import com.obbenor.security.provider.SecurityProperties;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import javax.net.SocketFactory;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509KeyManager;
import javax.net.ssl.X509TrustManager;

/**
 * Connection factory for TLS. Client sockets are SSLSockets (AccepterClient casts them and starts
 * the handshake); server sockets stay the plain NIO sockets of the parent, and TLS runs over them
 * through SecureChannelIOFactory with the SSLContext built here.
 *
 * The settings are the SslInfo property keys. They are read from the Properties passed in with
 * getProperty, so the defaults layer that SslInfo.toProperties() builds is seen; the copy the
 * parent keeps (putAll) would lose it.
 */
public class SecureConnectionFactory extends NonsecureConnectionFactory {
    private static Logger log = Logger.Factory.getLogger(SecureConnectionFactory.class);

    /**
     * Protocol used when none is set, and for the names another vendor's JSSE knows
     * (SSL_TLSv2, SSL_TLS) but this JDK does not.
     */
    public static final String DEFAULT_PROTOCOL = "TLS";

    private SSLContext sslContext;

    /** The protocol the context was made for, after mapping. */
    private String protocol;

    /** The configured cipher suites; null = the engine's or socket's defaults. */
    private String[] cipherSuites;

    public SecureConnectionFactory() throws ConnectionException {
        this(null);
    }

    public SecureConnectionFactory(Properties props) throws ConnectionException {
        super(props);
        initSsl(props != null ? props : SslInfo.getDefaultProperties());
    }

    private void initSsl(Properties p) throws ConnectionException {
        protocol = mapProtocol(p.getProperty(SslInfo.PROTOCOL));
        cipherSuites = parseCiphers(p.getProperty(SslInfo.CIPHER_SUITES));
        try {
            SSLContext ctx = SSLContext.getInstance(protocol);
            ctx.init(keyManagers(p), trustManagers(p), null);
            sslContext = ctx;
            if (log.isDebug()) {
                log.debug("SSL context " + protocol + ", cipher suites: "
                        + (cipherSuites == null ? "default" : sa2s(cipherSuites)));
            }
        } catch (Exception e) {
            // An unknown protocol arrives here as NoSuchAlgorithmException, the cause GUIAgent
            // looks for before it retries with another protocol.
            log.trace("SSL setup failed -- " + e);
            throw new ConnectionException(e);
        }
    }

    /**
     * Maps the configured protocol name to one for SSLContext.getInstance.
     */
    static String mapProtocol(String name) {
        if (name == null || name.trim().length() == 0) {
            return DEFAULT_PROTOCOL;
        }
        name = name.trim();
        if (name.equalsIgnoreCase("SSL_TLSv2") || name.equalsIgnoreCase("SSL_TLS")) {
            return DEFAULT_PROTOCOL;
        }
        return name;
    }

    /**
     * "A B C " → {A, B, C}; null, blank or "default" → null.
     */
    private static String[] parseCiphers(String value) {
        if (value == null) {
            return null;
        }
        String v = value.trim();
        if (v.length() == 0 || v.equalsIgnoreCase("default")) {
            return null;
        }
        return v.split("\\s+");
    }

    private static KeyStore loadStore(String file, String type, String password) throws Exception {
        KeyStore ks = KeyStore.getInstance(type != null && type.length() > 0 ? type : KeyStore.getDefaultType());
        try (InputStream in = new FileInputStream(file)) {
            ks.load(in, password == null ? null : password.toCharArray());
        }
        return ks;
    }

    /**
     * Key managers from the key store, each wrapped so that the configured client and server
     * aliases are used. No key store file → no key managers (no certificate to present).
     */
    private static KeyManager[] keyManagers(Properties p) throws Exception {
        String file = p.getProperty(SslInfo.KEY_STORE_FILE);
        if (file == null || file.length() == 0) {
            return null;
        }
        String password = p.getProperty(SslInfo.KEY_STORE_PASSWORD);
        KeyStore ks = loadStore(file, p.getProperty(SslInfo.KEY_STORE_TYPE), password);
        String alg = p.getProperty(SslInfo.KEY_MANAGER_ALGORITHM);
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(
                alg != null && alg.length() > 0 ? alg : KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password == null ? null : password.toCharArray());
        KeyManager[] kms = kmf.getKeyManagers();
        String clientAlias = p.getProperty(SslInfo.CLIENT_ALIAS);
        String serverAlias = p.getProperty(SslInfo.SERVER_ALIAS);
        for (int i = 0; i < kms.length; i++) {
            if (kms[i] instanceof X509KeyManager) {
                kms[i] = new HadrianKeyManager(kms[i], clientAlias, serverAlias);
            }
        }
        return kms;
    }

    /**
     * Trust managers from the trust store (the JDK's default trust when no file is set); in FIPS
     * mode each is wrapped in a FIPSTrustManager.
     */
    private static TrustManager[] trustManagers(Properties p) throws Exception {
        String file = p.getProperty(SslInfo.TRUST_STORE_FILE);
        KeyStore ts = null;
        if (file != null && file.length() > 0) {
            ts = loadStore(file, p.getProperty(SslInfo.TRUST_STORE_TYPE),
                    p.getProperty(SslInfo.TRUST_STORE_PASSWORD));
        }
        String alg = p.getProperty(SslInfo.TRUST_MANAGER_ALGORITHM);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(
                alg != null && alg.length() > 0 ? alg : TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(ts);
        TrustManager[] tms = tmf.getTrustManagers();
        if (SecurityProperties.getFipsMode()) {
            for (int i = 0; i < tms.length; i++) {
                if (tms[i] instanceof X509TrustManager) {
                    tms[i] = new FIPSTrustManager((X509TrustManager) tms[i]);
                }
            }
        }
        return tms;
    }

    public SSLContext getSSLContext() {
        return sslContext;
    }

    /**
     * A specific protocol (e.g. TLSv1.2) is the only one enabled when the engine supports it;
     * a generic one (TLS, SSL) keeps the engine's defaults.
     */
    public String[] getProtocolsToBeSupported(SSLEngine engine) throws IOException {
        return protocols(engine.getEnabledProtocols(), engine.getSupportedProtocols());
    }

    /**
     * The configured cipher suites the engine supports, or the engine's defaults when none are
     * configured ("default"). IOException when none of the configured ones is supported.
     */
    public String[] getCiphersToBeSupported(SSLEngine engine) throws IOException {
        return ciphers(engine.getEnabledCipherSuites(), engine.getSupportedCipherSuites());
    }

    private String[] protocols(String[] enabled, String[] supported) {
        if (protocol.equalsIgnoreCase("TLS") || protocol.equalsIgnoreCase("SSL")
                || !Arrays.asList(supported).contains(protocol)) {
            return enabled;
        }
        return new String[] { protocol };
    }

    private String[] ciphers(String[] enabled, String[] supported) throws IOException {
        if (cipherSuites == null) {
            return enabled;
        }
        List<String> known = Arrays.asList(supported);
        List<String> result = new ArrayList<String>();
        for (String c : cipherSuites) {
            if (known.contains(c)) {
                result.add(c);
            } else {
                log.warn("Cipher suite not supported, ignored: " + c);
            }
        }
        if (result.isEmpty()) {
            throw new IOException("None of the configured cipher suites is supported: " + sa2s(cipherSuites));
        }
        return result.toArray(new String[result.size()]);
    }

    /**
     * @return an unconnected SSLSocket with the configured protocol and cipher suites; the
     *         inherited getClientSocket(host, port) connects it.
     */
    public Socket getClientSocket() throws ConnectionException {
        try {
            SSLSocket socket = (SSLSocket) sslContext.getSocketFactory().createSocket();
            socket.setUseClientMode(true);
            socket.setEnabledProtocols(protocols(socket.getEnabledProtocols(), socket.getSupportedProtocols()));
            socket.setEnabledCipherSuites(ciphers(socket.getEnabledCipherSuites(), socket.getSupportedCipherSuites()));
            setSocketProperties(socket);
            return socket;
        } catch (Exception e) {
            log.trace(CONNECTION_FAILED + e.getMessage());
            throw new ConnectionException(e);
        }
    }

    public boolean isSecure() {
        return true;
    }

    public SocketFactory getSocketFactory() {
        return sslContext.getSocketFactory();
    }

    /**
     * @return the elements separated by single spaces; "" for null.
     */
    public static String sa2s(String[] sa) {
        if (sa == null) {
            return "";
        }
        return String.join(" ", sa);
    }
}
