package com.obbenor.hadrian.common.logging;

import com.obbenor.component.common.transform.Base64;
import com.obbenor.security.provider.SecurityProperties;

import java.security.Key;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.cert.Certificate;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;

import org.apache.log4j.Layout;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;

public class AuditLogLayout extends Layout {

	public static final String TAG_AUDIT_LOG = "auditLog";
	public static final String TAG_AUDIT_EVENTS = "auditEvents";
	public static final String TAG_AUDIT_EVENT = "auditEvent";
	public static final String TAG_LOCAL_TIME = "localTime";
	public static final String TAG_UTC = "utc";
	public static final String TAG_MSG = "msg";
	public static final String TAG_SIGNATURE_ALG = "signatureAlgorithm";
	public static final String TAG_SIGNATURE = "signature";
	public static final String TAG_ENC_SYMMETRIC_KEY = "encSymmetricKey";
	
	
	// State variables for encryption
	private volatile boolean encryptionEnabled = false;
	private Object encryptionLock = new Object();
	private Cipher	encryptor;
	private Certificate clientCert;
	private String encryptionKeyString;

	// State variables for signature support
	private volatile boolean signatureEnabled = false;
	private String signatureAlgorithm = "MD5withRSA";
	private PrivateKey		signatureKey;
    private Signature		signature;	
    private Object signatureLock = new Object();
    
	/**
	 * Enables signature support for audit log. This should be called before 
	 * any calls to format() begin.
	 * @param signatureAlgorithm The algorithm to sign the audit log entries with.
	 * @param key The key to use to generate the signatures.
	 */
	public void enableSignature(String signatureAlgorithm, PrivateKey key) {
		synchronized(signatureLock) {
			this.signatureEnabled = true;
			this.signatureAlgorithm = signatureAlgorithm;
			this.signatureKey = key;
		}
	}
	
	/**
	 * Disables signature support for the audit log.
	 */
	public void disableSignature() {
		synchronized(signatureLock) {
			this.signatureEnabled = false;
			signatureKey = null;
		}
	}

	/**
	 * Enables encryption support for audit log. This should be called before 
	 * any calls to format() begin.
	 * @param cert Public certificate to be used to encrypt the symmetric key 
	 * that will be used to encrypt the individual lines of the audit log. 
	 */
	public void enableEncryption(Certificate cert) {
		synchronized(encryptionLock) {
			this.encryptionEnabled = true;
			this.clientCert = cert;
		}
	}
	
	/**
	 * Disables encryption support for audit log.
	 */
	public void disableEncryption() {
		synchronized(encryptionLock) {
			this.encryptionEnabled = false;
			encryptor = null;
		}
	}

	
/**
 * Formats the audit log event.
 * @param event to generate a line of output from. 
 * @return a formatted event string. 
 * @see org.apache.log4j.Layout#format(org.apache.log4j.spi.LoggingEvent)
 */
public String format(LoggingEvent event) {
    Object msg = event.getMessage();
    
    // If we don't have a message object of the right type, just
    // use what was passed in.
    if (msg == null || !(msg instanceof AuditLogMessage) ) {
    	return String.valueOf(msg);
    }
    
    
    StringBuffer sb = new StringBuffer(1024);
    
    Date d = new Date(event.timeStamp);
	DateFormat dfm = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S Z");
	String dateTime = dfm.format(d);
	sb.append("<" + TAG_LOCAL_TIME + ">" + dateTime +  
			  "</" + TAG_LOCAL_TIME + ">\n");
    dfm = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S");
    dfm.setTimeZone(TimeZone.getTimeZone("Etc/UTC"));
    dateTime = dfm.format(d);
	sb.append("<" + TAG_UTC + ">" + dateTime +  
			  "</" + TAG_UTC + ">\n");

	sb.append("<" + TAG_MSG + ">\n");
	String message = event.getRenderedMessage();
	message = message.trim();
	if ( isXML(message) ) {
		sb.append(message);
	} else {
		// A "]]>" in the text would end the section early; it is split across two sections.
		sb.append("<![CDATA[" + message.replace("]]>", "]]]]><![CDATA[>") + "]]>");
	}
    sb.append("\n</" + TAG_MSG + ">");
    
    boolean signed = false;
    if (signatureEnabled) {
    	synchronized(signatureLock) {
    		if (signature != null) {
    			try {
    				sb.append("<" + TAG_SIGNATURE_ALG + ">" + signatureAlgorithm + 
    						  "</" + TAG_SIGNATURE_ALG + ">\n");

    				signature.update(sb.toString().getBytes());
    				byte[] signatureBytes = signature.sign();
    				String signatureString = Base64.encode(signatureBytes);
    				sb.append("<" + TAG_SIGNATURE + ">" + signatureString + 
    						  "</" + TAG_SIGNATURE + ">\n");
    				signed = true;
    			} catch (Exception e) {
    	            String err = "***Error generating signature for audit log event:" +
                    		((e.getLocalizedMessage() != null) ?
                   	        e.getLocalizedMessage() : e.getClass().getName());
            		Logger errorLog = Logger.getLogger(getClass());
 	            	errorLog.error(err, e);
    			}
    		}
    	}
    }
    
    boolean encrypted = false;
    if (encryptionEnabled) {
    	synchronized(encryptionLock) {
    		if (encryptor != null) {
    			try {
    				byte[] encryptedBytes = encryptor.doFinal(sb.toString().getBytes());
					String encryptedString = Base64.encode(encryptedBytes);
					sb = new StringBuffer(encryptedString.length());
					sb.append("<" + TAG_ENC_SYMMETRIC_KEY + ">" + encryptionKeyString +
							  "</" + TAG_ENC_SYMMETRIC_KEY + ">\n");
					sb.append(encryptedString);
					encrypted = true;
    			} catch(Exception e) {
    	            String err = "***Error encrypting data for audit log event:" +
            		((e.getLocalizedMessage() != null) ?
           	         e.getLocalizedMessage() : e.getClass().getName());
        		    Logger errorLog = Logger.getLogger(getClass());
 	            	errorLog.error(err, e);
    			}
    		}
    	}
    }
    
    String attrs = " timestamp=\"" + event.timeStamp + "\"";
    
    if (encrypted) {
    	attrs += " encrypted=\"y\"";
    } else {
    	attrs += " encrypted=\"n\"";
    }

    if (signed) {
    	attrs += " signed=\"y\"";
    } else {
    	attrs += " signed=\"n\"";
    }
    
    // Final output ...
	sb = new StringBuffer().append("<" + TAG_AUDIT_EVENT +  attrs + ">\n").
						append(sb.toString()).
						append("\n</" + TAG_AUDIT_EVENT + ">\n");

    return sb.toString();
}

/**
 *  Returns the content type output by this layout, i.e XML.
 *
 *@return    "text/xml"
*/
public String getContentType(){
    return "text/xml" ;
}

/**
 * Initializes signature and encryption support if they are enabled.
 * @see org.apache.log4j.spi.OptionHandler#activateOptions()
 */
public void activateOptions() {
	if (signatureEnabled) {
		synchronized(signatureLock) {
			if (signature == null) {
				try {
	            	signature = Signature.getInstance(signatureAlgorithm);
	            	signature.initSign(signatureKey);
				} catch (Exception e) {
		            String msg = "***Error initializing signature support for audit log:" +
                		((e.getLocalizedMessage() != null) ?  e.getLocalizedMessage() : e.getClass().getName());
		            Logger errorLog = Logger.getLogger(getClass());
	            	errorLog.error(msg, e);

				}
			}
		}
	}
	
	if (encryptionEnabled) {
		synchronized(encryptionLock) {
			if (encryptor == null) {
				try {
					// Set up symmetric encryption for the data stream
					Cipher symmetricCipher = SecurityProperties.getCipher("AES");
					KeyGenerator kg = SecurityProperties.getKeyGenerator("AES");
					kg.init(128);
    				Key symmetricKey = kg.generateKey();
    				symmetricCipher.init(Cipher.ENCRYPT_MODE, symmetricKey);
    				Cipher asymmetricCipher = SecurityProperties.getCipher("RSA");
    				asymmetricCipher.init(Cipher.ENCRYPT_MODE, clientCert);
    				asymmetricCipher.update(symmetricKey.getEncoded());
    				byte[] encryptedKeyBytes = asymmetricCipher.doFinal();
    				encryptionKeyString = Base64.encode(encryptedKeyBytes);
					encryptor = symmetricCipher;
				} catch (Exception e) {
		            String msg = "***Error initializing encryption support for audit log:" +
	                	((e.getLocalizedMessage() != null) ?  e.getLocalizedMessage() : e.getClass().getName());
			        Logger errorLog = Logger.getLogger(getClass());
		            errorLog.error(msg, e);
				}
			}
		}
	}
}

/**
 *  The AuditLogLayout does not render the throwable of a
 *	logging event.
 *
 *@return    true to indicate it cannot handle the
 *	throwable of the LoggingEvent.
 */
public boolean ignoresThrowable(){
    return true ;
}

/**
 * Checks whether the string s begins with "<" and
 * ends with ">".
 * @param s The string to check.
 * @return True if s begins with "<" and ends with ">";
 *	false otherwise.
 */
public static boolean isXML(String s) {
	if (s.startsWith("<") && s.endsWith(">")) {
		return true;
	} else {
		return false;
	}
}


}
