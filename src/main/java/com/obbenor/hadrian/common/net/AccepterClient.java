package com.obbenor.hadrian.common.net;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

import javax.net.ssl.SSLSocket;

/**
 * Client for communicating with a server in the Accepter pattern. It uses a
 * ConnectionFactory to obtain its Sockets.
 * 
 * The client sends requests as XML packets, each preceded by a length header,
 * and reads back the server's response in the same framing.
 */
public class AccepterClient {

    /**
     * Connection factory to construct the request socket.
     */
    private ConnectionFactory cf = null;

    /**
     * Socket to connect.
     */
    private Socket socket = null;

    /** Name or IP-equiv of host **/
    private String host = "localhost";

    /** Port on server address for sending/receiving requests **/
    private int port = 39000;

    /** Stream for reading in from server **/
    private DataInputStream is = null;

    /** Stream for sending to the server **/
    private OutputStream os = null;

    /** Keep track of secure connection vs nonsecure. **/
    private boolean isSecureConnection = true;

    /**
     * Socket read timeout, ms.
     */
    private static final int CLIENT_TIMEOUT = 180000;

    /**
     * Constructor that takes the connection factory used to create the socket.
     */
    public AccepterClient(ConnectionFactory cf) {
        this.cf = cf;
        // The secure flag is fixed here from the factory. connect() later casts the socket to
        // SSLSocket when it is set, so the factory must return SSLSockets whenever isSecure() is
        // true.
        isSecureConnection = cf.isSecure();
    }

    /**
     * Constructor that takes I/O streams.
     */
    public AccepterClient(InputStream is, OutputStream os) {
        // This form has no factory or socket. connect() fails, and the NullPointerException is
        // wrapped in ClientConnectionException. restartHandshake() does nothing, and disconnect()
        // closes these streams directly.
        this.is = new DataInputStream(is);
        this.os = os;
    }

    /**
     * Connect to server.
     */
    public void connect(String pHost, int pPort) throws ClientConnectionException {
        host = pHost;
        port = pPort;

        try {
            socket = cf.getClientSocket(host, port);
            // With linger on, close() blocks for up to 10 seconds while unsent data is still being
            // delivered.
            socket.setSoLinger(true, 10);
            // 180000 ms is 3 minutes. A read that waits longer throws SocketTimeoutException,
            // which reaches the caller of getResponse() or receiveResponseFor().
            socket.setSoTimeout(CLIENT_TIMEOUT);
            is = new DataInputStream(socket.getInputStream());
            os = socket.getOutputStream();
            // Starting the handshake here makes certificate or protocol failures show up as
            // ClientConnectionException from connect(), rather than on the first request.
            if (isSecureConnection) {
                ((SSLSocket) socket).startHandshake();
            }
        } catch (Exception e) {
            throw new ClientConnectionException(e);
        }
    }

    /**
     * Disconnect from server.
     */
    public void disconnect() {
        // Closing the socket also closes its streams. The streams are closed one by one only when
        // they came from the stream constructor. Close errors are ignored.
        if (socket != null) {
            try {
                socket.close();
            } catch (Exception e) {
            }
        } else {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ioe) {
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException ioe) {
                }
            }
        }
    }

    /**
     * Sends the request to the server and waits for a response.
     */
    public String receiveResponseFor(String xmlRequest)
            throws ClientConnectionException {
        try {
            sendRequest(xmlRequest);
            return getResponse();
        } catch (Exception e) {
            e.printStackTrace();
            throw new ClientConnectionException(e);
        }
    }

    /**
     * Gets the response header and data sent back from the server.
     * 
     * @return String version of the data from the server
     * @throws HeaderException
     * @throws Exception
     */
    public String getResponse() throws HeaderException, Exception, IOException {
        Header header = new Header();
        int dataLen = header.read(is);

        // Header.read() supplies the length. A negative value can never be satisfied, so it is
        // rejected before any body bytes are read.
        if (dataLen < 0) {
            throw new IOException("Invalid response length: " + dataLen);
        }

        // Receive data from the server, growing the buffer as data arrives
        ByteArrayOutputStream data = new ByteArrayOutputStream(Math.min(dataLen, 8192));
        byte[] chunk = new byte[8192];
        int remaining = dataLen;
        while (remaining > 0) {
            // Never read past dataLen, so bytes belonging to the next packet stay in the stream.
            int n = is.read(chunk, 0, Math.min(chunk.length, remaining));
            // The stream ended before the declared number of bytes arrived.
            if (n < 0) {
                throw new EOFException();
            }
            data.write(chunk, 0, n);
            remaining -= n;
        }
        // This decodes with the platform default charset, the same one sendRequest() encodes with,
        // so both ends must use matching charsets.
        return new String(data.toByteArray());

    }

    /**
     * Sends the request header, then the request body (marshalled XML).
     * 
     * @param xmlRequest
     *            String
     * @throws IOException
     */
    public void sendRequest(String xmlRequest) throws IOException {
        // The header carries the byte count, not the character count. For example, "é" is one char
        // but two bytes in UTF-8.
        byte[] b = xmlRequest.getBytes();

        // Send length to the server
        Header header = new Header();
        header.write(os, b.length);

        // Send data
        os.write(b, 0, b.length);
    }

    /**
     * Restart SSL handshake for client side socket. Only done when the
     * connection is secure and a socket exists; the current session is
     * invalidated first so a new one is negotiated.
     */
    public void restartHandshake() throws IOException {
        if (isSecureConnection && (socket != null)) {
            SSLSocket s = (SSLSocket) socket;
            // The session is invalidated so the handshake that follows negotiates a new session
            // instead of resuming the current one.
            s.getSession().invalidate();
            s.startHandshake();
            s.getOutputStream().flush();
        }
    }

}
