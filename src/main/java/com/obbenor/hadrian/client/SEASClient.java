package com.obbenor.hadrian.client;

import com.obbenor.hadrian.api.AbstractResponse;
import com.obbenor.hadrian.api.AuthInfo;
import com.obbenor.hadrian.api.Passphrase;
import com.obbenor.hadrian.api.SystemRequest;
import com.obbenor.hadrian.api.remoteproxy.ProxyConfiger;
import com.obbenor.hadrian.common.net.AccepterClient;
import com.obbenor.hadrian.common.net.ClientConnectionException;
import com.obbenor.hadrian.common.net.ConnectionFactoryFactory;
import com.obbenor.hadrian.common.net.SslInfo;
import com.obbenor.hadrian.common.xml.Converter;

/**
 * Client for the server's system requests: log on, shut down, and their automatic forms for
 * callers on the server's own machine.
 */
public class SEASClient {

	/**
	 * The server's answer: its message id (ending in I on success, E on error) and text.
	 */
	public static class Message {
		private String msgID;
		private String msgText;

		Message(String msgID, String msgText) {
			this.msgID = msgID;
			this.msgText = msgText;
		}

		public String getMsgID() {
			return msgID;
		}

		public String toString() {
			return msgID + ": " + msgText;
		}
	}

	private String host;
	private int port;
	private SslInfo sslInfo;
	private AccepterClient client;

	public SEASClient(String host, int port) {
		this(host, port, null);
	}

	/**
	 * @param sslInfo the TLS settings; null for a plain connection.
	 */
	public SEASClient(String host, int port, SslInfo sslInfo) {
		this.host = host;
		this.port = port;
		this.sslInfo = sslInfo;
	}

	/**
	 * Opens the connection (and completes the TLS handshake); nothing is sent.
	 */
	public void connect() throws ClientConnectionException {
		try {
			client = new AccepterClient(ConnectionFactoryFactory.getConnectionFactory(sslInfo != null,
					sslInfo == null ? null : sslInfo.toProperties()));
		} catch (Exception e) {
			throw new ClientConnectionException(e);
		}
		client.connect(host, port);
	}

	public void disconnect() {
		if (client != null) {
			client.disconnect();
		}
	}

	public Message authenticate(String userId, String password) throws Exception {
		return systemRequest("authenticate", new AuthInfo(userId, password));
	}

	public Message autoAuthenticate() throws Exception {
		return systemRequest("autoAuthenticate", null);
	}

	public Message shutdown(String passphrase) throws Exception {
		Passphrase pp = new Passphrase();
		pp.setValue(passphrase);
		return systemRequest("shutdown", pp);
	}

	public Message autoShutdown() throws Exception {
		return systemRequest("autoShutdown", null);
	}

	private Message systemRequest(String operation, Object data) throws Exception {
		SystemRequest req = new SystemRequest();
		req.setOperation(operation);
		req.setRequestData(data);
		Converter conv = ProxyConfiger.getClientConverter();
		AbstractResponse rsp = (AbstractResponse) conv.unmarshall(client.receiveResponseFor(conv.marshall(req)));
		return new Message(rsp.getMessage().getKey(), rsp.getMessage().getMessage());
	}
}
