/*
 * Shared key strings and one int limit, reached without qualification by classes that implement
 * the interface. The three table models use them this way for XMLTAG_NAME, XMLTAG_OID,
 * XMLTAG_DESCRIPTION and the other attribute keys they read and write. Interface fields are
 * implicitly public, static and final, so each value is a compile-time constant copied into the
 * classes that use it, and changing one means rebuilding those classes. Several names share one
 * value, and several values differ only by letter case, which String.equals and hashed maps treat
 * as separate keys.
 */
package com.obbenor.hadrian.client.gui.proxy;

/**
 *	This interface stores the xml tag constants and related names used by the GUI.
 */
public interface Constants
{
	/**
	 * EACertExtObjectTableModel stores column 3 edits under this key and column 4 edits under
	 * XMLTAG_REQUIRED, each as the toString() text of the edited value.
	 */
	public static final String XMLTAG_ALLOWED = "allowed";
	public static final String XMLTAG_ATTRIBUTEQUERYDEFS = "attributeQueryDefs";
	public static final String XMLTAG_ASSERTIONDEFS = "assertionDefs";
	public static final String XMLTAG_ATTRS = "attrs";
	public static final String XMLTAG_AUTHMETHOD = "authMethod";
	public static final String XMLTAG_BASEDN = "baseDn";
	public static final String XMLTAG_CERTEXTENSIONDEFS = "certExtensionDefs";
	public static final String XMLTAG_CLIENTALIAS = "clientAlias";
	public static final String XMLTAG_CLOCKSKEWMARGINSECS = "clockSkewMarginSeconds";
	public static final String XMLTAG_CRLREQUIRED = "crlRequired";
	public static final String XMLTAG_PROCESSDP = "processDP";
	public static final String XMLTAG_DEFAULTS = "defaults";
	public static final String XMLTAG_ENABLECACHE = "enableCache";
	public static final String XMLTAG_ENABLED = "enabled";
	/**
	 * Units such as hours, days, seconds or milliseconds appear only in the key text; nothing here
	 * converts values between them.
	 */
	public static final String XMLTAG_EXPGRACEPERIODHOURS = "expirationGracePeriodHours";
	public static final String XMLTAG_EXPWARNINGDAYS = "expirationWarningDays";
	public static final String XMLTAG_GLOBALCRLDEFNAMES = "globalCrlDefNames";
	public static final String XMLTAG_HOST = "host";
	public static final String XMLTAG_ID = "id";
	public static final String XMLTAG_KEY_MANAGER_ALGO = "keyManagerAlgorithm";
	public static final String XMLTAG_KEYSTORE = "keyStoreFile";
	/**
	 * These are key names only; the interface holds no password value itself.
	 */
	public static final String XMLTAG_KEYSTORE_PASS = "keyStorePassword";
	public static final String XMLTAG_LDAPS = "ldaps";
	public static final String XMLTAG_LDAPVER = "ldapVer";
	/**
	 * XMLTAG_LOCALTIME, XMLTAG_UTC and XMLTAG_TYPE are the only XMLTAG_ values with a leading
	 * underscore, which sets them apart from the plain camel-case keys.
	 */
	public static final String XMLTAG_LOCALTIME = "_localtime";
	public static final String XMLTAG_MATCHATTRS = "matchAttrs";
	public static final String XMLTAG_MESSAGE = "message";
	/**
	 * Key for an object's name. The extension model compares it with supNames to split its two
	 * tables and, when column 2 changes it, copies the new name into the extension metadata. The
	 * other two models write their name column here.
	 */
	public static final String XMLTAG_NAME = "name";
	/**
	 * This value and XMLTAG_SECURE_DEF start with a capital letter. String.equals is
	 * case-sensitive, so "Secure" and "secure" are different strings, as are "NonSecure" and
	 * "nonSecure".
	 */
	public static final String XMLTAG_NONSECURE_DEF = "NonSecure";
	/**
	 * Target of column 1 edits in the certificate-extension model, stored as text.
	 */
	public static final String XMLTAG_OID = "oid";
	public static final String XMLTAG_ORIGINAL = "original";
	public static final String XMLTAG_PATH = "path";
	public static final String XMLTAG_PORT = "port";
	public static final String XMLTAG_IPADDRESS = "ipAddress";
	public static final String XMLTAG_BINDADDRESS = "bindAddress";
	public static final String XMLTAG_BINDPORT = "bindPort";
	public static final String XMLTAG_PRINCIPAL = "principal";
	/**
	 * Key of the java.util.Properties object held in an extension's attribute map. The extension
	 * model clears and refills it from the metadata defaults on every name change, and creates it
	 * when the key is absent.
	 */
	public static final String XMLTAG_PROPERTIES = "properties";
	public static final String XMLTAG_PROTOCOL = "protocol";
	public static final String XMLTAG_PROTOHOSTPORT = "protoHostPort";
	public static final String XMLTAG_QUERYDEF = "queryDef";
	public static final String XMLTAG_REFERRAL = "referral";
	public static final String XMLTAG_REFRESHATCONFIGUREDINTERVAL = "refreshAtConfiguredInterval";
	public static final String XMLTAG_REFRESHATCRLNEXTUPDATE = "refreshAtCrlNextUpdate";
	public static final String XMLTAG_REFRESHINTERVALSECONDS = "refreshIntervalSeconds";
	public static final String XMLTAG_REQUIRED = "required";
	public static final String XMLTAG_RETURNATTRS = "returnAttrs";
	public static final String XMLTAG_SCOPE = "scope";
	public static final String XMLTAG_SEARCHEXPR = "searchExpr";	
	public static final String XMLTAG_SECURE_CONNECTION = "secureConnection";
	public static final String XMLTAG_SECURE_DEF = "Secure";
	public static final String XMLTAG_SECURE_ENABLED = "secureEnabled";
	public static final String XMLTAG_SECURE_NAME = "secureName";	
	public static final String XMLTAG_SECURE_PORT = "securePort";
	public static final String XMLTAG_SECURE_IPADDRESS = "secureIpAddress";
	public static final String XMLTAG_SECURE_TIMEOUT = "secureTimeout";
	/**
	 * Differs from XMLTAG_SECURE_TIMEOUT only by the capital O, just as XMLTAG_TIMEOUT_ALT differs
	 * from XMLTAG_TIMEOUT. Each pair names two distinct keys, so accepting either spelling takes a
	 * check of both.
	 */
	public static final String XMLTAG_SECURE_TIMEOUT_ALT = "secureTimeOut";
	public static final String XMLTAG_SECURE_VERSTAMP = "secureVerStamp";
	public static final String XMLTAG_SERVERALIAS = "serverAlias";
	public static final String XMLTAG_SERVICEPRINCIPALBINDINFO = "bindInfo";
	public static final String XMLTAG_STARTTLS = "startTls";

	public static final String XMLTAG_SSLINFO = "sslInfo";
	public static final String XMLTAG_TIMELIMITINMS = "timeLimitInMs";
	public static final String XMLTAG_TIMEOUT = "timeout";
	public static final String XMLTAG_TIMEOUT_ALT = "timeOut";
	/**
	 * The literal text "true". An equals test against it is case-sensitive, whereas
	 * Boolean.parseBoolean also accepts "TRUE" or "True".
	 */
	public static final String XMLTAG_TRUE = "true";
	public static final String XMLTAG_TRUST_MANAGER_ALGO = "trustManagerAlgorithm";
	public static final String XMLTAG_TRUSTSTORE = "trustStoreFile";
	public static final String XMLTAG_TRUSTSTORE_PASS = "trustStorePassword";
	public static final String XMLTAG_UPDATEINTERVAL = "updateInterval";
	public static final String XMLTAG_URL = "url";
	public static final String XMLTAG_USER = "user";
	public static final String XMLTAG_USERID = "userId";
	public static final String XMLTAG_UTC = "_utc";
   
	public static final String XMLTAG_VALIDATETOROOT = "validateToRoot";
	public static final String XMLTAG_VALIDATETOTRUSTANCHOR = "validateToTrustAnchor";
	
	public static final String XMLTAG_VERIFYNEXTUPDATE = "verifyNextUpdate";
	public static final String XMLTAG_VERIFYNOTAFTER = "verifyNotAfter";
	public static final String XMLTAG_VERIFYNOTBEFORE = "verifyNotBefore";
	public static final String XMLTAG_VERIFYSIGNATURE = "verifySignature";
	public static final String XMLTAG_VERSTAMP = "verStamp";
	public static final String XMLTAG_HOSTNAME_VER_ENABLED = "hostnameVerEnabled";
	public static final String XMLTAG_PASSWORD = "password";
	public static final String XMLTAG_CONFIRM_PASSWORD = "confirmpassword";
	/**
	 * Value "userID" differs from XMLTAG_USERID ("userId") only in the case of its last letter, so
	 * the two constants name separate keys.
	 */
	public static final String XMLTAG_HAAS_USERID = "userID";
	public static final String XMLTAG_ROLE = "role";
	public static final String XMLTAG_AUTH_PROFILE = "authProfile";
	/**
	 * The Kerberos realm model writes its column 2 edits under this key, and only when the stored
	 * value is missing or different.
	 */
	public static final String XMLTAG_DESCRIPTION = "description";
	public static final String XMLTAG_SSL_TLS = "ssl_tls";
	public static final String XMLTAG_THREAD_COUNT = "threadCount"; 
	public static final String XMLTAG_LOGLEVEL = "logLevel"; 

	public static final String XMLTAG_MIN_SVC_POOL_THREADS = "minSvcPoolThreads";
	public static final String XMLTAG_MIN_REQ_POOL_THREADS = "minReqPoolThreads";

	public final static String XMLTAG_ENABLE_OS_COMMAND = "enableOSCommand"; 

	public static final String XMLTAG_LISTENBACKLOG = "listenBacklog";
	public static final String XMLTAG_ACCEPTTIMEOUT = "acceptTimeout";
	public static final String XMLTAG_SSLHANDSHAKE_TIMEOUT = "SSLHandshakeTimeout";
	public static final String XMLTAG_CONNECTTIMEOUT = "connectTimeout";
	public static final String XMLTAG_CLIENTREADTIMEOUT = "clientReadTimeout";
	public static final String XMLTAG_SESSION_IDLE_TIMEOUT = "sessionIdleTimeout";
   
	public static final String XMLTAG_PERMISSIONS = "permissions";

   
	/**
	 * Value "ldapQuerydef" differs from PREFIX_LDAPQUERYDEF ("ldapquerydef") only in the case of
	 * the Q, so the two never compare equal.
	 */
	public static final String XMLTAG_LDAPQUERYDEF = "ldapQuerydef";
	public static final String XMLTAG_AUTHTYPEINFO = "authTypeInfo";

	/**
	 * The value is "customExit", without the ClassName ending that the constant's name has;
	 * lookups see only the value.
	 */
	public static final String XMLTAG_CUSTOMEXIT_CLASSNAME = "customExit";
	public static final String XMLTAG_CUSTOMEXIT_ENABLED = "customExitEnabled";
	public static final String XMLTAG_CUSTOMEXIT_PROPERTIES = "customExitProperties";
	public static final String XMLTAG_CUSTOMEXIT_INFO = "customExitInfo";

	public static final String XMLTAG_QUERY = "query";
   
	public static final String XMLTAG_PUBKEYLENMINDFLT = "pubKeyLenMinDflt";
	public static final String XMLTAG_JRELOCATION = "jreLocation";

	/**
	 * Same value as XMLTAG_AUTHMETHOD, "authMethod", so both constants address one key. Changing
	 * only one of them would split it into two keys.
	 */
	public static final String XMLTAG_AUHMETHOD = "authMethod";
	public static final String XMLTAG_ALLOWEMPTYPWD = "allowEmptyPwd";
	public static final String XMLTAG_ALLOWEMPTYUID = "allowEmptyUid";
	
	public static final String XMLTAG_DESTSERVICE = "destService";
	public static final String XMLTAG_RESOURCE = "resource";
	public static final String XMLTAG_AUTHOTHERCN = "authOtherCN";
	public static final String XMLTAG_TAMCREDENTIALS = "tamCredentials";
	public static final String XMLTAG_LOGINCREDENTIALS = "loginCredentials";
	public static final String XMLTAG_RETURNPASSWORD = "returnPassword";
	public static final String XMLTAG_MAPPEDUID = "mappedUid";
	public static final String XMLTAG_MAPPEDPWD = "mappedPwd";
	public static final String XMLTAG_MAPPEDROUTINGNAME = "mappedRoutingKeyName";
	public static final String XMLTAG_RESOURCENAME = "resourceName";

	public static final String XMLTAG_CONFIGFILE = "configFile";  
	public static final String XMLTAG_JAASCONFIG_FILE = "jaasConfigFile";
	public static final String XMLTAG_JAASMODULE_NAME = "jaasModuleName";
	public static final String XMLTAG_JAASPOLICY_FILE = "jaasPolicyFile";
	public static final String XMLTAG_RSA_SERVER_CONFIG_FILE = "rsaServerConfig";
	public static final String XMLTAG_RSA_SERVER_OPTIONS_FILE = "rsaServerOptions";
	public static final String XMLTAG_RSA_NODE_SECRET_FILE = "rsaNodeSecretFile";
   
	public static final String XMLTAG_KDCS = "kdcs";
	public static final String XMLTAG_REALMS = "realms";
	public static final String XMLTAG_DEFAULT_REALM = "defaultRealm";
   
	public static final String XMLTAG_AUTHTYPE = "authType";
	public static final String XMLTAG_ASSERTION = "assertion";

	public static final String XMLTAG_BINDTYPE = "bindType";
	public static final String XMLTAG_LDAPBINDDEF = "ldapBindDef";
	public static final String XMLTAG_USERBINDDEF = "userBindDef";
	public static final String XMLTAG_BINDSEARCHNAME = "bindSearchName";
	public static final String XMLTAG_CONNECTION = "connection";
	public static final String XMLTAG_APPLICATIONOUTPUTS = "applicationOutputs";

	//SEA Transport
	public static final String XMLTAG_SERVICEURL = "serviceUrl";
	public static final String XMLTAG_SEAWSRESPONSEINTERCEPTOR = "seaWSResponseInterceptor";
	public static final String XMLTAG_SEAWSREQUESTINTERCEPTOR = "seaWSRequestInterceptor";
	public static final String XMLTAG_VERIFICATIONCERTIFICATE = "verificationCertificate";
	public static final String XMLTAG_DECRYPTIONCERTIFICATE = "decryptionCertificate";
	public static final String XMLTAG_REQUESTUSERNAMETOKEN = "requestUserNameToken";
	public static final String XMLTAG_SIGNINNGCERTIFICATE = "signingCertificate";
	public static final String XMLTAG_SIGNINGALG = "signingAlg";
	public static final String XMLTAG_SIGNINGKEYID = "signingKeyId";
	public static final String XMLTAG_CANONCALIZATION = "canoncalization";
	public static final String XMLTAG_ENCRYPTIONCERTIFICATE = "encryptionCertificate";
	public static final String XMLTAG_KEYENCODINGALG = "keyEncodingAlg";
	public static final String XMLTAG_ENCRYPTIONKEYID = "encryptionKeyId";
	public static final String XMLTAG_SYMMETRICALG = "symmetricAlg";
	public static final String XMLTAG_SIGNINGENCRYPTIONORDER = "signingEncryptionOrder";

	//SEA TRANSPORT FAILOVER/ROLLOVER
	public static final String XMLTAG_PRIMARYCONNECTION = "primaryConnection";
	public static final String XMLTAG_ALTERNATECONNECTIONS = "alternateConnections";

	//SEA IDENTITY PROVIDER GLOBALS
	public static final String XMLTAG_TOKENLIFETIME = "tokenLifetime";
	public static final String XMLTAG_IDENTITYPROVIDER_NAME = "identityProviderName";	
	public static final String XMLTAG_SIGNINGKEY_ALIAS = "signingKeyAlias";

	//SEA TOKENMANAGER
	public static final String XMLTAG_TOKEN_MANAGER = "tokenManager";
	public static final String XMLTAG_CLASS_NAME = "className";

	//LDAP NEW ELEMENTS
	public static final String XMLTAG_ENABLE_CHANGE_PWD = "enableChangePwd";
	public static final String XMLTAG_PWD_MODIFY_STRATEGY = "pwdModifyStrategy";
	public static final String XMLTAG_PWD_ENCRYPTION_SCHEME = "pwdEncryptionScheme";
	public static final String XMLTAG_ENABLE_PASSWORD_EXPIRE_WARN = "enablePasswordExpiredWarning"; 
	public static final String XMLTAG_NUMBER_DAYS_BEFORE_WARN = "numberOfDaysBeforeWarning"; 
	public static final String XMLTAG_SERVICE_PRINCIPAL = "servicePrincipal";
	
    /**
     * The EXIT_PROP_ values start with a capital letter, unlike the camel-case XMLTAG_ keys. Each
     * is its constant's name in mixed case, for example "CmdLine".
     */
    public static final String EXIT_PROP_CMDLINE = "CmdLine";
    public static final String EXIT_PROP_FILENAME = "FileName";
    public static final String EXIT_PROP_FILEFORMAT = "FileFormat";
    public static final String EXIT_PROP_FILEFORMAT_PEM = "PEM";
    public static final String EXIT_PROP_FILEFORMAT_DER = "DER";
    public static final String EXIT_PROP_RETURNVALUE = "ReturnValue";
    public static final String EXIT_PROP_SYNCHRONOUS = "Synchronous";
    public static final String EXIT_PROP_STDERRLOGLEVEL = "StdErrLogLevel";
    public static final String EXIT_PROP_STDOUTLOGLEVEL = "StdOutLogLevel";
    public static final String EXIT_PROP_STDERRTORSP = "StdErrToRsp";
    public static final String EXIT_PROP_STDOUTTORSP = "StdOutToRsp";
    public static final String EXIT_PROP_DELETEFILE = "DeleteFile";
    
	public static final String XMLTAG_TYPE = "_type";

	//PREFIXES
	public final static String PREFIX_ACCEPTERDEFINITION = "accepterdef";
	
	public final static String PREFIX_CERTVALIDATIONDEF = "certvaldef";
	public final static String PREFIX_CRLDEF = "crldef";
	public final static String PREFIX_EXTENSIONDEF = "extensiondef";
	public final static String PREFIX_LDAPQUERYDEF = "ldapquerydef";
	/**
	 * Camel case, unlike the all-lower-case PREFIX_ values on either side of it, so a
	 * case-sensitive prefix match needs the capital D.
	 */
	public final static String PREFIX_ASSERTIONDEF = "assertionDef";	
	public final static String PREFIX_HTTPQUERYDEF = "httpquerydef";	
	public final static String PREFIX_QUERYDEF = "querydef";	
	
	//Auth deff-------------------
	public final static String PREFIX_AUTHTYPEDEF = "authtypedef";
	public final static String PREFIX_AUTHDEF = "authenticationdef";
	public final static String PREFIX_TAMAUTHDEF = "tamauthdef";
	public final static String PREFIX_GISAUTHDEF = "gisauthdef";
	public final static String PREFIX_JAASAUTHDEF = "jaasauthdef";
	public final static String PREFIX_LDAPAUTHDEF = "ldapauthdef";
	public final static String PREFIX_SEAAUTHDEF = "seaauthdef";
	public final static String PREFIX_SSHAUTHDEF = "sshkeyauthdef";
	//-----------------------------
	
	public final static String PREFIX_CONNECTIONDEF = "connectiondef";
	
	public final static String PREFIX_FTPCONDEF = "ftpcondef";
	public final static String PREFIX_HTTPCONDEF = "httpcondef";
	public final static String PREFIX_WSCONDEF = "wscondef";


	public final static String PREFIX_LDAPCONDEF = "ldapcondef";
	/**
	 * The value is the letters "spbi" followed by "bindInfo", the value of
	 * XMLTAG_SERVICEPRINCIPALBINDINFO.
	 */
	public final static String PREFIX_SERVICEPRINCIPALBINDINFO = "spbibindInfo";
	public final static String PREFIX_LDAPBINDDEF = "ldapbinddef";
	/**
	 * Equal to ROLE_PREFIX_HAASUSER_DEF, and PREFIX_HAASROLEDEF equals ROLE_PREFIX_HAASROLE_DEF,
	 * so a string matched against one of these prefixes also matches its role-prefix twin.
	 */
	public final static String PREFIX_HAASUSERDEF = "haasUserDef";
	public final static String PREFIX_HAASROLEDEF = "haasRoleDef";
	public final static String PREFIX_LOOKUPOUTDEF = "lookupOutDef";
	public final static String PREFIX_LOOKUPINDEF = "lookupInDef";
	public final static String PREFIX_KERBEROSDEF = "kerberosDef";
	/**
	 * Same value as ROLE_PREFIX_AUTHENTICATION.
	 */
	public final static String PREFIX_AUTHENTICATION = "authentication";
	/**
	 * This value and PREFIX_AUTHENHOST carry a leading underscore, and PREFIX_CONNMETHOD is all
	 * capitals, unlike the other PREFIX_ values.
	 */
	public final static String PREFIX_AUTHENPORT = "_authPort";
	public final static String PREFIX_AUTHENHOST = "_authHost";
	public final static String PREFIX_CONNMETHOD = "CONNMETHOD";
	public final static String PREFIX_KEYCERTS = "keyCerts";
	public final static String PREFIX_TRUSTCERTS = "trustCerts";
	
   	/**
   	 * In each ROLE_PREFIX_ pair the bare value is the leading part of its Def value, for instance
   	 * "crl" and "crlDef", so startsWith on the bare value also matches the Def form. Test the Def
   	 * value first wherever the two must be told apart.
   	 */
   	public final static String ROLE_PREFIX_CERTVALIDATION_DEF = "certValidationDef";
	public final static String ROLE_PREFIX_CERTVALIDATION = "certValidation";
	public final static String ROLE_PREFIX_CRL_DEF = "crlDef";
	public final static String ROLE_PREFIX_CRL = "crl";
	public final static String ROLE_PREFIX_ACCEPTER_DEF = "accepterDef";
	public final static String ROLE_PREFIX_ACCEPTER = "accepter";
	public final static String ROLE_PREFIX_AUTHENTICATION_DEF = "authenticationDef";
	public final static String ROLE_PREFIX_AUTHENTICATION = "authentication";


	public final static String ROLE_PREFIX_HAASUSER_DEF = "haasUserDef";
	public final static String ROLE_PREFIX_HAASUSER = "haasUser";
	public final static String ROLE_PREFIX_HAASROLE_DEF = "haasRoleDef";
	public final static String ROLE_PREFIX_HAASROLE = "haasRole";
	
	public final static String ROLE_PREFIX_SYS_DEF = "sysDef";
	public final static String ROLE_PREFIX_SYS = "sys";
	
	/**
	 * Five lower-case operation names, separate from the ROLE_PREFIX_ values beside them.
	 */
	public final static String HAAS_ROLE_READ = "read";
	public final static String HAAS_ROLE_CREATE = "create";
	public final static String HAAS_ROLE_UPDATE = "update";
	public final static String HAAS_ROLE_DELETE = "delete";
	public final static String HAAS_ROLE_EXECUTE = "execute";
	
	/**
	 * A single asterisk. String.equals compares it as that one character, so any wildcard meaning
	 * has to come from the code that reads it.
	 */
	public final static String ROLE_PREFIX_ALL_MODULES = "*";
    
    /**
     * Eight asterisks. REMOVED_DEFAULT_PASSWORD_MASK has a different value, its own constant name
     * spelled out, so the two never compare equal.
     */
    public final static String DEFAULT_PASSWORD_MASK = "********";
    public final static String REMOVED_DEFAULT_PASSWORD_MASK = "REMOVED_DEFAULT_PASSWORD_MASK";

	
	/**
	 * Dotted lower-case names, unlike every other value here.
	 */
	public final static String HADRIAN_CLIENT = "hadrian.client";
	public final static String HADRIAN_GUI = "hadrian.gui";
	
	public final static String DEF_SSL_INFO = "defSslInfo";
	public final static String DEF_TRUST_STORE = "defTrustStore";
	public final static String DEF_GLOBALS_XML = "sysGlobals";
	public final static String DEF_SSO_INFO = "defSsoInfo";
	/**
	 * Same value as PREFIX_KERBEROSDEF, "kerberosDef". DEF_GLOBALS_XML holds "sysGlobals", which
	 * has no file extension.
	 */
	public final static String DEF_KERBEROS_INFO = "kerberosDef";
      
    public final static String READ_ONLY ="readOnly";
    /**
     * The only int member; every other member is a String. As a compile-time constant it is copied
     * into each class that reads it.
     */
    public final static int MAX_CHARS = 1000;  
	
}
