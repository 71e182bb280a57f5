/*
 * Extends an authentication definition with LDAP binding details: a bind type string, a search
 * name, a nested LdapBindDef for the user bind, and an opaque authData object. The BIND_TYPE_
 * constants list the bind type names, though setBindType accepts any string. Equality requires the
 * inherited fields to match as well as these four.
 */
package com.obbenor.hadrian.api;

import com.obbenor.component.common.util.StringUtil;

public class LdapAuthenDef extends AuthenticationDef {
    public static final String BIND_TYPE_DIRECT = "direct";
    public static final String BIND_TYPE_SPECIFIC = "specific";
    public static final String BIND_TYPE_SEARCH = "search";
    public static final String BIND_TYPE_CVD = "cvd";
    public static final String BIND_TYPE_OTHER = "other";
    public static final String BIND_TYPE_SSHKEY = "sshkey";
    public static final String BIND_TYPE_CONNECTION = "connection";

    private String bindSearchName;
    private LdapBindDef userBindDef;
    private String bindType;
    private Object authData;

    public String getBindSearchName() {
        return bindSearchName;
    }

    public void setBindSearchName(String bindSearchName) {
        this.bindSearchName = bindSearchName;
    }

    public LdapBindDef getUserBindDef() {
        return userBindDef;
    }

    /**
     * The given def is stored by reference, so later changes to it show through this object.
     */
    public void setUserBindDef(LdapBindDef userBindConfigDef) {
        this.userBindDef = userBindConfigDef;
    }

    public String getBindType() {
        return bindType;
    }

    public void setBindType(String bindType) {
        this.bindType = bindType;
    }

    public Object getAuthData() {
        return authData;
    }

    public void setAuthData(Object authData) {
        this.authData = authData;
    }

    @Override
    public Object clone() {
        // A CloneNotSupportedException from the superclass is turned into a null result rather
        // than thrown.
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    @Override
    public boolean equals(Object obj) {
        // The type check comes first, so null or another type returns false without calling the
        // superclass.
        if (!(obj instanceof LdapAuthenDef))
            return false;
        if (!super.equals(obj))
            return false;
        LdapAuthenDef other = (LdapAuthenDef) obj;
        return StringUtil.areEqual(this.bindSearchName, other.bindSearchName)
                && StringUtil.areEqual(this.bindType, other.bindType)
                && StringUtil.areEqual(this.authData, other.authData)
                && StringUtil.areEqual(this.userBindDef, other.userBindDef);
    }
}
