/*
 * Defines a contract for an LDAP tool that is set up from a Properties object and then run against
 * an LdapOperations value. It also names the property keys and LDAP attribute names such tools
 * use.
 */
package com.obbenor.hadrian.api;

import java.util.Properties;

public interface SEASLdapToolInterface extends LdapConstants {

    /**
     * Each key constant's value is its own name, so the same string can be looked up in the
     * Properties passed to initialize.
     */
    final static String USER_BASE_DN = "USER_BASE_DN";
    final static String SERVICE_PRINCIPAL = "SERVICE_PRINCIPAL";
    final static String SERVICE_PRINCIPAL_PASSWORD = "SERVICE_PRINCIPAL_PASSWORD";
    final static String USE_SSL = "USE_SSL";
    final static String PROTOCOL = "PROTOCOL";
    final static String OBJECT_CLASSES = "OBJECT_CLASSES";
    final static String USER_ATTRIBUTE = "USER_ATTRIBUTE";
    final static String USER_PREFIX = "USER_PREFIX";
    final static String SEARCH_FILTER = "SEARCH_FILTER";
    final static String GROUP_DN = "GROUP_DN";
    final static String OVERWRITE = "OVERWRITE";
    final static String INPUT_LOCATION = "INPUT_LOCATION";
    final static String MEMBER_ATTRIBUTE = "MEMBER_ATTRIBUTE";
    final static String PASSWORD_ATTRIBUTE = "PASSWORD_ATTRIBUTE";
    
    /**
     * Unlike the keys above, these hold LDAP attribute names in their own spelling rather than
     * property keys.
     */
    final static String USER_PASSWORD = "userPassword";
    final static String PASSWORD = "password";
    final static String SSH_PUBLIC_KEY = "sshPublicKey";

    /**
     * Returns a boolean outcome and may throw; implementations decide what true means.
     */
    boolean processLdapOperations( LdapOperations ldapOps )  throws Exception;

    public void initialize(Properties props) throws Exception;

}
