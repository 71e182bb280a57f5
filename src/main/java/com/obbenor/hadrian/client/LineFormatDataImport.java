/*
 * Reads a line-format file through LineFormatInputFileHandler into a Vector of user names and
 * deletes every listed user from the directory. initialize must run first: it stores the settings
 * in gp and loads attrV, and it ends the process if the file is absent. processLdapOperations then
 * builds one CN=name DN under USER_BASE_DN per name and removes them all in a single deleteUsers
 * call.
 */
package com.obbenor.hadrian.client;

import com.obbenor.component.common.logging.Logger;
import com.obbenor.hadrian.api.LdapOperations;
import com.obbenor.hadrian.api.SEASLdapToolInterface;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import javax.naming.ldap.Rdn;

/**
 * Delete the users listed in the line-format data file from the LDAP directory.
 */
public class LineFormatDataImport implements SEASLdapToolInterface {

    private static Logger log = Logger.Factory.getLogger(LineFormatDataImport.class);

    private String infile = null;
    /**
     * Holds plain String names here, not maps. It stays null until initialize has run.
     */
    private Vector attrV = null;

    private Properties gp;
    public int actionType = 1;
    private static int USER_BITMASK = 512;
    
 
    public LineFormatDataImport(){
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
    	// Returns false when the file holds no entries. Otherwise every listed user is deleted in
    	// one call and true is returned.
    	if(attrV.size() == 0) {
    		log.trace("No update entries, nothing updated ");
    		return false;
    	}
    	
    	// delete users from the input list
	    return deleteUsersFromList(loi);
    }

    private void loadInputToObject() {
        if (infile != null) {
        	LineFormatInputFileHandler inputhandler = new LineFormatInputFileHandler();
        	attrV = inputhandler.handleInput(infile);
        }	
    }


    private boolean deleteUsersFromList(LdapOperations loi) {
    	if(attrV.isEmpty()) return false;
    	
	    System.out.println(" in deleteusersFromList");
    	List users = new ArrayList();

    	String userBaseDn = (String) gp.get("USER_BASE_DN");
		Iterator iter1 = attrV.iterator();

		while(iter1.hasNext())
		{
			// Elements must be Strings. Null names are skipped.
			String user = (String)iter1.next();	
			if(user != null) {
			     // For example, the name "smith, j" and base "ou=people,dc=example,dc=com" give
			     // "CN=smith\, j,ou=people,dc=example,dc=com".
			     String userDN = "CN=" + Rdn.escapeValue(user) + "," + userBaseDn;
			     users.add(userDN);
			     
			}
		}
		System.out.println("deleting .....");
		// All DNs go to one deleteUsers call, and true is returned once that call returns.
		loi.deleteUsers(users);

       return true;
    }

}
