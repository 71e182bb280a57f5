/*
 * Reads an input file through InputFileHandler into a Vector of attribute maps, one per entry, and
 * applies each map as an update to an existing user named by its CN. initialize must run first: it
 * stores the settings in gp and loads attrV, and it ends the process if the file is absent. For
 * each entry, UpdateUserAttributes either adds the remaining attributes to the user or, when the
 * entry asks for it, creates a loginCredentials child entry from them. Each map is emptied once it
 * has been used.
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
 * Import the External Data file into the appropriate LDAP directory.
 */
public class ExternalDataImport implements SEASLdapToolInterface {

    private static Logger log = Logger.Factory.getLogger(ExternalDataImport.class);

    private String infile = null;
    /**
     * One LinkedHashMap per input entry, from InputFileHandler. It stays null until initialize has
     * run.
     */
    private Vector attrV = null;

    private Properties gp;
    /**
     * Public, so a caller can change it. Only value 1 runs the update loop; any other value
     * returns false without touching the directory.
     */
    public int actionType = 1;
    /**
     * The value written as userAccountControl when an entry sets that key to yes.
     */
    private static int USER_BITMASK = 512;
    
 
    public ExternalDataImport(){
    }

    /**
     * @see com.obbenor.hadrian.api.SEASLdapToolInterface#initialize(Properties)
     */
    public void initialize(Properties gp) throws Exception {
        this.gp = gp;

        infile = gp.getProperty("INPUT_LOCATION");
        File file = new File(infile);
        // A missing file prints a message and ends the whole JVM with status -1 instead of
        // throwing. A missing INPUT_LOCATION throws NullPointerException from new File first.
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

    	    // rtn is overwritten on each pass, so the result reflects only the last entry, for
    	    // example false when that entry had no CN.
    	    while(iter1.hasNext()) {
    	    	// Each element must be a LinkedHashMap, or the cast throws ClassCastException.
    	    	Map map1 = (LinkedHashMap)iter1.next();
    	    	rtn = UpdateUserAttributes(loi, map1);    
    	    }
    	}
    	
        return rtn;
    }

    private void loadInputToObject() {
        if (infile != null) {
        	InputFileHandler inputhandler = new InputFileHandler();
        	attrV = inputhandler.handleInput(infile);
        }	
    }

  
    private boolean UpdateUserAttributes(LdapOperations loi, Map map) {
    	if(map.isEmpty()) return false;
    	
    	String userlist = null;
    	String userBaseDn = (String) gp.get("USER_BASE_DN");
   	
    	// CN is removed so it is not written as an attribute. An entry without it is cleared and
    	// skipped.
    	String accountName = (String)map.remove("CN");
    	if(accountName == null){
    		map.clear();
    		log.trace("CN is not defined, skip the entry ");
    		return false;
    	}
    	// Always uses "CN=", not USER_ATTRIBUTE. "bob" with base "ou=people,dc=example,dc=com"
    	// gives "CN=bob,ou=people,dc=example,dc=com"; DN special characters in the name are escaped.
    	userlist = "CN=" + Rdn.escapeValue(accountName) + "," + userBaseDn;
    	
    	List users = new ArrayList();
    	users.add(userlist);

		String overwrite = (String) gp.get("OVERWRITE");
		boolean ovw = false;
		// The input flag is removed in every case. Only "yes" or "y" in any case puts back the
		// fixed value "512"; any other value drops the attribute.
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
        
		// The map stays in attrV, so a second processLdapOperations call finds every map empty and
		// gets false for each.
		map.clear();

        return true;
    }


    /**
     * Builds one CN-based DN per entry that has a CN, skips the rest and empties every map. It
     * then deletes all the collected DNs in one deleteUsers call.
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
			     System.out.println(" userList="+userList);
			}

			map1.clear();

		}
		
		loi.deleteUsers(users);

       return true;
    }

}
