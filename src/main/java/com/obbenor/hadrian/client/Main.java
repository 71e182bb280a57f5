/*
 * Runs a command-line client that either pings or shuts down a running server and exits with
 * status 0 on success or 1 on any failure. run parses the arguments into the static command and
 * shutdownMode fields, which isAutoShutdownMode reads later, so that helper is only meaningful
 * after parsing. It then checks which config files are encrypted and, when a passphrase is needed,
 * reads the key file to get the key for decrypting them. Next it reads the accepter XML to find
 * host, port and whether to use SSL, and builds the SSL settings. Last, it connects, then
 * authenticates and sends the shutdown command unless the command is a ping.
 */
package com.obbenor.hadrian.client;

import com.obbenor.component.accepter.csap.xml.AccepterConverter;
import com.obbenor.component.common.security.BatchPassword;
import com.obbenor.component.common.security.Cryptor;
import com.obbenor.hadrian.api.AccepterDefinition;
import com.obbenor.hadrian.api.HaasUserDef;
import com.obbenor.hadrian.common.i18n.ApplicationMessages;
import com.obbenor.hadrian.common.net.ClientConnectionException;
import com.obbenor.hadrian.common.net.SslInfo;
import com.obbenor.hadrian.common.util.CryptUtil;
import com.obbenor.hadrian.common.util.HadrianUtil;
import com.obbenor.hadrian.security.KeyMaster;
import com.obbenor.hadrian.tools.CryptorToolDelegate;
import com.obbenor.hadrian.tools.DefSslInfoFile;
import com.obbenor.hadrian.tools.DefTrustStoreInfoFile;
import com.obbenor.hadrian.tools.HaasUserDefFile;
import com.obbenor.security.provider.SecurityProperties;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.NullCipher;

public class Main {
    private static com.obbenor.component.common.logging.Logger log = com.obbenor.component.common.logging.Logger.Factory
            .getLogger(Main.class);

    /**
     * Single shared instance: main delegates to it, and static helpers use it to create the inner
     * MyException, which needs an enclosing instance.
     */
    private static Main myMain = new Main();

    private String productEaNameAbbr = ApplicationMessages
            .getString("app.prop.product.ea.name.abbr");

    private DefSslInfoFile defSslInfoFile = null;

    private DefTrustStoreInfoFile defTrustStoreInfoFile = null;

    /**
     * Empty means no mode was given; isValidMode accepts that as valid.
     */
    private static String shutdownMode = ""; 

    private static String SHUTDOWN_MODE_AUTO = "auto";
    private static String SHUTDOWN_MODE_AUTO_AUTH = "autoAuthorize";
    private static String SHUTDOWN_MODE_NORMAL = "normal";
    private static String SHUTDOWN_CMD = "shutdown";

    private static String command = ""; 

    /**
     * Errors of this type are printed after "***" but not logged, unlike the generic exceptions
     * caught at the end of run.
     */
    class MyException extends Exception {
        public MyException(String msg) {
            super(msg);
        }
    }

    public static void main(String[] args) {
        int exitStatus = myMain.run(args);
        System.exit(exitStatus);
    }
    
    /**
     * Returns 0 after a completed ping or shutdown exchange and 1 for every failure path, whether
     * it returns early or is caught below.
     */
    public int run(String[] args) {
        // These defaults are used when neither accepter file exists or neither one is enabled.
        String host = "127.0.0.1";
        int port = 61366;
        String adminID = "";
        String adminPswd = "";
        String passphrase = "";
        boolean isSecure = false;
        SslInfo si = null;
        String alias = null;

        log.setLogLevel("INFO");
        for (int i=0; i!=args.length; ++i) {
            // Only the lower-cased copy is used to match prefixes; values are cut from the
            // original argument, so "Passphrase=AbC" yields "AbC".
            String arg = args[i].toLowerCase();
            if (arg.startsWith("passphrase=")) {
                // The offset 11 is the length of "passphrase="; unlike the other values, the
                // passphrase is not trimmed.
                passphrase = args[i].substring(11);
            }
            else if (arg.startsWith("cmd=")) {
                command = args[i].substring(4).trim();
            }
            else if (arg.startsWith("mode=")) {
                shutdownMode = args[i].substring(5).trim();
            }
            else if (arg.startsWith("alias=")) {
                alias = args[i].substring(6).trim();
                // A blank alias is treated as absent, so the configured alias or the first
                // keystore alias is used later.
                if (alias.equals("")) {
                    alias = null;
                }
            }
            else if (arg.startsWith("debug=")) {
                // Taken from the lower-cased copy, so "debug=YES" and "debug=True" also enable
                // DEBUG.
                String debug = arg.substring(6).trim();
                if (debug.equals("y")  || debug.equals("yes") || debug.equals("true")) {
                    log.setLogLevel("DEBUG");
                }
            }
            else {
                // The echoed argument is the lower-cased copy, not the exact text typed.
                System.out.println("Unrecognized parameter, ignored: " + arg);
            }
        }

        if (command.length() == 0) {
            System.out.println("***Command required.");
            return 1; // did not succeed
        }
        if (!command.equalsIgnoreCase("ping") && !command.equalsIgnoreCase("shutdown")) {
        	System.out.println("***Invalid command: " + command);
            return 1;
        }
        // An empty mode passes; any other value must match one of the three modes, ignoring case.
        if (!isValidMode(shutdownMode)) {
			System.out.println("******** An invalid value was specified for the " + "mode "
					+ "command line argument : " + shutdownMode);
			return 1;
        }

        // Load security provider properties
        SecurityProperties.load(false);
        // Paths are relative to the parent of the working directory, so the tool must be started
        // from a directory next to conf.
        File secureXmlFile    = new File(".." + File.separator + "conf" + File.separator
                                                                      + "accepter" + File.separator + "Secure.xml");
        File nonSecureXmlFile = new File(".." + File.separator + "conf" + File.separator
                                                                      + "accepter" + File.separator + "NonSecure.xml");

        byte[] key = null;

        try {
            defSslInfoFile      = new DefSslInfoFile();
            defTrustStoreInfoFile = new DefTrustStoreInfoFile();
            // A NullCipher passes bytes through unchanged, so plain files are read as stored
            // unless these ciphers are replaced below.
            Cipher secureXmlDecryptor    = new NullCipher();
            Cipher nonSecureXmlDecryptor = new NullCipher();

            boolean secureXmlIsEncrypted    = false;
            boolean nonSecureXmlIsEncrypted = false;
            // Missing files are not probed and count as not encrypted.
            if (secureXmlFile.exists()) {
                secureXmlIsEncrypted    = isEncrypted(secureXmlFile.getAbsolutePath(),    "<accepterDef>");
            }
            if (nonSecureXmlFile.exists()) {
                nonSecureXmlIsEncrypted = isEncrypted(nonSecureXmlFile.getAbsolutePath(), "<accepterDef>");
            }
            // If any one of the four files is encrypted, the key must be derived.
            boolean configFilesAreEncrypted = defSslInfoFile.isEncrypted()
                                                                    || defTrustStoreInfoFile.isEncrypted()
                                                                    || secureXmlIsEncrypted
                                                                    || nonSecureXmlIsEncrypted;
            boolean passphraseRequired = configFilesAreEncrypted;
            // Case trace: when not in auto mode, passphraseRequired always ends true, either from
            // encryption or from the else branch. In auto mode it stays true only if something is
            // encrypted or sb.enc exists. With auto mode, no encrypted file and no sb.enc, no key
            // is read and key stays null.
            if( (!configFilesAreEncrypted || isAutoShutdownMode())){ 
            	if ( isAutoShutdownMode() ) {
		        	File sbEncFile = new File("../conf/system/sb.enc");	
		        	if (sbEncFile.exists()) 
		        	{		        		
		        		passphraseRequired = true;	
		        		// The contents of sb.enc replace any passphrase given on the command line.
		        		passphrase = getPassphrase(sbEncFile);				
		        	}
		        }else{ 
                    passphraseRequired = true;
                }
            }
            
            if(passphraseRequired){
                // Prompting happens only when no passphrase was supplied. Only a prompted
                // passphrase is handed to CryptorToolDelegate.establishIDMB2 before the key file
                // is read.
                if (passphrase.length() == 0) {
                    passphrase = BatchPassword.getPassword("Enter the passphrase for " + productEaNameAbbr);
                    if (passphrase == null || passphrase.length() == 0) {
                        System.out.println("***Passphrase is required.");
                        return 1;
                    }
                    CryptorToolDelegate.establishIDMB2(passphrase);
                }
 
                File keyFile = new File(".." + File.separator + "conf" + File.separator + "system"
                        + File.separator + "idmb2.enc");
                if (!keyFile.exists()) {
                    throw myMain.new MyException("Could not find system keyfile: "
                            + keyFile.getAbsolutePath());
                }
                try {
                    // Any failure while reading the key file is reported as an incorrect
                    // passphrase; the real cause is logged only at DEBUG level.
                    key = KeyMaster.readKeyFile(passphrase.toCharArray(), keyFile.getAbsolutePath());
                } catch (Exception e) {
                    if (log.isDebug()) {
                        log.error("Error attempting to read key file", e);
                    }
                    throw myMain.new MyException("Incorrect passphrase.");
                }

                // Both XML decryptors use the same key and IV, but each gets its own Cipher
                // instance.
                byte[] vec = KeyMaster.getInitVector();

                // Only encrypted files receive the key; plain files keep loading as they are
                // stored.
                if (defSslInfoFile.isEncrypted()) {
                    defSslInfoFile.setCryptKey(key);				
                }
                
                if (defTrustStoreInfoFile.isEncrypted()) {
                    defTrustStoreInfoFile.setCryptKey(key);				  
                }
                
                if (secureXmlIsEncrypted) {
                    secureXmlDecryptor    = Cryptor.cipher(key, vec, Cipher.DECRYPT_MODE);
                }
                if (nonSecureXmlIsEncrypted) {
                    nonSecureXmlDecryptor = Cryptor.cipher(key, vec, Cipher.DECRYPT_MODE);
                }
            }

            // The secure definition has priority: if it exists and is enabled, NonSecure.xml is
            // never read.
            if (secureXmlFile.exists()) {
                String xml = readFile(secureXmlFile.getAbsolutePath(), secureXmlDecryptor).toString();
                AccepterConverter ac = new AccepterConverter();
                AccepterDefinition ad = (AccepterDefinition)ac.unmarshall(xml);
                if (ad.isEnabled()) {
                    host = ad.getIpAddress();
                    port = ad.getPort();
                    isSecure = true;
                }
            } 

            if (!isSecure && nonSecureXmlFile.exists()) {
                String xml = readFile(nonSecureXmlFile.getAbsolutePath(), nonSecureXmlDecryptor).toString();
                AccepterConverter ac = new AccepterConverter();
                AccepterDefinition ad = (AccepterDefinition)ac.unmarshall(xml);
                if (ad.isEnabled()) {
                    host = ad.getIpAddress();
                    port = ad.getPort();
                    isSecure = false;
                }
            }
      
            // Auto shutdown skips both prompts and leaves the credentials empty, because
            // autoAuthenticate is used instead.
            if (!isAutoShutdownMode()) {
	            adminID = BatchPassword.getPassword("Enter administrator id:");
	            if (adminID == null || adminID.length() == 0) {
	                System.out.println("***Administrator id is required.");
	                return 1;
	            }
	            adminPswd = BatchPassword.getPassword("Enter administrator password:");
	            if (adminPswd == null || adminPswd.length() == 0) {
	                System.out.println("***Password is required.");
	                return 1;
	            }
            }
            // The SSL info files are loaded only when the secure accepter was chosen.
            if (isSecure) {
                defSslInfoFile.load();
                defTrustStoreInfoFile.load();

                // Alias precedence: the command-line alias first, then the configured client
                // alias, and only when both are null the first alias in the keystore.
                if (defSslInfoFile.getClientAlias() == null && alias == null) {
                    // No alias specified. Use first entry in keystore file.
                    try {
                        KeyStore   ks = KeyStore.getInstance(defSslInfoFile.getKeyStoreType());
                        InputStream is = new java.io.FileInputStream(defSslInfoFile.getKeyStoreFile());
                        ks.load(is,defSslInfoFile.getKeyStorePassword().toCharArray());
                        if (ks.aliases().hasMoreElements()) {
                            alias = ks.aliases().nextElement();
                        }
                        else {
                            throw myMain.new MyException("Keystore is empty: " + defSslInfoFile.getKeyStoreFile());
                        }
                    }
                    catch(MyException me) {
                        throw me;
                    }
                    catch(Throwable t) {
                        log.debug(t);
                        throw myMain.new MyException("Could not load keystore: " + t.getMessage());
                    }
                }

                si = new SslInfo();
                String protocol = defSslInfoFile.getProtocol();
                // A null or empty configured protocol falls back to the fixed default string.
                if (protocol == null || protocol.length() <= 0) {
                    protocol = "SSL_TLSv2";
                }
                si.setProtocol(protocol);

                si.setCipherSuites(defSslInfoFile.getCipherSuites());
                if (alias != null) {
                    si.setClientAlias(alias);
                }
                else {
                    si.setClientAlias(defSslInfoFile.getClientAlias());
                }
                si.setKeyStoreFile(defSslInfoFile.getKeyStoreFile());
                si.setKeyStoreType(defSslInfoFile.getKeyStoreType());
                si.setKeyStorePassword(defSslInfoFile.getKeyStorePassword());
                si.setKeyManagerAlgorithm(defSslInfoFile.getKeyManagerAlgorithm());
                si.setTrustStoreFile(defTrustStoreInfoFile.getTrustStoreFile());
                si.setTrustStoreType(defTrustStoreInfoFile.getTrustStoreType());
                si.setTrustStorePassword(defTrustStoreInfoFile.getTrustStorePassword());
                si.setTrustManagerAlgorithm(defTrustStoreInfoFile.getTrustManagerAlgorithm());

                log.debug("Using [" + si.getClientAlias()
                          + "] as client alias for secure connection.");
            }
            SEASClient client = null;
            if (!isSecure) {
                client = new SEASClient(host, port);
            }
            else {
                client = new SEASClient(host, port, si);
            }

            client.connect();
            // A ping only connects and disconnects; nothing is authenticated and no response is
            // printed.
            if (!command.equalsIgnoreCase("ping")) {
            	SEASClient.Message rsp = null;
                if(!isAutoShutdownMode()) { 
                	rsp = client.authenticate(adminID, adminPswd);
                }else{
                	rsp = client.autoAuthenticate();
                }
                // Authentication counts as successful only when the response ID ends with "I".
                // Otherwise the response is printed and no shutdown is sent.
                if (rsp.getMsgID().endsWith("I")) {
                    if(!isAutoShutdownMode()) { 
                    	// Outside auto mode the passphrase was always required, so key holds the
                    	// derived key here. A rejected user stops the run before any shutdown
                    	// request.
                    	validateUser(adminID, key);
                    }

                    if(!isAutoShutdownMode()) { 
                        // A normal shutdown sends the passphrase; autoShutdown sends nothing
                        // extra.
                        rsp = client.shutdown(passphrase);
                    }
                    else{
                    	rsp = client.autoShutdown();
                    }
                }
                System.out.println(rsp.toString());
                log.info(productEaNameAbbr + " response: " + rsp.toString());
            }
            client.disconnect();
            return 0;
        }
        catch (ClientConnectionException e) {
            // Every connection failure gets this fixed explanation; the exception is logged only
            // at DEBUG level.
            String msg = "Could not connect to " + productEaNameAbbr
                            + ". Either " + productEaNameAbbr
                            + " is not running or the " + productEaNameAbbr
                            + " connection parameters are incorrect.";
            System.out.println("***" + msg);
            if (log.isDebug()) {
                log.error(msg, e);
            }
            return 1;
        }
        catch (MyException e) {
            String msg = (e.getMessage() != null)
                            ? e.getMessage()
                            : e.getClass().getName();
            System.out.println("***" + msg);
            return 1;
        }
        catch (Exception e) {
            String msg = (e.getMessage() != null)
                            ? e.getMessage()
                            : e.getClass().getName();
            System.out.println("***" + msg);
            // Unexpected exceptions are the only ones always logged.
            log.error(e);
            return 1;
        }
    }

    /**
     * Skips blank lines, then reports the file as plain only if its first non-blank line starts
     * with the eye catcher. For example, "  <accepterDef>..." gives false, and anything else gives
     * true.
     */
    private static boolean isEncrypted(String fileName, String eyeCatcher) throws Exception {
        java.io.BufferedReader reader = new java.io.BufferedReader(new java.io.FileReader(fileName));
        try {
            // Skip empty lines, then check whether the first line starts with the eyeCatcher
            String line = "";
            while (line.length() == 0) {
                line = HadrianUtil.readLimitedLine(reader).trim();
            }
            if (line.startsWith(eyeCatcher)) {
                return false; // not encrypted
            }
            return true;      // encrypted
        }
        catch(java.io.FileNotFoundException e) {
            throw myMain.new MyException("File not found: " + fileName);
        }
        finally {
            if (reader != null) {
                reader.close();
            }
        }
    }

    /**
     * Copies the file through input and output filters built by a Cryptor that holds the caller's
     * decryptor, collecting the result in memory. The finally block closes the filters before the
     * caller receives outBuf, so any bytes emitted on close are already in the buffer.
     */
    private static java.io.ByteArrayOutputStream readFile(String fileName, Cipher decryptor) throws Exception {
        java.io.ByteArrayOutputStream outBuf = new java.io.ByteArrayOutputStream();
        java.io.InputStream              inf  = null;
        java.io.OutputStream             outf = null;
        try {
            Cryptor cryptor = new Cryptor(new NullCipher(),  decryptor);
            inf  = cryptor.createFilter(new java.io.FileInputStream(fileName));
            outf = cryptor.createFilter(outBuf);
            com.obbenor.component.common.util.FileUtil.copy(inf, outf);
            return outBuf;
        }
        catch(java.io.FileNotFoundException e) {
            throw myMain.new MyException("File not found: " + fileName);
        }
        finally {
            if (outf != null) {
                try { outf.close(); } catch(Exception e1) {}
            }
            if (inf != null) {
                try { inf.close();  } catch(Exception e1) {}
            }
        }
    }

    /**
     * Loads the named user's definition, decrypting it with key if it is encrypted, and rejects
     * the user when a password change is pending or the password has expired.
     */
    private void validateUser(String userName, byte[] key) throws Exception {
        HaasUserDefFile userDefFile = new HaasUserDefFile(userName);
        if (userDefFile.isEncrypted()){
            userDefFile.setCryptKey(key);
        }
        userDefFile.load();
        HaasUserDef userDef = userDefFile.getUserDef();

        // Any value for requiresPasswordChange triggers this error; only the presence of the
        // property is tested.
        if (userDef.getProperties() != null && (userDef.getProperties().get("requiresPasswordChange") != null)) {
            throw myMain.new MyException("Password must be changed.");
        }

        if (userDef.getProperties() != null && (userDef.getProperties().get("validUntil") != null)) {
            String dateString = userDef.getProperties().getProperty("validUntil");
            // The no-argument constructor uses the default locale's pattern, so validUntil must be
            // written in that format.
            java.text.SimpleDateFormat dateFormat = new java.text.SimpleDateFormat();
            try {
                java.util.Date validTillDate = dateFormat.parse(dateString);
                java.util.Date current       = new java.util.Date();
                // Expired from the exact validUntil instant onward, because equality also fails
                // the check.
                if (current.compareTo(validTillDate) >= 0) {
                    throw myMain.new MyException("Password expired.");
                }
            }
            catch(Throwable t) {
                log.debug(t);
                throw myMain.new MyException("Password expired.");
            }
        }
    }
    /**
     * True only for the shutdown command with mode auto or autoAuthorize, ignoring case. For
     * example, cmd=ping mode=auto gives false, and cmd=SHUTDOWN mode=AutoAuthorize gives true.
     */
    private static boolean isAutoShutdownMode() {
    	boolean isAutoShutdown = false;    	
		if (command != null && !command.isEmpty() && command.toLowerCase().equals(SHUTDOWN_CMD.toLowerCase())
				&& shutdownMode != null && !shutdownMode.isEmpty()
				&& (shutdownMode.toLowerCase().equals(SHUTDOWN_MODE_AUTO.toLowerCase()) || shutdownMode.toLowerCase().equals(SHUTDOWN_MODE_AUTO_AUTH.toLowerCase())) ) {
			isAutoShutdown = true;			
		}	        
    	return isAutoShutdown;
    }
    
	/**
	 * Null or empty is accepted; otherwise the mode must equal one of the three modes, ignoring
	 * case.
	 */
	private static boolean isValidMode(String mode) 
	{
    	boolean isValidMode = false;
    	String[] validModes = { SHUTDOWN_MODE_AUTO, SHUTDOWN_MODE_AUTO_AUTH, SHUTDOWN_MODE_NORMAL};

        if ((mode == null) || mode.isEmpty())
        {
        	isValidMode = true;
        }
        else
        {
            for (String m : validModes)
            {              
              if (m.equalsIgnoreCase(mode))
              {
	              isValidMode = true;
	              break;
              } 
            }
        }
        return isValidMode;
	}
    /**
     * Returns the text that CryptUtil.read gets from the file, or null after logging any
     * exception.
     */
    private static String getPassphrase(File f){
    	FileInputStream fis = null;
    	try{
    		fis = new FileInputStream(f);
    		return CryptUtil.read(fis);
    	}catch(Exception e){
    		log.error(e);
    		return null;
    	}finally{
    		if(fis != null){
    			try{
    				fis.close();
    			}catch(Exception e){
    			}
    		}
    	}
    }
}
