/*
 * Declares the operations a client agent must offer: logon and disconnect, connection details,
 * fetching each definition and certificate list, bean create, update, delete and lookup, and
 * reading system settings. GUIProxy calls logon before any list getter and forwards its bean calls
 * here unchanged.
 */
package com.obbenor.hadrian.client.gui.proxy;

import com.obbenor.component.common.gui.data.GUIException;
import com.obbenor.hadrian.api.AccepterDefinition;
import com.obbenor.hadrian.api.KerberosDef;
import com.obbenor.hadrian.api.SysGlobalsDef;
import com.obbenor.hadrian.api.SysSslInfoDef;
import com.obbenor.hadrian.api.SysSsoInfoDef;
import com.obbenor.hadrian.api.SysTruststoreDef;

import java.util.List;
import java.util.Map;
import java.util.Properties;

public interface IGUIAgent {
	public void logon(Map params)  throws GUIException;
	public void disconnect() throws GUIException;
	
	public String getHost() ;
	public String getPort();
	public String getUserId() ;

	/**
	 * The six definition list getters return the elements GUIProxy puts in its cached lists.
	 * GUIProxy later casts these elements to the matching wrapper types.
	 */
	public List getcvdList()  throws GUIException;
	public List getcrldefList()   throws GUIException;
	public List getAuthdefList() throws GUIException;
	public List getConnectiondefList() throws GUIException;
	public List getHaasUserList()   throws GUIException;
	public List getHaasRoleList()   throws GUIException;
	public List getKeyCertsList() throws GUIException;
	public List getTrustCertsList() throws GUIException;
	
	public void createBean(Object bean) throws GUIException;
	public void updateBean(Object bean) throws GUIException;
	public void deleteBean(Object bean) throws GUIException;
    
	public Object getBean(String type, String id) throws GUIException;

    public List getAccepterList() throws GUIException;
    
    /**
     * GUIProxy.getConfigAccepters calls this with false and ignores the returned definition.
     */
    public AccepterDefinition getAccepterBySecurityType(boolean useSSL) throws GUIException;
    
    public SysSslInfoDef getSslInfoDef() throws GUIException;
    
    public SysTruststoreDef getTruststoreDef() throws GUIException;
    
    public SysGlobalsDef getGlobalsDef() throws GUIException;
    
    public SysSsoInfoDef getSsoInfoDef() throws GUIException;

    public KerberosDef getKerberosDef() throws GUIException;
    
    public void storeUserProfile(Properties props) throws GUIException;
    public void shutdownServer(String reason) throws GUIException;
    
    public int getMode();
    
    
}
