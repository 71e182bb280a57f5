/*
 * Response that stores auth configuration data together with one group access definition, one LDAP
 * server access definition and lists of each kind. It overrides the base config accessors that
 * hold nothing. The lists are stored and returned as given.
 */
package com.obbenor.hadrian.api;

import java.util.List;

/**
 * Response carrying auth configuration data and access definitions.
 */
public class AuthConfigResponse extends AbstractResponse {
    
    private ServerAccessDefGroup sadg;
    
    private LdapServerAccessDefinition lsad;
    
    private List ldapAccessDefs;
    
    private List groupAccessDefs;

    private Object configData;

    @Override
    public Object getConfigData() {
        return configData;
    }
    
    @Override
    public void setConfigData(Object configData) {
        this.configData = configData;
    }
    
    public void setGroupAccessDef (ServerAccessDefGroup sadg) {
        this.sadg = sadg;
    }
    
    public ServerAccessDefGroup getGroupAccessDef () {
        return sadg;
    }
    
    public void setLdapAccessDef (LdapServerAccessDefinition lsad) {
        this.lsad = lsad;
    }
    
    public LdapServerAccessDefinition getLdapAccessDef () {
        return lsad;
    }
    
    public void setLdapAccessDefs (List sad) {
        this.ldapAccessDefs = sad;
    }
    
    public List getLdapAccessDefs () {
        return this.ldapAccessDefs;
    }
    
    public void setGroupAccessDefs (List sad) {
        this.groupAccessDefs = sad;
    }
    
    public List getGroupAccessDefs () {
        return this.groupAccessDefs;
    }
}
