/*
 * Wraps each channel in an SSLChannelIO driven by a fresh server-side SSLEngine from the secure
 * factory's SSLContext. The engine's protocols and cipher suites come from the secure factory,
 * narrowed to FIPS-approved ciphers when FIPS mode is on, and clients must present a certificate.
 * The handshake and idle timers are created here and are periodically purged of cancelled tasks.
 */
package com.obbenor.hadrian.common.net;

import com.obbenor.component.common.logging.Logger;
import com.obbenor.security.provider.SecurityProperties;

import java.io.IOException;
import java.nio.channels.ByteChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;

public class SecureChannelIOFactory implements ChannelIoFactory, SocketControlTimers {
    private static Logger log = Logger.Factory.getLogger(SecureChannelIOFactory.class);

    private SecureConnectionFactory secureFactory;

    private Timer sslHandshakeTimer = null;
    private Timer sessionIdleTimer = null;


    public SecureChannelIOFactory(SecureConnectionFactory secureFactory){
        this.secureFactory = secureFactory;

        // Timers for handshake and idle sessions; cancelled tasks are purged periodically.
        sslHandshakeTimer = new Timer();
        sessionIdleTimer = new Timer();
        // Both purges first run 5000 ms after construction and then every 5000 ms, removing
        // cancelled tasks so they do not pile up in the queues.
        sslHandshakeTimer.scheduleAtFixedRate(new TimerCleanupTask(sslHandshakeTimer), 5000, 5000);
        sessionIdleTimer.scheduleAtFixedRate(new TimerCleanupTask(sessionIdleTimer), 5000, 5000);

    }


    public ChannelIO getChannelIO(long sessionId, ByteChannel channel) throws IOException {
        SSLContext sslContext = secureFactory.getSSLContext();
        // A new engine for each call keeps the handshake and session state of each connection
        // separate.
        SSLEngine sslEngine = sslContext.createSSLEngine();
        initEngine(sslEngine);

        return new SSLChannelIO(sessionId, channel, sslEngine);
    }

    private void initEngine(SSLEngine sslEngine) throws IOException {
        // set enabled protocol and cipher

        String[] protocols = secureFactory.getProtocolsToBeSupported(sslEngine);
        sslEngine.setEnabledProtocols(protocols);
        if (log.isDebug()) {
            log.debug("Enabled Protocols: " +
                    SecureConnectionFactory.sa2s(sslEngine.getEnabledProtocols()));
        }
        String[] enabledCipherSuites = secureFactory.getCiphersToBeSupported(sslEngine);
        if (SecurityProperties.getFipsMode()) {
            ArrayList<String> fipsCiphers = new ArrayList<String>();
            // For example, if the configured list holds two suites and only the second is
            // approved, only the second is enabled. If none is approved, an IOException is thrown
            // and no ChannelIO is created.
            for (String cipher : enabledCipherSuites) {
               if (FipsUtil.isFipsApprovedCipher(cipher)) fipsCiphers.add(cipher);
            }
            if (fipsCiphers.size() == 0)
                throw new IOException("Selected ciphers not allowed in FIPS mode: " +
                        Arrays.deepToString(enabledCipherSuites));

            enabledCipherSuites = fipsCiphers.toArray(new String[fipsCiphers.size()]);
        }
        sslEngine.setEnabledCipherSuites(enabledCipherSuites);
        if (log.isTrace()) {
            log.trace("Enabled CipherSuites: " +
                    SecureConnectionFactory.sa2s(enabledCipherSuites));
        }

        // server side, clients must authenticate
        sslEngine.setUseClientMode(false);
        // Client mode false makes the engine act as the server, and requiring client auth makes
        // the handshake fail when the peer sends no certificate. Both settings must be in place
        // before the handshake starts.
        sslEngine.setNeedClientAuth(true);
    }


    public Timer getSslHandshakeTimer() {
        return sslHandshakeTimer;
    }

    public Timer getSessionIdleTimer() {
        return sessionIdleTimer;
    }


    private class TimerCleanupTask extends TimerTask {
        Timer timer;
        public TimerCleanupTask(Timer timer){
            this.timer = timer;
        }


        public void run() {
            timer.purge();
        }
    }

}
