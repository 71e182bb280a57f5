package com.obbenor.hadrian.api;

import java.util.List;
import java.util.Map;

/**
 * The directory operations the LDAP import plug-ins (SEASLdapToolInterface) ask of the program
 * that loads them. Attribute maps hold the attribute names with one value or a list of values;
 * OBJECT_CLASSES names the entry's object classes. With overwrite a value replaces the
 * attribute's values, otherwise it is added to them.
 */
public interface LdapOperations {

    void createUser(Map attrs, String dn, boolean overwrite) throws Exception;

    void createLdapEntry(Map attrs, String dn, boolean overwrite);

    void addAttributeToUser(Map attrs, List dns, boolean overwrite);

    void deleteUsers(List dns);

    /**
     * @param options MEMBER_ATTRIBUTE names the group attribute that holds the member DNs.
     */
    void addUsersToGroup(Map options, String groupDn, List memberDns, boolean overwrite) throws Exception;
}
