/*
 * Holds two ordered name lists, one of LDAP access definitions and one of group access
 * definitions, plus a combined list where every added name carries a prefix marking its kind. Each
 * add method appends to its own list and to the combined list, so the combined list keeps the
 * order of all adds across both kinds. The set methods add a single name; they do not replace a
 * list.
 */
package com.obbenor.hadrian.api;

import java.util.ArrayList;
import java.util.List;

/**
 * This class keeps list(s) of ldap access def names and group names.
 */
public class ServerAccessDefGroup extends AbstractConfigInfo implements ServerAccessInfo {

    List       ldapAccessDefNames=new ArrayList();
    List       groupAccessDefNames=new ArrayList();
    /**
     * Example: adding "a" as an LDAP name and then "b" as a group name gives [S_a, G_b].
     */
    List       allAccessDefNames=new ArrayList();

    public List   getLdapAccessDefs() {return ldapAccessDefNames;}
    public void   setLdapAccessDef(String name) {addLdapAccessDefName(name);}
    public void   addLdapAccessDefName(String name) {
        ldapAccessDefNames.add(name);
        allAccessDefNames.add("S_"+name);       // "S_" stands for server access def
    }

    public List   getGroupAccessDefs() {return groupAccessDefNames;}
    public void   setGroupAccessDef(String name) {addGroupAccessDefName(name);}
    public void   addGroupAccessDefName(String name) {
        groupAccessDefNames.add(name);
        allAccessDefNames.add("G_"+name);       // "G_" stands for server group access def
    }

    public List   getAllAccessDefs() {return allAccessDefNames;}
    public List getServerAccessDefs() { return allAccessDefNames; }
    /**
     * Takes no argument and changes nothing.
     */
    public void setServerAccessDefs() {   }
    
    /**
     * The combined list is not compared, so two groups built from the same names with adds
     * interleaved differently are equal.
     */
    public boolean equals(Object o) {
        if (! (o instanceof ServerAccessDefGroup)) return false;
        ServerAccessDefGroup sadg=(ServerAccessDefGroup) o;

        // If this object's name is null, this call throws instead of returning false.
        if ( !this.getName().equals(sadg.getName())) return false;

        List l=this.getLdapAccessDefs();
        List hisL=sadg.getLdapAccessDefs();
        if (!l.equals(hisL)) return false;
        l=this.getGroupAccessDefs();
        hisL=sadg.getGroupAccessDefs();
        // Checks element by element, which gives the same result as the List.equals used for the
        // LDAP names.
        if (l.size()!=hisL.size()) return false;

        for (int i=0;i<l.size();i++)
            if (!l.get(i).equals(hisL.get(i))) return false;

        return true;
    }
}
