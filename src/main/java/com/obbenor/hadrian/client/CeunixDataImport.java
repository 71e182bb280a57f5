/*
 * Loads an XML account file into a CeunixDataDef and writes each account to LDAP as a user entry,
 * with optional SSH keys, a password-policy attribute and a loginCredentials child entry.
 * initialize must run before processLdapOperations: it stores the settings in gp, which addToLdap
 * reads for every DN and flag, loads the input file and picks the password transform. The
 * transform class is named by DATA_TRANSFORM_HANDLER and comes from the classpath or else from
 * customExitDir. processLdapOperations walks the accounts in order and hands each to addToLdap,
 * which decrypts the password with the transform and then issues its createUser,
 * addAttributeToUser and createLdapEntry calls on the given LdapOperations.
 */
package com.obbenor.hadrian.client;

import com.obbenor.component.common.logging.Logger;
import com.obbenor.component.common.util.FileUtil;
import com.obbenor.hadrian.api.CeunixAccount;
import com.obbenor.hadrian.api.CeunixDataDef;
import com.obbenor.hadrian.api.CeunixSSHPublicKey;
import com.obbenor.hadrian.api.LdapOperations;
import com.obbenor.hadrian.api.SEASDataTransformInterface;
import com.obbenor.hadrian.api.SEASLdapToolInterface;
import com.obbenor.hadrian.common.net.DirClassLoader;
import com.obbenor.hadrian.system.xml.CeunixDataDefConverter;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.naming.ldap.Rdn;

/**
 * Import the Ceunix Data file into the appropriate LDAP directory.
 */
public class CeunixDataImport implements SEASLdapToolInterface {
    /**
     * Set from the custom.exit.dir system property, or else the relative path ../lib/custom/,
     * which resolves against the working directory. It is consulted only when the transform class
     * is not on the classpath.
     */
    private static String customExitDir = System.getProperty(
            "custom.exit.dir",
            ".." + File.separator + "lib" + File.separator + "custom" +
            File.separator);

    private static Logger log = Logger.Factory.getLogger(CeunixDataImport.class);

    /**
     * Raw text of the last stream read. It is reset to null when a read fails.
     */
    private String xml = null;

    /**
     * Delegates with a null stream, so nothing is parsed until initialize loads INPUT_LOCATION.
     */
    public CeunixDataImport(){
        this((InputStream) null);
    }

    /**
     * @see com.obbenor.hadrian.api.SEASLdapToolInterface#initialize(Properties)
     */
    public void initialize(Properties gp) throws Exception {
        // Stored first because addToLdap reads every DN, flag and default from these properties.
        this.gp = gp;
        String ceunixInput = gp.getProperty("INPUT_LOCATION");
        // A missing INPUT_LOCATION makes new File throw NullPointerException. A missing file makes
        // FileInputStream throw FileNotFoundException, and both escape unwrapped because they
        // occur before the try block. The parse replaces any data loaded by the stream
        // constructor.
        File file = new File(ceunixInput);
        loadXmlToObject(new FileInputStream(file));

        String className = (String)gp.get("DATA_TRANSFORM_HANDLER");
        try {
            Class toolClass = null;
            try {
                // The classpath is tried first. Only a ClassNotFoundException leads to the
                // directory loader, and a null class name throws NullPointerException here, which
                // the outer catch wraps.
                toolClass = Class.forName(className);
                log.trace("Class: " + className + " loaded from classpath");
            }
            catch(ClassNotFoundException e) {
                toolClass = DirClassLoader.loadClass(customExitDir, className);
                log.trace("Class: " + className + " loaded from directory: " + customExitDir);
            }
            // Ops3DES is used only when the directory loader yields no class, so after a
            // successful initialize the transform is set.
            if (toolClass != null) {
                transform = (SEASDataTransformInterface)toolClass.newInstance();
                // The handler receives null properties; none of the import settings are passed to
                // it.
                transform.initialize(null);
            } else {
                transform = new Ops3DES();
            }
            
        }
        catch (Throwable t) {
            // Any failure is rethrown as IllegalArgumentException with the cause kept, including a
            // class that does not implement SEASDataTransformInterface (ClassCastException) or
            // cannot be instantiated.
            String error = "Error initializing Ldap Import Handler exit: " + t;
            log.error(error);
            log.trace(t);
            throw new IllegalArgumentException(error, t);
        }
    }

    private InputStream is = null;
    /**
     * Parsed account list, set either by the stream constructor or by initialize.
     */
    private CeunixDataDef cdd = null;
    private Properties gp = null;
    /**
     * Decrypts account passwords in getClearPassword.
     */
    private SEASDataTransformInterface transform = null;

    public CeunixDataImport(InputStream is){
        this.is = is;
        // With a null stream, cdd stays null until initialize runs.
        if (is == null)
            return;

        loadXmlToObject(this.is);
    }

    /**
     * If the stream cannot be read, an IllegalArgumentException with the cause attached is thrown.
     */
    private void loadXmlToObject(InputStream is) {
        try {
            xml = FileUtil.readStream(is);
        } catch (Exception ex) {
            xml = null;
            throw new IllegalArgumentException("Error reading Ceunix data: " + ex, ex);
        }

        // If readStream returns null without throwing, cdd keeps its previous value.
        if (xml != null) {
            CeunixDataDefConverter cddc = new CeunixDataDefConverter();
            cdd = (CeunixDataDef) cddc.unmarshall(xml);
        }
    }

    /**
     * @see com.obbenor.hadrian.api.SEASLdapToolInterface#processLdapOperations(LdapOperations loi)
     */
    public boolean processLdapOperations(LdapOperations loi) throws Exception {
        // cdd must already be loaded by the stream constructor or by initialize. The method
        // returns false for an empty account list; otherwise it returns true after every account.
        // An exception from one account stops the loop, and accounts written before it stay in the
        // directory.
        if (cdd.getCeunixAccounts().size() <= 0)
            return false;
            
        Iterator iter = cdd.getCeunixAccounts().iterator();
        while (iter.hasNext()) {
            CeunixAccount ca = (CeunixAccount) iter.next();
            addToLdap(loi,ca);
        }

        return true;
    }

    private void addToLdap(LdapOperations loi, CeunixAccount ca) throws Exception {
        // LinkedHashMap keeps attributes in insertion order, with OBJECT_CLASSES first.
        Map map = new LinkedHashMap();

        String accountName = ca.getAccountName();
        
        String user_prefix = (String)gp.get("USER_PREFIX");
        // A non-empty prefix is joined with an underscore: USER_PREFIX "t1" and account "user1"
        // give "t1_user1". The prefixed name is then used for cn, the RDN and every name attribute
        // below.
        if(user_prefix != null && user_prefix.length() > 0) {
        	accountName =( gp.get("USER_PREFIX")+"_"+accountName);
        }
        
        System.out.println("Object Classess : "+gp.get("OBJECT_CLASSES"));
        map.put("OBJECT_CLASSES", gp.get("OBJECT_CLASSES"));
        map.put("cn", accountName);
        String ldapType = (String)gp.get("LDAP_SERVER_TYPE");
        // samAccountName and userPrincipalName are added only when LDAP_SERVER_TYPE equals "AD" in
        // any case. userPrincipalName is also skipped when the account has no email.
        if(ldapType != null && ldapType.equalsIgnoreCase("AD")){
        	map.put("samAccountName", accountName);
        	if(ca.getEmailAddr()!=null)
        		map.put("userPrincipalName", ca.getEmailAddr());
        }
        map.put("givenName", accountName);
        map.put("displayName", accountName);
        
        // sn falls back to the account name when there is no last name.
        if (ca.getLastName() != null) {
            map.put("sn", ca.getLastName());
        } else {
            map.put("sn", accountName);
        }
        if (ca.getEmailAddr() != null) {
            map.put("mail", ca.getEmailAddr());
        }
        
        if (ca.getTelephone() != null) {
            map.put("telephoneNumber", ca.getTelephone());
        }

        // Null when the account has no password or no transform is set. The null is stored as is;
        // a failed decryption is thrown.
        String clearPassword = getClearPassword(ca.getPassword());
        map.put("password", clearPassword);

        // USER_ATTRIBUTE "uid", name "t1_user1" and base "ou=people,dc=example,dc=com" give
        // "uid=t1_user1,ou=people,dc=example,dc=com". Rdn.escapeValue turns a name such as "a,b"
        // into "a\,b" so that it stays one RDN.
        String userDN = gp.get("USER_ATTRIBUTE") + "=" + Rdn.escapeValue(accountName) + ","  + gp.get("USER_BASE_DN");
        String overwrite = (String) gp.get("OVERWRITE");
        boolean ovw = false;
        // Only "true", in any case, enables overwrite. An absent or other value leaves it false.
        if(overwrite != null && overwrite.equalsIgnoreCase("true")) {
        	ovw = true;
        }
        // The user is created before the calls below, because they modify this same DN.
        loi.createUser(map, userDN, ovw);
        destroyPassword(clearPassword);
        // Emptied so the SSH-key and later steps start from an empty map.
        map.clear();
        
        // Add the SSH public keys to the created user
        if ((ca.getSshPublicKeys()!=null) && (ca.getSshPublicKeys().size() > 0)){
            List list = new ArrayList();
            Iterator iter = ca.getSshPublicKeys().iterator();
            while(iter.hasNext()) {
                CeunixSSHPublicKey sshKey = (CeunixSSHPublicKey) iter.next();
                list.add(sshKey.getEncodedValue());
            }
            
            map.put("sshPublicKey", list);
            String userlist = userDN;
            List users = new ArrayList();
            users.add(userlist);
            
            loi.addAttributeToUser(map, users, (ovw));
        }
        
        //Add password policy
        boolean pwdPolicy = (gp.get("ADD_PWD_POLICY") == null? false : (((String)gp.get("ADD_PWD_POLICY")).toLowerCase().equals("true")? true:false));
        // ADD_PWD_POLICY counts only when it equals "true" ignoring case. It is off when absent.
        map.clear();
        if(pwdPolicy)
        {
        	// The attribute name and value default when unset. An explicitly empty value skips the
        	// step, and the attribute is always written with overwrite true, whatever OVERWRITE
        	// says.
        	String pwdAttributeName	= gp.getProperty("USER_PWD_POLICY_ATTRIBUTE", "pwdPolicySubentry");
        	String pwdAttributeValue	= gp.getProperty("USER_PWD_POLICY", "ads-pwdId=default,ou=passwordPolicies,ads-interceptorId=authenticationInterceptor,ou=interceptors,ads-directoryServiceId=default,ou=config");
        	if(pwdAttributeName!=null && !pwdAttributeName.isEmpty()
        		&& pwdAttributeValue!=null && !pwdAttributeValue.isEmpty())
        	{
        		String userlist = userDN;
                List users = new ArrayList();
                users.add(userlist);
            	map.put(pwdAttributeName, pwdAttributeValue);
				//Modify the user entry
            	
				loi.addAttributeToUser(map, users, true);
        	}
        }
        
        //Add additional attributes - create the loginCredentials object and
        //	add the same to the user
        boolean loginCredentials = (gp.get("ADD_LOGINCREDENTIALS") == null? false : (((String)gp.get("ADD_LOGINCREDENTIALS")).toLowerCase().equals("true")? true:false));
        map.clear();
        if(loginCredentials)
        {
        	//Add the loginCredentials object
			map.put("OBJECT_CLASSES",gp.getProperty("LOGINCREDENTIALS_OBJECT_CLASSES", "top,loginCredentials"));
			map.put("cn", gp.getProperty("LOGINCREDENTIALS_NAME", "loginCredentials"));
			// userDN now names the child entry, for example
			// "cn=loginCredentials,uid=t1_user1,ou=people,dc=example,dc=com". The configured name
			// is not passed through Rdn.escapeValue.
			userDN = "cn="+gp.getProperty("LOGINCREDENTIALS_NAME", "loginCredentials")+","+userDN;
			
			// The child entry is always created with overwrite true.
			loi.createLdapEntry(map, userDN, true);

			//Add defaults if required
			boolean loginDefaults = (gp.get("GENERATE_LOGINCREDENTIALS_DEFAULTS") == null? false : (((String)gp.get("GENERATE_LOGINCREDENTIALS_DEFAULTS")).toLowerCase().equals("true")? true:false));
			if(loginDefaults)
			{
				// Because userDN was reassigned above, the routing defaults land on the
				// loginCredentials entry, not on the user. They use the OVERWRITE flag.
				String userlist = userDN;
	            List users = new ArrayList();
	            users.add(userlist);
				map.clear();
				String key = gp.getProperty("DEFAULT_ROUTING_KEY_NAME", "siKey01");
				String node = gp.getProperty("DEFAULT_ROUTING_NODE_NAME", "siNode01");
				map.put("routingNodeName", node);
				map.put("routingKeyName", key);
				loi.addAttributeToUser(map, users, ovw);
			}
        }
                
    }

    /**
     * Given the encrypted password, returns the clear text.
     *
     * @param hexPassword the encrypted password
     * @return the password in clear text, or null.
     */
    private String getClearPassword(String hexPassword) throws Exception {
        String clearPassword = null;
        if (null == hexPassword) {
            return clearPassword;
        }
        try {
            if (transform != null) {
                // The trimmed hex text is turned into bytes and decrypted in DECRYPT_MODE. The
                // result is decoded with the platform default charset and then passed to
                // Ops3DES.getDataByLength, whose result is returned.
                byte[] b1 = Ops3DES.hexString2Bytes(hexPassword.trim());
                String decrypted = new String(transform.transform(b1, Cipher.DECRYPT_MODE));
    	        clearPassword = Ops3DES.getDataByLength(decrypted);
            }
        } catch (Exception ex) {
            throw ex;
        }

        return clearPassword;
    }

    private void destroyPassword(String clearPassword) {
        if (clearPassword == null) return;
        
        clearPassword = null;
    }
    
}
