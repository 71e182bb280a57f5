/*
 * Collects string keys and values for LDAP work: upper-case parameter keys whose value repeats
 * their name, lower-case LDAP attribute and class names, CEUNIX import options with their
 * defaults, camelCase operation names, and integer UF_ flag masks. Classes that implement or
 * reference the interface read these as constants; nothing here holds state or behavior.
 */
package com.obbenor.hadrian.api;

/**
 * Every field here is implicitly public static final and set from a literal, so each is a
 * compile-time constant inlined into the classes that use it; changing a value means recompiling
 * those classes too.
 */
public interface LdapConstants
{

    // LDAP Instantiation parameters
    public static final String LDAP_SERVER_HOST = "LDAP_SERVER_HOST";
    public static final String LDAP_SERVER_PORT = "LDAP_SERVER_PORT";
    public static final String LDAP_SERVER_TYPE = "LDAP_SERVER_TYPE";
    public static final String USER_BASE_DN = "USER_BASE_DN";
    public static final String SERVICE_PRINCIPAL = "SERVICE_PRINCIPAL";

    public static final String SERVICE_PRINCIPAL_PASSWORD = "SERVICE_PRINCIPAL_PASSWORD";
    public static final String SEAS_SERVER_PASSWORD = "SEAS_SERVER_PASSWORD";

    public static final String USE_SSL = "USE_SSL";
    public static final String PROTOCOL = "PROTOCOL";

    public static final String OBJECT_CLASSES = "OBJECT_CLASSES";
    public static final String OBJECT_CLASS = "objectClass";

    public static final String USER_ATTRIBUTE = "USER_ATTRIBUTE";

    public static final String LDAP_IMPORT_HANDLER = "LDAP_IMPORT_HANDLER";
    public static final String CN = "CN";    // stands for common name

    public static final String USER_PREFIX = "USER_PREFIX";
    public static final String UID = "uid";

    // LDAP Constants
    public static final int UF_ACCOUNTDISABLE = 0x0002;
    /**
     * Each UF_ value, including UF_ACCOUNTDISABLE above, is a single distinct bit, so flags
     * combine with | and are tested with &; UF_NORMAL_ACCOUNT | UF_ACCOUNTDISABLE is 0x0202, or
     * 514.
     */
    public static final int UF_PASSWD_NOTREQD = 0x0020;
    public static final int UF_PASSWD_CANT_CHANGE = 0x0040;
    public static final int UF_NORMAL_ACCOUNT = 0x0200;
    public static final int UF_DONT_EXPIRE_PASSWD = 0x10000;
    public static final int UF_PASSWORD_EXPIRED = 0x800000;
    /**
     * Unlike the keys around it, this value is a file name.
     */
    public static final String CEUNIX_IMPORT_XML = "ceunixData.xml";

    public static final String SEARCH_FILTER = "SEARCH_FILTER";
    /**
     * DISTINGUISHED_NAME and DN further down hold the same value "dn" under two names.
     */
    public static final String DISTINGUISHED_NAME = "dn";
    public static final String GROUP_NAME = "groupName";

    public static final String GROUP_DN = "GROUP_DN";

    //CEUNIX constants
    public static final String OVERWRITE = "OVERWRITE";
    public static final String ADD_LOGINCREDENTIALS = "ADD_LOGINCREDENTIALS";
    public static final String GENERATE_LOGINCREDENTIALS_DEFAULTS = "GENERATE_LOGINCREDENTIALS_DEFAULTS";
    public static final String LOGINCREDENTIALS_NAME = "LOGINCREDENTIALS_NAME";
    public static final String LOGINCREDENTIALS_OBJECT_CLASSES = "LOGINCREDENTIALS_OBJECT_CLASSES";
    /**
     * Holds two class names in one comma-separated string rather than an array.
     */
    public static final String DEFAULT_LOGINCREDENTIALS_OBJECT_CLASSES = "top,loginCredentials";
    public static final String DEFAULT_LOGINCREDENTIALS_NAME = "loginCredentials";
    public static final String ADD_PWD_POLICY = "ADD_PWD_POLICY";
    public static final String USER_PWD_POLICY_ATTRIBUTE = "USER_PWD_POLICY_ATTRIBUTE";
    public static final String USER_PWD_POLICY = "USER_PWD_POLICY";
    public static final String DEFAULT_USER_PWD_POLICY_ATTRIBUTE = "pwdPolicySubentry";
    /**
     * This default is a single distinguished name, not a list: its commas separate the parts of
     * one name, so splitting it like the object-class default would break it.
     */
    public static final String DEFAULT_USER_PWD_POLICY = "ads-pwdId=default,ou=passwordPolicies,ads-interceptorId=authenticationInterceptor,ou=interceptors,ads-directoryServiceId=default,ou=config";
    public static final String USER_NAME = "userName";
    public static final String ENTRY_NAME = "entryName";

    public static final String CEUNIX = "CEUNIX";

    //directory type constants
    public static final String RUN_MODE = "RUN_MODE";
    public static final String EXTERNAL = "EXTERNAL";
    public static final String INPUT_LOCATION = "INPUT_LOCATION";
    
    public static final String DN = "dn";
    
    public static final String MEMBER_ATTRIBUTE = "MEMBER_ATTRIBUTE";
    /**
     * AD and OTHER, like EXTERNAL above, hold a value equal to the constant's own name.
     */
    public static final String AD = "AD";
    public static final String OTHER = "OTHER";
    
    // Attributes
    public static final String ADLW = "ADLW";
    public static final String UNICODEPWD = "unicodePwd";
    public static final String PWDLASTSET = "pwdLastSet";

    public static final String PASSWORD_ATTRIBUTE = "PASSWORD_ATTRIBUTE";
    public static final String USER_PASSWORD = "userPassword";
    
    public static final String PASSWORD = "password";
    public static final String LOGIN_PASSWORD = "loginPwd";

    public static final String ROUTING_NODE_NAME = "routingNodeName";
    public static final String ROUTING_KEY_NAME = "routingKeyName";
    /**
     * These two are upper-case keys, while ROUTING_NODE_NAME and ROUTING_KEY_NAME above hold
     * lower-case attribute names.
     */
    public static final String DEFAULT_ROUTING_NODE_NAME = "DEFAULT_ROUTING_NODE_NAME";
    public static final String DEFAULT_ROUTING_KEY_NAME = "DEFAULT_ROUTING_KEY_NAME";

    //password encoding scheme used by AD
    public static final String UTF16LE = "UTF-16LE";

    public static final String USER_ACCOUNT_CONTROL = "userAccountControl";
    public static final String SSH_PUBLIC_KEY = "sshPublicKey";
    public static final String DEBUG = "DEBUG";
    public static final String DATA_TRANSFORM_HANDLER = "DATA_TRANSFORM_HANDLER";
    
    public static final String MEMBEROF = "memberOf";
    /**
     * MEMBEROF holds the attribute name itself, while MEMBEROF_ATTRIBUTE is an upper-case key of
     * the same kind as MEMBER_ATTRIBUTE.
     */
    public static final String MEMBEROF_ATTRIBUTE = "MEMBEROF_ATTRIBUTE";
    public static final String ADD_TO_GROUP = "ADD_TO_GROUP";

    /**
     * The operation names from here to the end are camelCase values, separate from the upper-case
     * parameter keys.
     */
    public static final String ADD_USER = "addUser";
    public static final String DELETE_USER = "deleteUser";
    public static final String ADD_USER_TO_GROUP = "addUserToGroup";
    public static final String DELETE_USER_FROM_GROUP = "deleteUserFromGroup";
    public static final String ADD_ATTRIBUTES_TO_USER = "addAttributesToUser";
    public static final String DELETE_ATTRIBUTES_FROM_USER = "deleteAttributesFromUser";
    public static final String LDAP_SEARCH = "ldapSearch";
    public static final String LDAP_IMPORT_PARAMETERS = "ldapImportToolParameters";
    public static final String LDAP_PASSWORD_RESET = "ldapPassowrdReset";
    public static final String LDAP_PASSWORD_MUST_CHANGE = "ldapPassowrdMustChange";
    public static final String LDAP_ENABLE_USERS = "enableUsers";
}
