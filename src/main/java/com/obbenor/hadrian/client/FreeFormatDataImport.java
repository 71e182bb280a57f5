/*
 * Reads a free-format input file through FreeFormatInputFileHandler into a Vector of maps and
 * creates one LDAP user per map. initialize must run first: it stores the settings in gp and loads
 * attrV, and it ends the process if the file is absent. processLdapOperations passes each map to
 * addToLdap, which builds the user from the keys cn, lastName, email and password. It then adds
 * the new DN to GROUP_DN when ADD_TO_GROUP is set. Passwords are taken from the file as clear
 * text.
 */
package com.obbenor.hadrian.client;

import com.obbenor.component.common.logging.Logger;
import com.obbenor.hadrian.api.LdapOperations;
import com.obbenor.hadrian.api.SEASLdapToolInterface;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import javax.naming.ldap.Rdn;

/**
 * Import the free-format data file into the appropriate LDAP directory.
 */
public class FreeFormatDataImport implements SEASLdapToolInterface {

    private static Logger log = Logger.Factory.getLogger(FreeFormatDataImport.class);

    private String infile = null;
    /**
     * One LinkedHashMap per input entry, from FreeFormatInputFileHandler. It stays null until
     * initialize has run.
     */
    private Vector attrV = null;

    private Properties gp;
    /**
     * Only value 1 runs the create loop; any other value returns false without touching the
     * directory.
     */
    public int actionType = 1;
    private static int USER_BITMASK = 512;
    
 
    public FreeFormatDataImport(){
    }

    /**
     * @see com.obbenor.hadrian.api.SEASLdapToolInterface#initialize(Properties)
     */
    public void initialize(Properties gp) throws Exception {
        this.gp = gp;

        infile = gp.getProperty("INPUT_LOCATION");
        File file = new File(infile);
        // A missing file prints a message and ends the JVM with status -1 rather than throwing.
        if (file.exists() == false) {
            System.out.println("Loading EXTERNAL Import file : " + infile + " failed, please check file name and path");
        	System.exit(-1);
        }     
        
        loadInputToObject();
    }


	/**
     * @see com.obbenor.hadrian.api.SEASLdapToolInterface#processLdapOperations(LdapOperations loi)
     */
    public boolean processLdapOperations(LdapOperations loi) throws Exception {
    	boolean rtn = false;
    	if(attrV.size() == 0) {
    		log.trace("No update entries, nothing updated ");
    		return false;
    	}
    	
    	if(actionType == 1) {
    	    log.trace("Update operation - User Attributes ");
    	    Iterator iter1 = attrV.iterator();

    	    while(iter1.hasNext()) {
    	    	// Each element must be a LinkedHashMap, or the cast throws ClassCastException.
    	    	Map map1 = (LinkedHashMap)iter1.next();
    	    	addToLdap(loi, map1);    
    	    }
    	    // true is returned once every entry has been processed. An exception from addToLdap
    	    // ends the loop, and users already created stay in the directory.
    	    rtn = true;
    	}
    	
        return rtn;
    }

    private void loadInputToObject() {
        if (infile != null) {
        	FreeFormatInputFileHandler inputhandler = new FreeFormatInputFileHandler();
        	attrV = inputhandler.handleInput(infile);
        }	
    }

  
    /**
     * Same update rules as in ExternalDataImport: CN is removed to form the DN, userAccountControl
     * "yes"/"y" becomes "512", and loginCredentials "yes"/"y" creates a child entry instead of
     * updating the user.
     */
    private boolean UpdateUserAttributes(LdapOperations loi, Map map) {
    	if(map.isEmpty()) return false;
    	
    	String userlist = null;
    	String userBaseDn = (String) gp.get("USER_BASE_DN");
   	
    	String accountName = (String)map.remove("CN");
    	if(accountName == null){
    		map.clear();
    		log.trace("CN is not defined, skip the entry ");
    		return false;
    	}
    	userlist = "CN=" + Rdn.escapeValue(accountName) + "," + userBaseDn;
    	
    	List users = new ArrayList();
    	users.add(userlist);

		String overwrite = (String) gp.get("OVERWRITE");
		boolean ovw = false;
		String userCtrl = (String) map.remove("userAccountControl");
		
		if (userCtrl !=null && (userCtrl.equalsIgnoreCase("yes") || 
				userCtrl.equalsIgnoreCase("y")))
			map.put("userAccountControl", Integer.toString(USER_BITMASK));
		
        if(overwrite != null && overwrite.equalsIgnoreCase("true")) {
        	ovw = true;
        }
        
        // Check if  we add to loginCredentials CEBlock
        String loginCreds = (String) map.remove("loginCredentials");
        if (loginCreds !=null && (loginCreds.equalsIgnoreCase("yes") || 
        		loginCreds.equalsIgnoreCase("y"))) {
        	map.put("OBJECT_CLASSES",gp.getProperty("LOGINCREDENTIALS_OBJECT_CLASSES", "top,loginCredentials"));
			map.put("cn", gp.getProperty("LOGINCREDENTIALS_NAME", "loginCredentials"));
			String userDN = "cn="+gp.getProperty("LOGINCREDENTIALS_NAME", "loginCredentials")+","+userlist;
			
			loi.createLdapEntry(map, userDN, ovw);
        }
        else {
        	// all user attriutes
        	loi.addAttributeToUser(map, users, ovw);
        }
        
		map.clear();

        return true;
    }


    /**
     * Collects a CN-based DN for each entry with a CN, empties each map and deletes all the DNs in
     * one call.
     */
    private boolean deleteUsersFromList(LdapOperations loi) {
    	if(attrV.isEmpty()) return false;
    	
	    System.out.println(" in deleteusersFromList");
    	List users = new ArrayList();

    	String userBaseDn = (String) gp.get("USER_BASE_DN");
		Iterator iter1 = attrV.iterator();

		while(iter1.hasNext())
		{
			Map map1 = (LinkedHashMap)iter1.next();
			String user = (String)map1.get("CN");	
			if(user != null) {
			     String userList = "CN=" + Rdn.escapeValue(user) + "," + userBaseDn;
			     users.add(userList);
			}

			map1.clear();

		}
		
		loi.deleteUsers(users);

       return true;
    }
    
    
    private void addToLdap(LdapOperations loi, Map user) throws Exception {
        Map map = new LinkedHashMap();

        // These maps are read with the lower-case keys cn, lastName, email and password, whereas
        // the update and delete paths read "CN".
        String accountName = (String)user.get("cn");
        
        String user_prefix = (String)gp.get("USER_PREFIX");
                
        List members = new ArrayList();
        String groupDN = (String)gp.get("GROUP_DN");
        String addToGroup = (String)gp.get("ADD_TO_GROUP");

        // Carries only the MEMBER_ATTRIBUTE setting to addUsersToGroup.
        Map mMap = new LinkedHashMap();
        mMap.put("MEMBER_ATTRIBUTE", gp.get("MEMBER_ATTRIBUTE"));
        
        // A non-empty prefix gives, for example, "t1_user1" from prefix "t1" and cn "user1".
        if(user_prefix != null && user_prefix.length() > 0) {
        	accountName =( gp.get("USER_PREFIX")+"_"+accountName);
        }
        
        
        map.put("OBJECT_CLASSES", gp.get("OBJECT_CLASSES"));
        // Only cn, sn, mail and the AD names are set here. There is no givenName, displayName or
        // telephone as in the Ceunix import.
        map.put("CN", accountName);
        
        String ldapType = (String)gp.get("LDAP_SERVER_TYPE");
        if( ldapType != null && ldapType.equalsIgnoreCase("AD")) {
        	map.put("samAccountName", accountName);
        	if( user.get("email")!=null)
        		map.put("userPrincipalName", user.get("email"));
        }
        
        if (user.get("lastName") != null) {
            map.put("sn", user.get("lastName"));
        } else {
            // sn falls back to the (possibly prefixed) account name when lastName is absent.
            map.put("sn", accountName);
        }
       
        if (user.get("email") != null) {
            map.put("mail", user.get("email"));
        }
        

        // The value is passed through unchanged and is null when the entry has no password.
        String clearPassword = getClearPassword((String)user.get("password"));
        map.put("password", clearPassword);

        // USER_ATTRIBUTE "uid" and base "ou=people,dc=example,dc=com" give
        // "uid=t1_user1,ou=people,dc=example,dc=com". Special characters in the name are escaped.
        String userDN = gp.get("USER_ATTRIBUTE") + "=" + Rdn.escapeValue(accountName) + ","  + gp.get("USER_BASE_DN");
        String overwrite = (String) gp.get("OVERWRITE");
        boolean ovw = false;
        if(overwrite != null && overwrite.equalsIgnoreCase("true")) {
        	ovw = true;
        }
        
        System.out.println(" adding user : userDN = "+userDN);
        
        loi.createUser(map, userDN, ovw);
        
        // The user is added only when ADD_TO_GROUP equals "true" in any case. members holds just
        // this user's DN, and the same overwrite flag is used.
        if(addToGroup!= null && addToGroup.equalsIgnoreCase("true")) {
        	members.clear();
        	members.add(userDN);
        	System.out.println("..... Adding user : "+userDN+" to group : "+groupDN);
        	loi.addUsersToGroup(mMap, groupDN, members, ovw);
        }
        
        destroyPassword(clearPassword);
     
    }

    /**
     * Returns the password as given; the input already holds the clear text.
     *
     * @param hexPassword the password from the input file
     * @return the same password, or null.
     */
    private String getClearPassword(String hexPassword) {
        return hexPassword;
    }

    private void destroyPassword(String clearPassword) {
        if (clearPassword == null) return;
        
        clearPassword = null;
    }
}
