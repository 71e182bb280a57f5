package com.obbenor.hadrian.api.remoteproxy;

import com.obbenor.component.common.i18n.Message;
import com.obbenor.hadrian.api.AuthInfo;
import com.obbenor.hadrian.api.Request;
import com.obbenor.hadrian.api.Response;
import com.obbenor.hadrian.api.SystemRequest;
import com.obbenor.hadrian.common.net.AccepterClient;
import com.obbenor.hadrian.common.net.ClientConnectionException;
import com.obbenor.hadrian.common.net.ConnectParams;
import com.obbenor.hadrian.common.net.ConnectionException;
import com.obbenor.hadrian.common.net.ConnectionFactory;
import com.obbenor.hadrian.common.net.ConnectionFactoryFactory;
import com.obbenor.hadrian.common.net.SslInfo;
import com.obbenor.hadrian.common.xml.Converter;

import java.io.IOException;

/**
 * A client's connection to the server: idmbDoc requests out and replies back, as XML text
 * (sendRequest / receiveResponse) or as API objects turned to and from XML by
 * ProxyConfiger.getClientConverter() (sendMessage / receiveMessage / responseFor), over an
 * AccepterClient. One reply per request; connect again replaces the current connection.
 */
public class HadrianServer {

    /** The operation of the log on request connect(ConnectParams) sends for an AuthInfo. */
    public static final String AUTHENTICATE = "authenticate";

    private AccepterClient client;

    public HadrianServer() {
    }

    /**
     * Opens a plain connection.
     */
    public void connect(String host, int port) throws ConnectionException, ClientConnectionException {
        open(ConnectionFactoryFactory.getConnectionFactory(false), host, port);
    }

    /**
     * Opens a TLS connection when params has an SslInfo, a plain one otherwise; then, when params
     * has an AuthInfo, logs on with it.
     *
     * @throws ConnectionException the socket factory could not be set up (e.g. an unknown
     *         protocol: the cause is a NoSuchAlgorithmException; a key store that does not load)
     * @throws ClientConnectionException the connection or its handshake failed, or the server
     *         refused the log on: then getMessage() is the server's text
     */
    public void connect(ConnectParams params) throws ConnectionException, ClientConnectionException {
        SslInfo sslInfo = params.getSslInfo();
        ConnectionFactory cf = (sslInfo == null)
                ? ConnectionFactoryFactory.getConnectionFactory(false)
                : ConnectionFactoryFactory.getConnectionFactory(true, sslInfo.toProperties());
        open(cf, params.getHost(), params.getPort());
        if (params.getAi() != null) {
            logon(params.getAi());
        }
    }

    private synchronized void open(ConnectionFactory cf, String host, int port) throws ClientConnectionException {
        disconnect();
        AccepterClient c = new AccepterClient(cf);
        c.connect(host, port);
        client = c;
    }

    private void logon(AuthInfo ai) throws ClientConnectionException {
        SystemRequest req = new SystemRequest();
        req.setOperation(AUTHENTICATE);
        req.setRequestData(ai);
        Object reply;
        try {
            reply = responseFor(req);
        } catch (Exception e) {
            disconnect();
            throw new ClientConnectionException(e);
        }
        Message m = (reply instanceof Response) ? ((Response) reply).getMessage() : null;
        if (m == null || m.getKey() == null) {
            disconnect();
            throw new ClientConnectionException("Unexpected reply to " + AUTHENTICATE + ": " + reply);
        }
        if (m.getKey().endsWith("E")) {
            disconnect();
            String text = m.getMessage();
            throw new ClientConnectionException(text != null && text.length() > 0 ? text : m.getKey());
        }
    }

    /**
     * Closes the connection, if any; errors are ignored.
     */
    public synchronized void disconnect() {
        if (client != null) {
            client.disconnect();
            client = null;
        }
    }

    private synchronized AccepterClient client() throws IOException {
        if (client == null) {
            throw new IOException("Not connected");
        }
        return client;
    }

    /**
     * Sends an idmbDoc as it is.
     */
    public void sendRequest(String xml) throws IOException {
        client().sendRequest(xml);
    }

    /**
     * @return the next reply, as the XML text received
     */
    public String receiveResponse() throws Exception {
        return client().getResponse();
    }

    /**
     * Sends a request object as an idmbDoc.
     */
    public void sendMessage(Request request) throws Exception {
        sendRequest(converter().marshall(request));
    }

    /**
     * @return the next reply as an API object (a Response for the server's replies)
     */
    public Object receiveMessage() throws Exception {
        return converter().unmarshall(receiveResponse());
    }

    /**
     * Sends the request and returns its reply as an API object.
     */
    public synchronized Object responseFor(Request request) throws Exception {
        sendMessage(request);
        return receiveMessage();
    }

    /**
     * Starts a new TLS handshake on the connection (nothing for a plain one).
     */
    public void restartHandshake() throws IOException {
        client().restartHandshake();
    }

    private static Converter converter() {
        return ProxyConfiger.getClientConverter();
    }
}
