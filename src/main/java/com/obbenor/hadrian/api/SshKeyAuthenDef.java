/*
 * An LdapAuthenDef that allows an empty password from construction and equals only other
 * SshKeyAuthenDef instances.
 */
package com.obbenor.hadrian.api;

public class SshKeyAuthenDef extends LdapAuthenDef implements Cloneable {

    public SshKeyAuthenDef() {
        setAllowEmptyPwd(true);
    }

    public boolean equals(Object obj) {
        if ( !(obj instanceof SshKeyAuthenDef) ) return false;
        if ( !super.equals(obj) ) return false;
        return true;
    }
}
