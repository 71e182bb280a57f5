/*
 * Logs an administrator on to a configuration server and turns GUI actions into typed
 * configuration requests sent over one shared HadrianServer connection. connect fills
 * ConnectParams from a parameter map, optionally adds SSL settings taken from an HttpsConfig, and
 * retries with other protocol names when the SSL layer rejects the first one. After logon, create,
 * update and delete wrap a bean in the request class that matches its type, while the list methods
 * send one list request and then one read request per returned reference, wrapping results in GUI
 * data objects. Each server reply is checked for a Message key: HAAS005E becomes a GUIException
 * carrying the logged-on user id, and other failures are rethrown as GUIException with the
 * original message or a localized fallback text.
 */
package com.obbenor.hadrian.client.gui.proxy;

import com.obbenor.component.common.gui.data.GUIException;
import com.obbenor.component.common.gui.util.ResourcesFactory;
import com.obbenor.component.common.i18n.Message;
import com.obbenor.component.common.logging.Logger;
import com.obbenor.component.common.logging.spi.LoggerUtil;
import com.obbenor.hadrian.api.AbstractConfigRequest;
import com.obbenor.hadrian.api.AccepterConfigRequest;
import com.obbenor.hadrian.api.AccepterConfigResponse;
import com.obbenor.hadrian.api.AccepterDefinition;
import com.obbenor.hadrian.api.AccepterDefinitionRef;
import com.obbenor.hadrian.api.AuthInfo;
import com.obbenor.hadrian.api.AuthenticationConfigRequest;
import com.obbenor.hadrian.api.AuthenticationConfigResponse;
import com.obbenor.hadrian.api.AuthenticationDef;
import com.obbenor.hadrian.api.AuthenticationDefRef;
import com.obbenor.hadrian.api.AuthenticationDefRefs;
import com.obbenor.hadrian.api.CertValidationDef;
import com.obbenor.hadrian.api.CertValidationDefRef;
import com.obbenor.hadrian.api.CertValidationDefRefs;
import com.obbenor.hadrian.api.ConfigInfo;
import com.obbenor.hadrian.api.ConnectionDef;
import com.obbenor.hadrian.api.ConnectionDefRef;
import com.obbenor.hadrian.api.ConnectionDefRefs;
import com.obbenor.hadrian.api.CrlDef;
import com.obbenor.hadrian.api.CrlDefRef;
import com.obbenor.hadrian.api.CrlDefRefs;
import com.obbenor.hadrian.api.CvConfigRequest;
import com.obbenor.hadrian.api.CvConfigResponse;
import com.obbenor.hadrian.api.HaasConfigRequest;
import com.obbenor.hadrian.api.HaasConfigResponse;
import com.obbenor.hadrian.api.HaasRoleDef;
import com.obbenor.hadrian.api.HaasRoleDefRef;
import com.obbenor.hadrian.api.HaasRoleDefRefs;
import com.obbenor.hadrian.api.HaasUserDef;
import com.obbenor.hadrian.api.HaasUserDefRef;
import com.obbenor.hadrian.api.HaasUserDefRefs;
import com.obbenor.hadrian.api.KerberosDef;
import com.obbenor.hadrian.api.KerberosDefRef;
import com.obbenor.hadrian.api.Response;
import com.obbenor.hadrian.api.SysConfigRequest;
import com.obbenor.hadrian.api.SysConfigResponse;
import com.obbenor.hadrian.api.SysGlobalsDef;
import com.obbenor.hadrian.api.SysGlobalsDefRef;
import com.obbenor.hadrian.api.SysSslInfoDef;
import com.obbenor.hadrian.api.SysSslInfoDefRef;
import com.obbenor.hadrian.api.SysSslInfoDefRefs;
import com.obbenor.hadrian.api.SysSsoInfoDef;
import com.obbenor.hadrian.api.SysSsoInfoDefRef;
import com.obbenor.hadrian.api.SysTruststoreDef;
import com.obbenor.hadrian.api.SysTruststoreDefRef;
import com.obbenor.hadrian.api.remoteproxy.HadrianServer;
import com.obbenor.hadrian.client.gui.data.GUIAuthenDefObject;
import com.obbenor.hadrian.client.gui.data.GUICRLDefObject;
import com.obbenor.hadrian.client.gui.data.GUICertValidationDefObject;
import com.obbenor.hadrian.client.gui.data.GUIConnectionDefObject;
import com.obbenor.hadrian.client.gui.data.GUIHaasRoleDefObject;
import com.obbenor.hadrian.client.gui.data.GUIHaasUserDefObject;
import com.obbenor.hadrian.client.gui.util.HttpsConfig;
import com.obbenor.hadrian.common.net.ClientConnectionException;
import com.obbenor.hadrian.common.net.ConnectParams;
import com.obbenor.hadrian.common.net.ConnectionException;
import com.obbenor.hadrian.common.net.SslInfo;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.net.ssl.SSLHandshakeException;

/**
 * Holds the per-session state: the server connection, the logged-on user, host, port and mode.
 * Every operation has the same shape: build a request, call the server once or more, then map any
 * failure onto GUIException.
 */
public class GUIAgent implements IGUIAgent, Constants
{

	private static final Logger logger = Logger.Factory.getLogger(GUIAgent.class);
	
    /**
     * Supplies localized fallback texts such as msg.invalidhostport or msg.list.failed. They are
     * used only when the original exception has no usable message of its own.
     */
    protected ResourcesFactory rf = ResourcesFactory.getInstance();
    
	/**
	 * connect opens this instance and disconnect closes it. Every other method sends its requests
	 * over this same instance.
	 */
	HadrianServer server = new HadrianServer();
	
	/**
	 * Taken from the logon parameters. The create, update, delete and read methods pass it into
	 * the GUIException they raise for the HAAS005E key.
	 */
	private String userId;
	/**
	 * host and port keep the raw logon strings, with the port left unparsed. Nothing in this class
	 * reads them except the getters.
	 */
	private String host;
	private String port;
	
	/**
	 * Protocol names handed to SslInfo.setProtocol. connect tries SSL_TLSV2_PROTOCOL first, then
	 * SSL_TLS_PROTOCOL, then TLSV1_2_PROTOCOL.
	 */
	private static String TLS_PROTOCOL = "TLSv1";
	private static String TLSV1_1_PROTOCOL = "TLSv1.1";
	private static String TLSV1_2_PROTOCOL = "TLSv1.2";
	private static String SSL_PROTOCOL = "SSLv3";
	private static String SSL_TLS_PROTOCOL = "SSL_TLS";
	private static String SSL_TLSV2_PROTOCOL = "SSL_TLSv2";
	
	/**
	 * Values stored in mode. HTTPS means logon received an HttpsConfig under ssl_tls; HTTP covers
	 * every other case.
	 */
	public static final int HTTP = 0;
	public static final int HTTPS = 1;
	
	/**
	 * Operation names set on outgoing requests. The per-object reads below use the literal "read"
	 * instead of one of these constants.
	 */
	public static final String OP_LIST =  "list";	
	public static final String OP_CREATE =  "create";
	public static final String OP_UPDATE =  "update";
	public static final String OP_SAVE =  "save";
	public static final String OP_GET =  "get";
	public static final String OP_DELETE =  "delete";
	
	/**
	 * Written by connect before the first connection attempt. It is then read by the retry
	 * conditions in connect and by getMode.
	 */
	private int mode;
	
	
	/**
	 * Constructs the GUI agent.
	 *
	 */
	public GUIAgent() 
	{
	}

	/**
	 * Logs the user on to the server for administrative tasks.
	 * 
	 * @param params connection parameters: host, port, userId, password and optionally ssl_tls
	 * 
	 * @throws GUIException when an error occurs during the logon call to the system.
	 */
	public void logon(Map params) throws GUIException
	{
		// All parsing, SSL setup and protocol fallback happen in connect; logon adds nothing
		// around it.
		connect(params);
	}
	
	/**
	 * Expects params to hold host and port as Strings, userId as a String and password as a
	 * char[]. A non-numeric port throws NumberFormatException, and a missing password throws
	 * NullPointerException from the String constructor. Both happen before any connection is
	 * tried, and neither is turned into a GUIException.
	 */
	private void connect(Map params) throws GUIException 
	{
		ConnectParams cparams = new ConnectParams();
		
		cparams.setHost((String)params.get("host"));
		cparams.setPort(Integer.parseInt((String)params.get("port")));
		// The password char array is copied into a new String for AuthInfo.
		AuthInfo ai = new AuthInfo((String)params.get("userId"),new String((char[])params.get("password")));
		cparams.setAi(ai);
		
		// These fields are set before connecting. getHost, getPort and getUserId therefore report
		// the attempted values even after a failed logon.
		setHost((String)params.get("host"));
		setPort((String)params.get("port"));
		setUserId((String)params.get("userId"));
		
		// Only an HttpsConfig stored under ssl_tls selects HTTPS. Any other value, or none, leaves
		// sslInfo null and the connection plain.
		Object obj = params.get("ssl_tls");		
		HttpsConfig csslInfo = null;
		SslInfo sslInfo = null;
		
		if (obj != null && obj instanceof HttpsConfig )
		{
			csslInfo = (HttpsConfig) obj;
			
			// Key store and trust store settings are copied from the HttpsConfig. The client alias
			// comes from getClientAlias, which loads the key store file right now, so a wrong path
			// or password fails logon before any network attempt.
			sslInfo = new SslInfo();
			sslInfo.setKeyStoreType(csslInfo.getKeyStoreType()); 
			sslInfo.setKeyStoreFile(csslInfo.getKeyStore());				
			sslInfo.setKeyStorePassword(csslInfo.getKeyStorePass());
			sslInfo.setClientAlias(getClientAlias(csslInfo));
			sslInfo.setTrustStoreType(csslInfo.getTrustStoreType());
			sslInfo.setTrustStoreFile(csslInfo.getTrustStore());
			sslInfo.setTrustStorePassword(csslInfo.getTrustStorePass());
			// The first attempt uses SSL_TLSV2_PROTOCOL. The retries below reuse this same sslInfo
			// and overwrite only its protocol before each new attempt.
			sslInfo.setProtocol(SSL_TLSV2_PROTOCOL);
			
			cparams.setSslInfo(sslInfo);
			// The retry conditions test this value.
			mode = HTTPS;
		}
		else
		{	
			mode = HTTP;
		}
		
		// On SSL algorithm or handshake failures, retry the connection with each fallback protocol in turn,
		// down to TLSv1.2: TLSv1.1, TLSv1 and SSLv3 are broken, so a failure on TLSv1.2 ends the logon
					try 
				{
					// Success returns silently. A ConnectionException may lead to retries, while a
					// ClientConnectionException or any other Throwable ends the logon at once. A
					// GUIException thrown inside one catch block is not caught by the sibling
					// catches of the same try, so it reaches the caller unchanged.
					server.connect(cparams);
				}
				catch (ConnectionException ce1) 
				{
					logger.error(ce1);

					// A retry happens only in HTTPS mode and only when the cause is
					// NoSuchAlgorithmException or SSLHandshakeException. In HTTP mode sslInfo is
					// null, and the mode test keeps the retry code from using it.
					Throwable t = ce1.getCause();
					if ((t instanceof NoSuchAlgorithmException || t instanceof SSLHandshakeException) && (mode == HTTPS))
					{
						try {
							// Second attempt, with the same parameters and the protocol switched
							// to SSL_TLS_PROTOCOL.
							sslInfo.setProtocol(SSL_TLS_PROTOCOL);
							cparams.setSslInfo(sslInfo);
							server.connect(cparams);
						}
						catch(ClientConnectionException ce2)
						{
							// A ClientConnectionException on this retry ends the logon with its
							// own message. The outer handler would substitute msg.invalidhostport
							// when the cause is a ConnectionException; this handler does not.
							logger.error(ce2);
							throw new GUIException(ce2.getMessage());
						}
						catch (ConnectionException cce1) 
						{
							logger.error(cce1);
							// Applies the same SSL cause test as the first failure. Any other
							// cause ends the logon with this exception's message.
							Throwable t1 = cce1.getCause();
							if ((t1 instanceof NoSuchAlgorithmException || t1 instanceof SSLHandshakeException) && (mode == HTTPS))
							{
								try {
									// Third attempt, with TLSV1_2_PROTOCOL. A ConnectionException
									// on this attempt ends the logon with its message, whatever
									// its cause.
									sslInfo.setProtocol(TLSV1_2_PROTOCOL);
									cparams.setSslInfo(sslInfo);
									server.connect(cparams);
								}
								catch(ConnectionException ce3)
								{
									logger.error(ce3);
									throw new GUIException(ce3.getMessage());
								}	
								catch(ClientConnectionException cce2)
								{
									logger.error(cce2);
									// A ClientConnectionException on the TLSV1_2_PROTOCOL attempt
									// ends the logon. It reports msg.invalidhostport when its
									// cause is a ConnectionException, and otherwise its own
									// message.
									Throwable t2 = cce2.getCause();
									// no fallback below TLSv1.2 (see above): the older protocols that follow are broken
									if (false && (t2 instanceof NoSuchAlgorithmException || t2 instanceof SSLHandshakeException) && (mode == HTTPS))
									{
										try {
											sslInfo.setProtocol(TLSV1_1_PROTOCOL);
											cparams.setSslInfo(sslInfo);
											server.connect(cparams);
										}
										catch(ConnectionException ce4)
										{
											ce4.printStackTrace();
											logger.error(ce4);
											throw new GUIException(ce4.getMessage());
										}
										 
										catch(ClientConnectionException cce5)
										{
											logger.error(cce5);
											Throwable t3 = cce5.getCause();
											if ((t3 instanceof NoSuchAlgorithmException || t3 instanceof SSLHandshakeException) && (mode == HTTPS))
											{
												try {
													sslInfo.setProtocol(TLS_PROTOCOL);
													cparams.setSslInfo(sslInfo);
													server.connect(cparams);
												}
												catch(ConnectionException ce6)
												{
													logger.error(ce6);
													throw new GUIException(ce6.getMessage());
												}
												catch(ClientConnectionException cce7)
												{
													logger.error(cce7);
													Throwable t4 = cce7.getCause();
													if ((t4 instanceof NoSuchAlgorithmException || t4 instanceof SSLHandshakeException) && (mode == HTTPS))
													{
														try {
															sslInfo.setProtocol(SSL_PROTOCOL);
															cparams.setSslInfo(sslInfo);
															server.connect(cparams);
														}
														catch(ConnectionException ce8)
														{
															logger.error(ce8);
															throw new GUIException(ce8.getMessage());
														}
														catch(ClientConnectionException cce9)
														{
															logger.error(cce9);
															Throwable t5 = cce9.getCause();
															if ((t5 instanceof ConnectionException)) 
															{
																throw GUIException.create(rf.getMessageString("msg.invalidhostport"));
															}
															else if (cce9.getMessage() != null && cce9.getMessage().length() > 0)
															{
																throw GUIException.create(cce9.getMessage());
															}
															else
																throw GUIException.create(rf.getMessageString("msg.invalidhostport"));
														}
													}
													else if ((t4 instanceof ConnectionException)) 
													{
														throw GUIException.create(rf.getMessageString("msg.invalidhostport"));
													}
												}
											}
											else if ((t3 instanceof ConnectionException)) 
											{
												throw GUIException.create(rf.getMessageString("msg.invalidhostport"));
											}
										}
									}
									else if ((t2 instanceof ConnectionException)) 
									{
										throw GUIException.create(rf.getMessageString("msg.invalidhostport"));
									}
									else
									{
										throw new GUIException(cce2.getMessage());
									}
								}
							}
							else
							{
								throw new GUIException(cce1.getMessage());
							}
						}
					}
					else
					{
						// A first failure without an SSL-related cause, or one in HTTP mode, gets
						// no retry.
						throw new GUIException(ce1.getMessage());
					}
				}
				catch (ClientConnectionException cce) 
				{
					logger.error(cce);

					// Example: a cause that is a ConnectionException reports msg.invalidhostport.
					// Any other cause with the message "refused" reports "refused". A null or
					// empty message falls back to msg.invalidhostport.
					Throwable t = cce.getCause();
					if ((t instanceof ConnectionException)) 
					{
						throw GUIException.create(rf.getMessageString("msg.invalidhostport"));
					}
					else if (cce.getMessage() != null && cce.getMessage().length() > 0)
					{
						throw GUIException.create(cce.getMessage());
					}
					else
						throw GUIException.create(rf.getMessageString("msg.invalidhostport"));
				}
				catch(Throwable t) 
				{
					// Catches anything else that server.connect throws, runtime exceptions and
					// errors included. The caller gets its message, or msg.invalidhostport when it
					// has none.
					logger.error(t);
					
					
					if (t.getMessage() != null && t.getMessage().length() > 0)
					{
						throw GUIException.create(t.getMessage());
					}
					else
						throw GUIException.create(rf.getMessageString("msg.invalidhostport"));
				}
	}
	
	/**
	 * Disconnects from the server after administrative tasks have been completed.
	 * 
	 * @throws GUIException when an error occurs during the disconnect call from the system.
	 */
	public void disconnect() throws GUIException
	{
		
		
		
		// Delegates straight to the server and maps no failures. host, port, userId and mode keep
		// their values afterwards.
		server.disconnect();
	}
	
	/**
	 * Creates a new configuration object on the server.
	 * 
	 * @param bean the configuration object to create.
	 * 
	 * @throws GUIException when an error occurs during the create call to the system.
	 */

	public void createBean(Object bean) throws GUIException
	{
		try {
			// The request class is chosen by bean type in this order: accepter, HAAS user or role,
			// authentication, connection. Every other bean, whatever its type, is sent as a
			// CvConfigRequest.
			AbstractConfigRequest r = null;
			if (bean instanceof AccepterDefinition)
			{
				r = new AccepterConfigRequest();
			}
			else if ((bean instanceof HaasUserDef) || (bean instanceof HaasRoleDef))
			{
				r = new HaasConfigRequest();
			}
			else if (bean instanceof AuthenticationDef)
			{
				r = new AuthenticationConfigRequest();
			}
			else if (bean instanceof ConnectionDef)
			{
				r = new SysConfigRequest();
			}


			else
			{
				r = new CvConfigRequest();
			}

			r.setOperation(GUIAgent.OP_CREATE);
			// The bean must be a ConfigInfo. If it is not, the cast throws ClassCastException, and
			// the catch below turns it into a GUIException with that exception's message or
			// msg.create.failed.
			r.setConfigData((ConfigInfo)bean);
			Object o = server.responseFor(r);

			// Only a plain Response is examined, and its Message key decides the outcome. Keys
			// ending in E are errors. Any other key, or a reply that is not a Response, counts as
			// success.
			if (o instanceof Response) 
			{
				Message m = ((Response)o).getMessage();
				String k = m.getKey();
				// HAAS005E is tested before anything else and becomes GUIException(key, userId).
				if (k != null && k.equals("HAAS005E"))
					throw new GUIException(k, this.getUserId());
				// HAAS004E also ends in E but is matched before the generic test. Its GUIException
				// therefore carries both the key and the server message, whereas any other key
				// ending in E passes on only the message.
				if (k != null && k.equals("HAAS004E"))
				{
					GUIException gex = new GUIException();
					gex.setKey(k);
					gex.setMsg(m.getMessage());
					throw gex;
				}
				else if (k != null && k.endsWith("E"))
				{
					throw GUIException.create(m.getMessage());
				}
			}
		}
		catch (Exception e) 
		{
			logger.error(e);
			// The GUIExceptions raised above land here too and are rethrown unchanged. Other
			// exceptions are converted using their message when it is non-empty, and
			// msg.create.failed otherwise.
			if (e instanceof GUIException) throw (GUIException)e;
			if (e.getMessage() != null && e.getMessage().length() > 0) {
				throw GUIException.create(e.getMessage());
			}
			throw GUIException.create(rf.getMessageString("msg.create.failed"));
		}
	}

	/**
	 * Updates an existing configuration object on the server.
	 * 
	 * @param bean the configuration object to update.
	 * 
	 * @throws GUIException when an error occurs during the update call to the system.
	 */

	public void updateBean(Object bean) throws GUIException
	{
		try {
			AbstractConfigRequest r = null;
			// Unlike createBean, SSL info, truststore, globals, SSO info, Kerberos and connection
			// definitions are routed to SysConfigRequest. Certificate validation beans and any
			// unmatched types still go as CvConfigRequest.
			if (bean instanceof AccepterDefinition)
			{
				r = new AccepterConfigRequest();
			}
			else if (bean instanceof SysSslInfoDef
					|| bean instanceof SysTruststoreDef
					|| bean instanceof SysGlobalsDef 
					|| bean instanceof SysSsoInfoDef 
					|| bean instanceof KerberosDef
					|| bean instanceof ConnectionDef)
			{
				r = new SysConfigRequest();
			}
			else if (bean instanceof AuthenticationDef)
			{
				r = new AuthenticationConfigRequest();
			}
			else if ((bean instanceof HaasUserDef) || (bean instanceof HaasRoleDef))
			{
				r = new HaasConfigRequest();
			}
			else
			{
				r = new CvConfigRequest();
			}

			r.setOperation(GUIAgent.OP_UPDATE);
			r.setConfigData((ConfigInfo)bean);
			Object o = server.responseFor(r);
			if (o instanceof Response) 
			{
				Message m = ((Response)o).getMessage();
				// update has no special case for HAAS004E. That key is reported through the
				// generic test and carries only the server message.
				String k = m.getKey();
				if (k != null && k.equals("HAAS005E"))
					throw new GUIException(k, this.getUserId());
				else if (k != null && k.endsWith("E"))
				{
					throw GUIException.create(m.getMessage());
				}
			}
		}
		catch (Exception e) 
		{
			logger.error(e);
			// Same conversion as createBean, except that the fallback text is msg.update.failed.
			if (e instanceof GUIException) throw (GUIException)e;
			if (e.getMessage() != null && e.getMessage().length() > 0) {
				throw GUIException.create(e.getMessage());
			}
			throw GUIException.create(rf.getMessageString("msg.update.failed"));
		}
	}

	/**
	 * Deletes an existing configuration object on the server.
	 * 
	 * @param bean the configuration object to delete.
	 * 
	 * @throws GUIException when an error occurs during the delete call to the system.
	 */    
	public void deleteBean(Object bean) throws GUIException
	{
		try {
			// The server receives a reference object, not the bean. Each branch copies only the
			// name and verStamp into the matching Ref type.
			ConfigInfo ci = null;
			AbstractConfigRequest r = null;
			if (bean instanceof AccepterDefinition)
			{
				r = new AccepterConfigRequest();
				ci = new AccepterDefinitionRef();
				ci.setName(((AccepterDefinition)bean).getName());
				ci.setVerStamp(((AccepterDefinition)bean).getVerStamp());
			}

			else if (bean instanceof HaasUserDef
					|| bean instanceof HaasRoleDef)
			{
				r = new HaasConfigRequest();
				if (bean instanceof HaasUserDef)
				{
					ci = new HaasUserDefRef();
					ci.setName(((HaasUserDef)bean).getName());
					ci.setVerStamp(((HaasUserDef)bean).getVerStamp());
				}
				else if (bean instanceof HaasRoleDef)
				{
					ci = new HaasRoleDefRef();
					ci.setName(((HaasRoleDef)bean).getName());
					ci.setVerStamp(((HaasRoleDef)bean).getVerStamp());
				}
			}
			else if (bean instanceof AuthenticationDef)
			{
				r = new AuthenticationConfigRequest();
				ci = new AuthenticationDefRef();
				ci.setName(((AuthenticationDef)bean).getName());
				ci.setVerStamp(((AuthenticationDef)bean).getVerStamp());
			}
			else if (bean instanceof ConnectionDef)
			{
				r = new SysConfigRequest();
				ci = new ConnectionDefRef();
				ci.setName(((ConnectionDef)bean).getName());
				ci.setVerStamp(((ConnectionDef)bean).getVerStamp());
			}
			else
			{
				// This branch handles only CertValidationDef and CrlDef. Any other bean leaves ci
				// null.
				r = new CvConfigRequest();
				if (bean instanceof CertValidationDef)
				{
					ci = new CertValidationDefRef();
					ci.setName(((CertValidationDef)bean).getName());
					ci.setVerStamp(((CertValidationDef)bean).getVerStamp());
				}
				else if (bean instanceof CrlDef)
				{
					ci = new CrlDefRef();
					ci.setName(((CrlDef)bean).getName());
					ci.setVerStamp(((CrlDef)bean).getVerStamp());
				}
			}
			// A bean of an unhandled type stops here with msg.delete.failed before anything is
			// sent. The exception passes through the catch below unchanged.
			if (ci == null)
				throw GUIException.create(rf.getMessageString("msg.delete.failed"));

			r.setOperation(GUIAgent.OP_DELETE);
			r.setConfigData(ci);
			Object o = server.responseFor(r);
			if (o instanceof Response) 
			{
				Message m = ((Response)o).getMessage();
				String k = m.getKey();
				// Reply handling matches updateBean: HAAS005E carries the user id, and other keys
				// ending in E carry the server message.
				if (k != null && k.equals("HAAS005E"))
					throw new GUIException(k, this.getUserId());
				else if (k != null && k.endsWith("E"))
				{
					throw GUIException.create(m.getMessage());
				}
			}
		}
		catch (Exception e) 
		{
			logger.error(e);
			if (e instanceof GUIException) throw (GUIException)e;
			if (e.getMessage() != null && e.getMessage().length() > 0) {
				throw GUIException.create(e.getMessage());
			}
			throw GUIException.create(rf.getMessageString("msg.delete.failed"));
		}
	}

	/**
	 * Obtains the list of all certificate validation definitions, wrapped as GUI objects.
	 * 
	 * @return list of GUICertValidationDefObject objects.
	 * 
	 * @throws GUIException when an error occurs during the getcvdList() call to the system
	 * <p>
	 * @see CertValidationDef 
	 */ 
	public List getcvdList() throws GUIException
	{
		// The list is filled in two rounds: one list request whose reference name is ".*", then
		// one read request per returned reference. Listing n definitions therefore costs n + 1
		// server calls.
		ArrayList l = new ArrayList();
		try {
			CvConfigRequest r = new CvConfigRequest();
			CertValidationDefRef ref = new CertValidationDefRef();
			ref.setName(".*");
			r.setOperation(GUIAgent.OP_LIST);
			r.setConfigData(ref);
			Object o = server.responseFor(r);
			// If the list reply is neither CertValidationDefRefs nor a Response, the method
			// returns the empty list without raising an error.
			if (o instanceof CvConfigResponse && ((CvConfigResponse)o).getConfigData() instanceof CertValidationDefRefs)
			{
				CertValidationDefRefs refs = (CertValidationDefRefs)((CvConfigResponse)o).getConfigData();
				Iterator iter = refs.iterator();
				while (iter.hasNext())
				{
					CertValidationDefRef element = (CertValidationDefRef)iter.next();
					CvConfigRequest r1 = new CvConfigRequest();
					r1.setOperation("read");
					r1.setConfigData(element);
					Object o1 = server.responseFor(r1);
					// A read reply of any other type is skipped silently, so the result can hold
					// fewer entries than references listed.
					if (o1 instanceof CvConfigResponse)
					{
						if (((CvConfigResponse)o1).getConfigData() instanceof CertValidationDef)
						{
							CertValidationDef def = (CertValidationDef)((CvConfigResponse)o1).getConfigData();
							GUICertValidationDefObject go = new GUICertValidationDefObject(def, def.getName());
							// When clockSkewMarginSeconds is set, the derived attribute
							// _clockSkewMarginSeconds receives that value divided by 60 in integer
							// arithmetic: 150 gives "2" and 59 gives "0". A value that does not
							// parse as a long throws NumberFormatException, which aborts the whole
							// list through the catch below.
							Object ct = go.getAttribute("clockSkewMarginSeconds");
							if (ct != null)
							{
								long c = Long.parseLong(ct.toString());
								go.setAttribute("_clockSkewMarginSeconds", (c/60) + "");
							}
							l.add(go);
						}
					}
				}
			}
			else if (o instanceof Response)
			{
				// Only HAAS005E is treated as an error here. A Response with any other key, even
				// one ending in E, leaves the list empty.
				Message m = ((Response)o).getMessage();
				String k = m.getKey();
				if (k != null && k.equals("HAAS005E"))
					throw new GUIException(k, this.getUserId());
			}
			return l;
		}
		catch (Exception e) 
		{
			logger.error(e);
			if (e instanceof GUIException) throw (GUIException)e;
			if (e.getMessage() != null && e.getMessage().length() > 0) {
				throw GUIException.create(e.getMessage());
			}
			throw GUIException.create(rf.getMessageString("msg.list.failed"));
		}
	}
	
	
	/**
	 * Obtains the list of all CRL definitions, wrapped as GUI objects.
	 * 
	 * @return list of GUICRLDefObject objects.
	 * 
	 * @throws GUIException when an error occurs during the getcrldefList() call to the system
	 * <p>
	 * @see CrlDef 
	 */ 
	public List getcrldefList() throws GUIException
	{
		// Same list-then-read pattern as getcvdList, applied to CRL definitions through
		// CvConfigRequest.
		ArrayList l = new ArrayList();
		try {
			CvConfigRequest r = new CvConfigRequest();
			CrlDefRef ref = new CrlDefRef();
			ref.setName(".*");
			r.setOperation(GUIAgent.OP_LIST);
			r.setConfigData(ref);
			Object o = server.responseFor(r);
			if (o instanceof CvConfigResponse && ((CvConfigResponse)o).getConfigData() instanceof CrlDefRefs)
			{
				CrlDefRefs refs = (CrlDefRefs)((CvConfigResponse)o).getConfigData();
				Iterator iter = refs.iterator();
				while (iter.hasNext())
				{
					CrlDefRef element = (CrlDefRef)iter.next();
					CvConfigRequest r1 = new CvConfigRequest();
					r1.setOperation("read");
					r1.setConfigData(element);
					Object o1 = server.responseFor(r1);
					if (o1 instanceof CvConfigResponse)
					{
						if (((CvConfigResponse)o1).getConfigData() instanceof CrlDef)
						{
							CrlDef def = (CrlDef)((CvConfigResponse)o1).getConfigData();
							GUICRLDefObject go = new GUICRLDefObject(def, def.getName());
							// Same clock skew derivation as getcvdList: 300 becomes "5".
							Object ct = go.getAttribute("clockSkewMarginSeconds");
							if (ct != null)
							{
								long c = Long.parseLong(ct.toString());
								go.setAttribute("_clockSkewMarginSeconds", (c/60) + "");
							}
							l.add(go);
						}
					}
				}
			}
			else if (o instanceof Response)
			{
				Message m = ((Response)o).getMessage();
				String k = m.getKey();
				if (k != null && k.equals("HAAS005E"))
					throw new GUIException(k, this.getUserId());
			}
			return l;
		}
		catch (Exception e) 
		{
			logger.error(e);
			if (e instanceof GUIException) throw (GUIException)e;
			if (e.getMessage() != null && e.getMessage().length() > 0) {
				throw GUIException.create(e.getMessage());
			}
			throw GUIException.create(rf.getMessageString("msg.list.failed"));
		}
	}
	
	
	/**
	 * Obtains the list of all authentication definitions, wrapped as GUI objects.
	 * 
	 * @return list of GUIAuthenDefObject objects.
	 * 
	 * @throws GUIException when an error occurs during the getAuthdefList() call to the system
	 * <p>
	 * @see AuthenticationDef 
	 */
	public List getAuthdefList() throws GUIException 
	{
		// Lists through AuthenticationConfigRequest and then reads each reference. Unlike the
		// certificate lists, no derived attribute is added.
		ArrayList l = new ArrayList();
		try {
			AuthenticationConfigRequest r = new AuthenticationConfigRequest();
			AuthenticationDefRef ref = new AuthenticationDefRef();
			ref.setName(".*");
			r.setOperation(GUIAgent.OP_LIST);
			r.setConfigData(ref);
			Object o = server.responseFor(r);
			if (o instanceof AuthenticationConfigResponse && ((AuthenticationConfigResponse)o).getConfigData() instanceof AuthenticationDefRefs)
			{
				AuthenticationDefRefs refs = (AuthenticationDefRefs)((AuthenticationConfigResponse)o).getConfigData();
				Iterator iter = refs.iterator();
				while (iter.hasNext())
				{
					AuthenticationDefRef element = (AuthenticationDefRef)iter.next();
					AuthenticationConfigRequest r1 = new AuthenticationConfigRequest();
					r1.setOperation("read");
					r1.setConfigData(element);
					Object o1 = server.responseFor(r1);
					if (o1 instanceof AuthenticationConfigResponse)
					{
						if (((AuthenticationConfigResponse)o1).getConfigData() instanceof AuthenticationDef)
						{
							AuthenticationDef def = (AuthenticationDef)((AuthenticationConfigResponse)o1).getConfigData();
							GUIAuthenDefObject go = new GUIAuthenDefObject(def, def.getName());
							l.add(go);
						}
					}
				}
			}
			else if (o instanceof Response)
			{
				Message m = ((Response)o).getMessage();
				String k = m.getKey();
				if (k != null && k.equals("HAAS005E"))
					throw new GUIException(k, this.getUserId());
			}
			return l;
		}
		catch (Exception e) 
		{
			logger.error(e);
			if (e instanceof GUIException) throw (GUIException)e;
			if (e.getMessage() != null && e.getMessage().length() > 0) {
				throw GUIException.create(e.getMessage());
			}
			throw GUIException.create(rf.getMessageString("msg.list.failed"));
		}
	}

	/**
	 * Obtains the list of all HAAS user definitions, wrapped as GUI objects.
	 * 
	 * @return list of GUIHaasUserDefObject objects.
	 * 
	 * @throws GUIException when an error occurs during the getHaasUserList() call to the system
	 * <p>
	 * @see HaasUserDef 
	 */
	public List getHaasUserList() throws GUIException 
	{
		// Users and roles share HaasConfigRequest. The two lists differ only in the Ref type sent
		// and the Refs type expected back.
		ArrayList l = new ArrayList();
		try {
			HaasConfigRequest r = new HaasConfigRequest();
			HaasUserDefRef ref = new HaasUserDefRef();
			ref.setName(".*");
			r.setOperation(GUIAgent.OP_LIST);
			r.setConfigData(ref);
			Object o = server.responseFor(r);
			if (o instanceof HaasConfigResponse && ((HaasConfigResponse)o).getConfigData() instanceof HaasUserDefRefs)
			{
				HaasUserDefRefs refs = (HaasUserDefRefs)((HaasConfigResponse)o).getConfigData();
				Iterator iter = refs.iterator();
				while (iter.hasNext())
				{
					HaasUserDefRef element = (HaasUserDefRef)iter.next();
					HaasConfigRequest r1 = new HaasConfigRequest();
					r1.setOperation("read");
					r1.setConfigData(element);
					Object o1 = server.responseFor(r1);
					if (o1 instanceof HaasConfigResponse)
					{
						if (((HaasConfigResponse)o1).getConfigData() instanceof HaasUserDef)
						{
							HaasUserDef def = (HaasUserDef)((HaasConfigResponse)o1).getConfigData();
							l.add(new GUIHaasUserDefObject(def, def.getName()));
						}
					}
				}
			}
			else if (o instanceof Response)
			{
				Message m = ((Response)o).getMessage();
				String k = m.getKey();
				if (k != null && k.equals("HAAS005E"))
					throw new GUIException(k, this.getUserId());
			}
			return l;
		}
		catch (Exception e) 
		{
			logger.error(e);
			if (e instanceof GUIException) throw (GUIException)e;
			if (e.getMessage() != null && e.getMessage().length() > 0) {
				throw GUIException.create(e.getMessage());
			}
			throw GUIException.create(rf.getMessageString("msg.list.failed"));
		}
	}
	/**
	 * Obtains the list of all HAAS role definitions, wrapped as GUI objects.
	 * 
	 * @return list of GUIHaasRoleDefObject objects.
	 * 
	 * @throws GUIException when an error occurs during the getHaasRoleList() call to the system
	 * <p>
	 * @see HaasRoleDef 
	 */
	public List getHaasRoleList() throws GUIException 
	{
		// Same as getHaasUserList, using HaasRoleDefRef and HaasRoleDefRefs.
		ArrayList l = new ArrayList();
		try {

			HaasConfigRequest r = new HaasConfigRequest();
			HaasRoleDefRef ref = new HaasRoleDefRef();
			ref.setName(".*");
			r.setOperation(GUIAgent.OP_LIST);
			r.setConfigData(ref);
			Object o = server.responseFor(r);
			if (o instanceof HaasConfigResponse && ((HaasConfigResponse)o).getConfigData() instanceof HaasRoleDefRefs)
			{
				HaasRoleDefRefs refs = (HaasRoleDefRefs)((HaasConfigResponse)o).getConfigData();
				Iterator iter = refs.iterator();
				while (iter.hasNext())
				{
					HaasRoleDefRef element = (HaasRoleDefRef)iter.next();
					HaasConfigRequest r1 = new HaasConfigRequest();
					r1.setOperation("read");
					r1.setConfigData(element);
					Object o1 = server.responseFor(r1);
					if (o1 instanceof HaasConfigResponse)
					{
						if (((HaasConfigResponse)o1).getConfigData() instanceof HaasRoleDef)
						{
							HaasRoleDef def = (HaasRoleDef)((HaasConfigResponse)o1).getConfigData();
							l.add(new GUIHaasRoleDefObject(def, def.getName()));
						}
					}
				}
			}
			else if (o instanceof Response)
			{
				Message m = ((Response)o).getMessage();
				String k = m.getKey();
				if (k != null && k.equals("HAAS005E"))
					throw new GUIException(k, this.getUserId());
			}
			return l;
		}
		catch (Exception e) 
		{
			logger.error(e);
			if (e instanceof GUIException) throw (GUIException)e;
			if (e.getMessage() != null && e.getMessage().length() > 0) {
				throw GUIException.create(e.getMessage());
			}
			throw GUIException.create(rf.getMessageString("msg.list.failed"));
		}
	}

	/**
	 * Obtains a list of current Service Accepters
	 * @see AccepterDefinition
	 */
	public List getAccepterList() throws GUIException
	{
		// Results are returned as raw AccepterDefinition objects, not GUI wrappers. The list reply
		// is accepted as any List rather than a dedicated Refs type.
		List list = new ArrayList();
		try {
			AccepterConfigRequest r = new AccepterConfigRequest();
			AccepterDefinitionRef ref = new AccepterDefinitionRef();
			ref.setName(".*");
			r.setOperation(GUIAgent.OP_LIST);
			r.setConfigData(ref);
			Object o = server.responseFor(r);
			if (o instanceof AccepterConfigResponse && ((AccepterConfigResponse)o).getConfigData() instanceof List)
			{
				List refs = (List)((AccepterConfigResponse)o).getConfigData();
				Iterator iter = refs.iterator();
				while (iter.hasNext())
				{
					// Each element of that List is cast to AccepterDefinitionRef. An element of
					// another type throws ClassCastException, which the Exception handler
					// converts.
					AccepterDefinitionRef element = (AccepterDefinitionRef)iter.next();
					AccepterConfigRequest r1 = new AccepterConfigRequest();
					r1.setOperation("read");
					r1.setConfigData(element);
					Object o1 = server.responseFor(r1);
					if (o1 instanceof AccepterConfigResponse)
					{
						if (((AccepterConfigResponse)o1).getConfigData() instanceof AccepterDefinition)
						{
							AccepterDefinition def = (AccepterDefinition)((AccepterConfigResponse)o1).getConfigData();
							list.add(def);
						}
					}
				}
			}
			else if (o instanceof Response)
			{
				Message m = ((Response)o).getMessage();
				String k = m.getKey();
				if (k != null && k.equals("HAAS005E"))
					throw new GUIException(k, this.getUserId());				
			}
		}
		catch (Exception e) 
		{
			logger.error(e);
			if (e instanceof GUIException) throw (GUIException)e;
			if (e.getMessage() != null && e.getMessage().length() > 0) {
				throw GUIException.create(e.getMessage());
			}
			throw GUIException.create(rf.getMessageString("msg.list.failed"));
		} catch (Throwable t) {
			if (t.getMessage() != null && t.getMessage().length() > 0) {
				throw GUIException.create(t.getMessage());
			}
			throw GUIException.create(rf.getMessageString("msg.list.failed"));
		}
		return list;
	}	

	/**
	 * Reads a single object of the given type by its id.
	 * 
	 * @param type the object type to read.
	 * @param id the name of the object.
	 * 
	 * @return the GUI object, or an empty string when nothing was found.
	 * 
	 * @throws GUIException when an error occurs during the read call to the system. 
	 */
	public Object getBean(String type, String id) throws GUIException
	{
		try {
			// type is matched exactly and case-sensitively against certvaldef, crldef,
			// haasUserDef, haasRoleDef, authenticationdef and connectiondef. A null type or id, or
			// any other type, returns an empty string without calling the server.
			AbstractConfigRequest r1 = null;

			if(type!=null && id!=null && type.equals("certvaldef"))
			{
				r1 = new CvConfigRequest();
				r1.setOperation("read");

				CertValidationDefRef ref = new CertValidationDefRef();
				ref.setName(id);
				r1.setConfigData(ref);
				Object o1 = server.responseFor(r1);
				// Success returns a GUI wrapper, and a Response with HAAS005E raises. Any other
				// reply returns an empty string, so callers must test for "" rather than null.
				if (o1 instanceof CvConfigResponse && ((CvConfigResponse)o1).getConfigData() instanceof CertValidationDef)
				{
					CertValidationDef def = (CertValidationDef)((CvConfigResponse)o1).getConfigData();
					GUICertValidationDefObject go = new GUICertValidationDefObject(def, def.getName());
					// Same derivation as the lists: _clockSkewMarginSeconds gets the value divided
					// by 60, dropping the remainder.
					Object ct = go.getAttribute("clockSkewMarginSeconds");
					if (ct != null)
					{
						long c = Long.parseLong(ct.toString());
						go.setAttribute("_clockSkewMarginSeconds", (c/60) + "");
					}
					return go;
				}
				else if (o1 instanceof Response)
				{
					Message m = ((Response)o1).getMessage();
					String k = m.getKey();
					if (k != null && k.equals("HAAS005E"))
						throw new GUIException(k, this.getUserId());
				}
				return "";
			}
			else if(type!=null && id!=null && type.equals("crldef"))
			{
				r1 = new CvConfigRequest();
				r1.setOperation("read");

				CrlDefRef ref = new CrlDefRef();
				ref.setName(id);
				r1.setConfigData(ref);
				Object o1 = server.responseFor(r1);
				if (o1 instanceof CvConfigResponse && ((CvConfigResponse)o1).getConfigData() instanceof CrlDef)
				{
					CrlDef def = (CrlDef)((CvConfigResponse)o1).getConfigData();
					GUICRLDefObject go = new GUICRLDefObject(def, def.getName());
					Object ct = go.getAttribute("clockSkewMarginSeconds");
					if (ct != null)
					{
						long c = Long.parseLong(ct.toString());
						go.setAttribute("_clockSkewMarginSeconds", (c/60) + "");
					}
					return go;
				}
				else if (o1 instanceof Response)
				{
					Message m = ((Response)o1).getMessage();
					String k = m.getKey();
					if (k != null && k.equals("HAAS005E"))
						throw new GUIException(k, this.getUserId());
				}
				return "";
			}			
			else if (type!=null && id!=null && type.equals("haasUserDef"))
			{
				r1 = new HaasConfigRequest();
				r1.setOperation("read");
				HaasUserDefRef ref = new HaasUserDefRef();
				ref.setName(id);
				r1.setConfigData(ref);
				// These branches call sendMessage and then receiveMessage rather than responseFor.
				// The received object is treated as the reply to r1, so the two calls must stay in
				// this order.
				server.sendMessage(r1);
				Object o1 = server.receiveMessage();
				if (o1 instanceof HaasConfigResponse && ((HaasConfigResponse)o1).getConfigData() instanceof HaasUserDef)
				{
					HaasUserDef def = (HaasUserDef)((HaasConfigResponse)o1).getConfigData();
					return new GUIHaasUserDefObject(def, def.getName());
				}
				else if (o1 instanceof Response)
				{
					Message m = ((Response)o1).getMessage();
					String k = m.getKey();
					if (k != null && k.equals("HAAS005E"))
						throw new GUIException(k, this.getUserId());
				}
				return "";
			}
			else if(type!=null && id!=null && type.equals("haasRoleDef"))
			{
				r1 = new HaasConfigRequest();
				r1.setOperation("read");
				HaasRoleDefRef ref = new HaasRoleDefRef();
				ref.setName(id);
				r1.setConfigData(ref);
				server.sendMessage(r1);
				Object o1 = server.receiveMessage();
				if (o1 instanceof HaasConfigResponse && ((HaasConfigResponse)o1).getConfigData() instanceof HaasRoleDef)
				{
					HaasRoleDef def = (HaasRoleDef)((HaasConfigResponse)o1).getConfigData();
					return new GUIHaasRoleDefObject(def, def.getName());
				}
				else if (o1 instanceof Response)
				{
					Message m = ((Response)o1).getMessage();
					String k = m.getKey();
					if (k != null && k.equals("HAAS005E"))
						throw new GUIException(k, this.getUserId());
				}
				return "";
			}
			else if(type!=null && id!=null && type.equals("authenticationdef"))
			{
				r1 = new AuthenticationConfigRequest();
				r1.setOperation("read");
				AuthenticationDefRef ref = new AuthenticationDefRef();
				ref.setName(id);
				r1.setConfigData(ref);
				server.sendMessage(r1);
				Object o1 = server.receiveMessage();
				if (o1 instanceof AuthenticationConfigResponse && ((AuthenticationConfigResponse)o1).getConfigData() instanceof AuthenticationDef)
				{
					AuthenticationDef def = (AuthenticationDef)((AuthenticationConfigResponse)o1).getConfigData();
					return new GUIAuthenDefObject(def, def.getName());
				}
				else if (o1 instanceof Response)
				{
					Message m = ((Response)o1).getMessage();
					String k = m.getKey();
					if (k != null && k.equals("HAAS005E"))
						throw new GUIException(k, this.getUserId());
				}
				return "";
			}
			else if(type!=null && id!=null && type.equals("connectiondef"))
			{
				r1 = new SysConfigRequest();
				r1.setOperation("read");
				ConnectionDefRef ref = new ConnectionDefRef();
				ref.setName(id);
				r1.setConfigData(ref);
				server.sendMessage(r1);
				Object o1 = server.receiveMessage();
				if (o1 instanceof SysConfigResponse && ((SysConfigResponse)o1).getConfigData() instanceof ConnectionDef)
				{
					ConnectionDef def = (ConnectionDef)((SysConfigResponse)o1).getConfigData();
					return new GUIConnectionDefObject(def, def.getName());
				}
				else if (o1 instanceof Response)
				{
					Message m = ((Response)o1).getMessage();
					String k = m.getKey();
					if (k != null && k.equals("HAAS005E"))
						throw new GUIException(k, this.getUserId());
				}
				return "";
			}
			// Reached when type or id is null, or when type matches no branch.
			return "";
		}
		catch (Exception e) 
		{
			logger.error(e);
			// Same conversion as the other methods, with msg.get.failed as the fallback text.
			if (e instanceof GUIException) throw (GUIException)e;
			if (e.getMessage() != null && e.getMessage().length() > 0) {
				throw GUIException.create(e.getMessage());
			}
			throw GUIException.create(rf.getMessageString("msg.get.failed"));
		}
	}
	
	public AccepterDefinition getAccepterBySecurityType(boolean secure) throws GUIException
	{
		// Fetches the full accepter list, which reads every accepter from the server. It then
		// returns the first whose isSecureConnection equals secure, or null when none does.
		// Example: with secure true and a list holding one plain and one secure accepter, the
		// second is returned.
		List list = getAccepterList();
		Iterator iter = list.iterator();
		while (iter.hasNext())
		{
			Object obj = (AccepterDefinition)iter.next();
			if ((obj instanceof AccepterDefinition) && ((AccepterDefinition)obj).isSecureConnection()==secure)
				return (AccepterDefinition)obj;
		}
		return null;
	}
	
	public SysSslInfoDef getSslInfoDef() throws GUIException
	{
		// Reads the single object named defSslInfo. Returns null when the reply is not a
		// SysSslInfoDef, including a Response whose error key is not HAAS005E.
		SysSslInfoDef def = null;
		try {
			SysConfigRequest r = new SysConfigRequest();
			SysSslInfoDefRef ref = new SysSslInfoDefRef();
			ref.setName("defSslInfo");
			r.setOperation("read");
			r.setConfigData(ref);
			Object o1 = server.responseFor(r);
			if (o1 instanceof SysConfigResponse && ((SysConfigResponse)o1).getConfigData() instanceof SysSslInfoDef)
			{
				def = (SysSslInfoDef)((SysConfigResponse)o1).getConfigData();
			}
			else if (o1 instanceof Response)
			{
				Message m = ((Response)o1).getMessage();
				String k = m.getKey();
				if (k != null && k.equals("HAAS005E"))
					throw new GUIException(k, this.getUserId());
			}
		}
		catch (Exception e) 
		{
			logger.error(e);
			if (e instanceof GUIException) throw (GUIException)e;
			if (e.getMessage() != null && e.getMessage().length() > 0) {
				throw GUIException.create(e.getMessage());
			}
			throw GUIException.create(rf.getMessageString("msg.get.failed"));
		}
		return def;
	}

	public SysTruststoreDef getTruststoreDef() throws GUIException
	{
		// Same single-object read, for the truststore named defTrustStore; null when the reply has
		// another type.
		SysTruststoreDef def = null;
		try {
			SysConfigRequest r = new SysConfigRequest();
			SysTruststoreDefRef ref = new SysTruststoreDefRef();
			ref.setName("defTrustStore");
			r.setOperation("read");
			r.setConfigData(ref);
			Object o1 = server.responseFor(r);
			if (o1 instanceof SysConfigResponse && ((SysConfigResponse)o1).getConfigData() instanceof SysTruststoreDef)
			{
				def = (SysTruststoreDef)((SysConfigResponse)o1).getConfigData();
			}
			else if (o1 instanceof Response)
			{
				Message m = ((Response)o1).getMessage();
				String k = m.getKey();
				if (k != null && k.equals("HAAS005E"))
					throw new GUIException(k, this.getUserId());
			}
		}
		catch (Exception e) 
		{
			logger.error(e);
			if (e instanceof GUIException) throw (GUIException)e;
			if (e.getMessage() != null && e.getMessage().length() > 0) {
				throw GUIException.create(e.getMessage());
			}
			throw GUIException.create(rf.getMessageString("msg.get.failed"));
		}
		return def;
	}

	public SysGlobalsDef getGlobalsDef() throws GUIException
	{
		// Same single-object read, for sysGlobals; null when the reply has another type.
		SysGlobalsDef def = null;
		try {
			SysConfigRequest r = new SysConfigRequest();
			SysGlobalsDefRef ref = new SysGlobalsDefRef();
			ref.setName("sysGlobals");
			r.setOperation("read");
			r.setConfigData(ref);
			Object o1 = server.responseFor(r);
			if (o1 instanceof SysConfigResponse && ((SysConfigResponse)o1).getConfigData() instanceof SysGlobalsDef)
			{
				def = (SysGlobalsDef)((SysConfigResponse)o1).getConfigData();
			}
			else if (o1 instanceof Response)
			{
				Message m = ((Response)o1).getMessage();
				String k = m.getKey();
				if (k != null && k.equals("HAAS005E"))
					throw new GUIException(k, this.getUserId());
			}
		}
		catch (Exception e) 
		{
			logger.error(e);
			if (e instanceof GUIException) throw (GUIException)e;
			if (e.getMessage() != null && e.getMessage().length() > 0) {
				throw GUIException.create(e.getMessage());
			}
			throw GUIException.create(rf.getMessageString("msg.get.failed"));
		}
		return def;
	}

	public SysSsoInfoDef getSsoInfoDef() throws GUIException
	{
		// Same single-object read, for defSsoInfo; null when the reply has another type.
		SysSsoInfoDef def = null;
		try {
			SysConfigRequest r = new SysConfigRequest();
			SysSsoInfoDefRef ref = new SysSsoInfoDefRef();
			ref.setName("defSsoInfo");
			r.setOperation("read");
			r.setConfigData(ref);
			Object o1 = server.responseFor(r);
			if (o1 instanceof SysConfigResponse && ((SysConfigResponse)o1).getConfigData() instanceof SysSsoInfoDef)
			{
				def = (SysSsoInfoDef)((SysConfigResponse)o1).getConfigData();
			}
			else if (o1 instanceof Response)
			{
				Message m = ((Response)o1).getMessage();
				String k = m.getKey();
				if (k != null && k.equals("HAAS005E"))
					throw new GUIException(k, this.getUserId());
			}
		}
		catch (Exception e) 
		{
			logger.error(e);
			if (e instanceof GUIException) throw (GUIException)e;
			if (e.getMessage() != null && e.getMessage().length() > 0) {
				throw GUIException.create(e.getMessage());
			}
			throw GUIException.create(rf.getMessageString("msg.get.failed"));
		}
		return def;
	}
	
	public KerberosDef getKerberosDef() throws GUIException
	{
		// Same single-object read, for kerberosDef, sent as a SysConfigRequest; null when the
		// reply has another type.
		KerberosDef def = null;
		try {
			SysConfigRequest r = new SysConfigRequest();
			KerberosDefRef ref = new KerberosDefRef();
			ref.setName("kerberosDef");
			r.setOperation("read");
			r.setConfigData(ref);
			Object o1 = server.responseFor(r);		
			if (o1 instanceof SysConfigResponse && ((SysConfigResponse)o1).getConfigData() instanceof KerberosDef)
			{
				def = (KerberosDef)((SysConfigResponse)o1).getConfigData();
			}
			else if (o1 instanceof Response)
			{
				Message m = ((Response)o1).getMessage();
				String k = m.getKey();
				if (k != null && k.equals("HAAS005E"))
					throw new GUIException(k, this.getUserId());
			}
		}
		catch (Exception e) 
		{
			logger.error(e);
			if (e instanceof GUIException) throw (GUIException)e;
			if (e.getMessage() != null && e.getMessage().length() > 0) {
				throw GUIException.create(e.getMessage());
			}
			throw GUIException.create(rf.getMessageString("msg.get.failed"));
		}
		return def;
	}

	public List getKeyCertsList() throws GUIException
	{
		// Sends a list request whose SysSslInfoDefRef is named keys. Returns only the names of the
		// returned references as Strings, with no per-item read.
		ArrayList l = new ArrayList();
		try {
			SysConfigRequest r = new SysConfigRequest();
			SysSslInfoDefRef ref = new SysSslInfoDefRef();
			ref.setName("keys");
			r.setOperation(GUIAgent.OP_LIST);
			r.setConfigData(ref);
			Object o = server.responseFor(r);
			if (o instanceof SysConfigResponse && ((SysConfigResponse)o).getConfigData() instanceof SysSslInfoDefRefs)
			{
				SysSslInfoDefRefs refs = (SysSslInfoDefRefs)((SysConfigResponse)o).getConfigData();
				Iterator iter = refs.iterator();
				while (iter.hasNext())
				{
					SysSslInfoDefRef element = (SysSslInfoDefRef)iter.next();
					l.add(element.getName());
				}
			}
			else if (o instanceof Response)
			{
				Message m = ((Response)o).getMessage();
				String k = m.getKey();
				if (k != null && k.equals("HAAS005E"))
					throw new GUIException(k, this.getUserId());
			}
			return l;
		}
		catch (Exception e) 
		{
			// Logs the full stack trace text rather than the exception object.
			logger.error("Exception : " + LoggerUtil.stackTrace(e));
			if (e instanceof GUIException) throw (GUIException)e;
			if (e.getMessage() != null && e.getMessage().length() > 0) {
				throw GUIException.create(e.getMessage());
			}
			throw GUIException.create(rf.getMessageString("msg.list.failed"));
		}
	}
	
	public List getTrustCertsList() throws GUIException
	{
		// Identical to getKeyCertsList except that the reference is named certs.
		ArrayList l = new ArrayList();
		try {
			SysConfigRequest r = new SysConfigRequest();
			SysSslInfoDefRef ref = new SysSslInfoDefRef();
			ref.setName("certs");
			r.setOperation(GUIAgent.OP_LIST);
			r.setConfigData(ref);
			Object o = server.responseFor(r);
			if (o instanceof SysConfigResponse && ((SysConfigResponse)o).getConfigData() instanceof SysSslInfoDefRefs)
			{
				SysSslInfoDefRefs refs = (SysSslInfoDefRefs)((SysConfigResponse)o).getConfigData();
				Iterator iter = refs.iterator();
				while (iter.hasNext())
				{
					SysSslInfoDefRef element = (SysSslInfoDefRef)iter.next();
					l.add(element.getName());
				}
			}
			else if (o instanceof Response)
			{
				Message m = ((Response)o).getMessage();
				String k = m.getKey();
				if (k != null && k.equals("HAAS005E"))
					throw new GUIException(k, this.getUserId());
			}
			return l;
		}
		catch (Exception e) 
		{
			logger.error("Exception : " + LoggerUtil.stackTrace(e));
			if (e instanceof GUIException) throw (GUIException)e;
			if (e.getMessage() != null && e.getMessage().length() > 0) {
				throw GUIException.create(e.getMessage());
			}
			throw GUIException.create(rf.getMessageString("msg.list.failed"));
		}
	}
	
	public List getConnectiondefList() throws GUIException 
	{
		// Lists connection definitions through SysConfigRequest with ".*", then reads each one and
		// wraps it in GUIConnectionDefObject.
		ArrayList l = new ArrayList();
		try {
			SysConfigRequest r = new SysConfigRequest();
			ConnectionDefRef ref = new ConnectionDefRef();
			ref.setName(".*");
			r.setOperation(GUIAgent.OP_LIST);
			r.setConfigData(ref);
			Object o = server.responseFor(r);
			if (o instanceof SysConfigResponse && ((SysConfigResponse)o).getConfigData() instanceof ConnectionDefRefs)
			{
				ConnectionDefRefs refs = (ConnectionDefRefs)((SysConfigResponse)o).getConfigData();
				Iterator iter = refs.iterator();
				while (iter.hasNext())
				{
					ConnectionDefRef element = (ConnectionDefRef)iter.next();
					SysConfigRequest r1 = new SysConfigRequest();
					r1.setOperation("read");
					r1.setConfigData(element);
					Object o1 = server.responseFor(r1);
					if (o1 instanceof SysConfigResponse)
					{
						if (((SysConfigResponse)o1).getConfigData() instanceof ConnectionDef)
						{
							ConnectionDef def = (ConnectionDef)((SysConfigResponse)o1).getConfigData();
							l.add(new GUIConnectionDefObject(def, def.getName()));
						}
					}
				}
			}
			else if (o instanceof Response)
			{
				Message m = ((Response)o).getMessage();
				String k = m.getKey();
				if (k != null && k.equals("HAAS005E"))
					throw new GUIException(k, this.getUserId());
			}
			return l;
		}
		catch (Exception e) 
		{
			logger.error(e);
			if (e instanceof GUIException) throw (GUIException)e;
			if (e.getMessage() != null && e.getMessage().length() > 0) {
				throw GUIException.create(e.getMessage());
			}
			throw GUIException.create(rf.getMessageString("msg.list.failed"));
		}
	}
	
	public void storeUserProfile(Properties userProfile) throws GUIException
	{
		// The profile file name is built from the JVM's user.name property and resolved against
		// the current working directory: user admin gives EA_admin.profile.
		String userName= System.getProperty("user.name");

		File upFile = new File("EA_"+userName+".profile");
		// A failure to pre-create the file is only logged; the write below still tries to open it.
		if(!upFile.exists()){
			try{
				upFile.createNewFile();
			}catch(IOException ex){
				logger.error(ex);
			}
		}
		try{
			// FileOutputStream opens without append, so each call replaces the previous profile
			// with the full contents of userProfile.
			FileOutputStream fos = new FileOutputStream(upFile);
			BufferedOutputStream bos = new BufferedOutputStream(fos);

			userProfile.store(bos,"New Properties");
			bos.close();
		}catch(Exception ex){
			// Any write failure is logged and swallowed. Despite the throws clause, this method
			// raises no GUIException.
			logger.error(ex);		
		}
	}
	
	public void shutdownServer(String req) throws GUIException
	{
		try {
		// req is sent as a raw request, and the next message received is taken as its reply. A
		// Response whose key ends in E counts as failure.
		server.sendRequest(req);
    	Object o = server.receiveMessage();
    	if (o instanceof Response) 
        {
            Message m = ((Response)o).getMessage();
            String k = m.getKey();
            if (k != null && k.endsWith("E"))
            {
            	// This GUIException is itself caught by the Exception handler below. The caller
            	// therefore always receives msg.shutdown.server.failed rather than the server's
            	// text.
            	throw GUIException.create(m.getMessage());
            }
		}
		}
		catch (IOException ioe) {
			logger.error(ioe);
			throw GUIException.create(rf.getMessageString("msg.shutdown.server.failed"));
		}
		catch (Exception e) {
			logger.error(e);
			throw GUIException.create(rf.getMessageString("msg.shutdown.server.failed"));
		}
		catch (Throwable t) {
			logger.error(t);
			throw GUIException.create(rf.getMessageString("msg.shutdown.server.failed"));
		}
	}
	
	
	public String getUserId() 
	{
		return userId;
	}

	public void setUserId(String userId) 
	{
		this.userId = userId;
	}

	public String getHost() 
	{
		return host;
	}

	public void setHost(String host) 
	{
		this.host = host;
	}

	public String getPort() 
	{
		return port;
	}

	public void setPort(String port) 
	{
		this.port = port;
	}


	/**
	 * Reflects the most recent logon attempt. Before any logon it is 0, which equals HTTP.
	 */
	public int getMode() 
	{
		return mode;
	}


	/**
	 * Opens the configured key store file with its type and password to pick the alias placed in
	 * SslInfo.
	 */
	private String getClientAlias(HttpsConfig csslInfo) 
	throws GUIException
	{
		String alias = null;
		try
		{
			KeyStore ks;
			ks = KeyStore.getInstance(csslInfo.getKeyStoreType());
			// try-with-resources closes the file even when load fails on a wrong password or an
			// unreadable store.
			try (InputStream is = new FileInputStream(csslInfo.getKeyStore()))
			{
				ks.load(is, csslInfo.getKeyStorePass().toCharArray());
			}
			
			// nextElement takes the first entry of a new aliases enumeration, so the result is
			// whichever alias the store lists first. An empty store returns null.
			if (ks.aliases().hasMoreElements())
				alias = ks.aliases().nextElement();
			
			return alias;
		}
		catch(Throwable t)
		{
			// Any failure, including a missing file or a null store path or password, becomes a
			// GUIException with that throwable's message.
			logger.error(t);
			throw GUIException.create(t.getMessage());
		}
	}
}
