package com.obbenor.hadrian.common.net;

import com.obbenor.component.common.logging.Logger;

import java.io.EOFException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.ByteChannel;

import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLEngineResult;
import javax.net.ssl.SSLEngineResult.HandshakeStatus;
import javax.net.ssl.SSLException;

/**
 * Server-side ChannelIO over an SSLEngine (made and set up by SecureChannelIOFactory). Works on
 * blocking and non-blocking channels: on a non-blocking one, ready(), read() and flush() return
 * false or 0 when the channel has nothing to give or take yet, and are called again later.
 *
 * Buffers are kept in fill mode: netIn holds TLS bytes read but not yet unwrapped, appIn plain
 * bytes unwrapped but not yet read, netOut TLS bytes wrapped but not yet written.
 */
public class SSLChannelIO implements ChannelIO {
    private static Logger log = Logger.Factory.getLogger(SSLChannelIO.class);

    private static final ByteBuffer EMPTY = ByteBuffer.allocate(0);

    private final long sessionId;
    private final ByteChannel channel;
    private final SSLEngine engine;

    private ByteBuffer netIn;
    private ByteBuffer appIn;
    private ByteBuffer netOut;

    private boolean handshakeStarted;
    private boolean handshakeDone;

    protected SelectableIOController ioController;

    public SSLChannelIO(long sessionId, ByteChannel channel, SSLEngine engine) {
        this.sessionId = sessionId;
        this.channel = channel;
        this.engine = engine;
        int packet = engine.getSession().getPacketBufferSize();
        netIn = ByteBuffer.allocate(packet);
        netOut = ByteBuffer.allocate(packet);
        appIn = ByteBuffer.allocate(engine.getSession().getApplicationBufferSize());
    }

    public long getSessionId() {
        return sessionId;
    }

    public void setIOController(SelectableIOController controller) {
        this.ioController = controller;
    }

    /**
     * Drives the handshake as far as the channel allows.
     *
     * @return true once the handshake is done and nothing is left to send
     */
    public boolean ready() throws Exception {
        return readyIO();
    }

    private boolean readyIO() throws IOException {
        if (!handshakeStarted) {
            engine.beginHandshake();
            handshakeStarted = true;
        }
        try {
            return handshake();
        } catch (SSLException e) {
            // Send the alert the engine has for the peer, if the channel takes it, then give up.
            sendClose();
            throw e;
        }
    }

    private boolean handshake() throws IOException {
        while (true) {
            if (!flush()) {
                return false;
            }
            HandshakeStatus hs = engine.getHandshakeStatus();
            switch (hs) {
            case NEED_TASK:
                Runnable task;
                while ((task = engine.getDelegatedTask()) != null) {
                    task.run();
                }
                break;
            case NEED_WRAP:
                wrap(EMPTY);
                break;
            case NEED_UNWRAP:
            case NEED_UNWRAP_AGAIN:
                if (!unwrap()) {
                    return false;
                }
                break;
            default: // FINISHED, NOT_HANDSHAKING
                if (!handshakeDone && log.isDebug()) {
                    log.debug("Session " + sessionId + ": TLS handshake done, "
                            + engine.getSession().getProtocol() + " " + engine.getSession().getCipherSuite());
                }
                handshakeDone = true;
                return true;
            }
        }
    }

    /**
     * Reads plain bytes into dst.
     *
     * @return the number of bytes put in dst; 0 when none are available yet
     * @throws EOFException at the end of the stream or when the peer closed the TLS session
     */
    public int read(ByteBuffer dst) throws IOException {
        while (appIn.position() == 0) {
            if (!handshakeDone || engine.getHandshakeStatus() != HandshakeStatus.NOT_HANDSHAKING) {
                // First handshake, or one the peer started again (renegotiation, key update).
                handshakeDone = false;
                if (!readyIO()) {
                    return 0;
                }
                if (appIn.position() > 0) {
                    break;
                }
            }
            if (!unwrap()) {
                return 0;
            }
        }
        appIn.flip();
        int n = Math.min(appIn.remaining(), dst.remaining());
        ByteBuffer slice = appIn.duplicate();
        slice.limit(appIn.position() + n);
        dst.put(slice);
        appIn.position(appIn.position() + n);
        appIn.compact();
        return n;
    }

    /**
     * Wraps plain bytes from src and sends them as far as the channel takes them; what it does
     * not take stays buffered until flush().
     *
     * @return the number of bytes taken from src
     */
    public int write(ByteBuffer src) throws IOException {
        if (!handshakeDone && !readyIO()) {
            return 0;
        }
        if (!flush()) {
            return 0;
        }
        int taken = 0;
        while (src.hasRemaining()) {
            SSLEngineResult r = wrap(src);
            taken += r.bytesConsumed();
            if (!flush() || r.bytesConsumed() == 0) {
                break;
            }
        }
        return taken;
    }

    /**
     * @return true when no wrapped bytes are left to send
     */
    public boolean flush() throws IOException {
        if (netOut.position() == 0) {
            return true;
        }
        netOut.flip();
        try {
            while (netOut.hasRemaining()) {
                if (channel.write(netOut) == 0) {
                    break;
                }
            }
        } finally {
            netOut.compact();
        }
        return netOut.position() == 0;
    }

    /** Wraps src into netOut, growing netOut when the record does not fit. */
    private SSLEngineResult wrap(ByteBuffer src) throws IOException {
        while (true) {
            SSLEngineResult r = engine.wrap(src, netOut);
            switch (r.getStatus()) {
            case BUFFER_OVERFLOW:
                netOut = grow(netOut, engine.getSession().getPacketBufferSize());
                break;
            case CLOSED:
                if (r.bytesProduced() == 0) {
                    throw new EOFException("TLS session " + sessionId + " is closed");
                }
                return r;
            default:
                return r;
            }
        }
    }

    /**
     * Unwraps one record from netIn into appIn, reading the channel when netIn holds no whole
     * record.
     *
     * @return false when the channel has no bytes for now
     */
    private boolean unwrap() throws IOException {
        while (true) {
            netIn.flip();
            SSLEngineResult r;
            try {
                r = engine.unwrap(netIn, appIn);
            } finally {
                netIn.compact();
            }
            switch (r.getStatus()) {
            case OK:
                return true;
            case BUFFER_OVERFLOW:
                appIn = grow(appIn, engine.getSession().getApplicationBufferSize());
                break;
            case BUFFER_UNDERFLOW:
                int packet = engine.getSession().getPacketBufferSize();
                if (netIn.remaining() < packet) {
                    netIn = grow(netIn, packet);
                }
                int n = channel.read(netIn);
                if (n < 0) {
                    try {
                        engine.closeInbound();
                    } catch (SSLException e) {
                        log.trace("Session " + sessionId + ": " + e.getMessage());
                    }
                    throw new EOFException("No data available on socket");
                }
                if (n == 0) {
                    return false;
                }
                break;
            default: // CLOSED: the peer sent close_notify; answer it and end.
                sendClose();
                throw new EOFException("TLS session " + sessionId + " closed by the peer");
            }
        }
    }

    /** Closes the outbound side and sends what the engine still has (close_notify or an alert). */
    private void sendClose() {
        engine.closeOutbound();
        try {
            while (!engine.isOutboundDone() && wrap(EMPTY).bytesProduced() > 0) {
                // until the engine has nothing more to send
            }
            flush();
        } catch (IOException e) {
            log.trace("Session " + sessionId + ": " + e.getMessage());
        }
    }

    /** A buffer in fill mode with the content of b and at least extra more bytes of room. */
    private static ByteBuffer grow(ByteBuffer b, int extra) {
        ByteBuffer bigger = ByteBuffer.allocate(b.capacity() + extra);
        b.flip();
        bigger.put(b);
        return bigger;
    }
}
