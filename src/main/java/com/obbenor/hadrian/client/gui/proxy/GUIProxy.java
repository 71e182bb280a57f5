/*
 * Keeps one client-side cache of definition lists and keystore certificate lists, and forwards
 * server operations to a single agent. logon signs in through the agent and then fills each cached
 * list in turn, posting a status message before each step. refreshLists later fetches the same
 * lists again. The lists live in static maps keyed by prefix strings such as "certvaldef", so the
 * named getters and getOrderedList return the same objects. The getdup methods return fresh lists
 * of new wrappers built from the cached entries and leave the cache unchanged. Bean create,
 * update, delete and lookup calls go straight to the agent.
 */
package com.obbenor.hadrian.client.gui.proxy;

import com.obbenor.component.common.gui.data.GUIException;
import com.obbenor.component.common.gui.data.OrderedList;
import com.obbenor.component.common.gui.util.ResourcesFactory;
import com.obbenor.hadrian.api.AuthenticationDef;
import com.obbenor.hadrian.api.CertValidationDef;
import com.obbenor.hadrian.api.ConnectionDef;
import com.obbenor.hadrian.api.CrlDef;
import com.obbenor.hadrian.api.HaasRoleDef;
import com.obbenor.hadrian.api.HaasUserDef;
import com.obbenor.hadrian.client.gui.data.GUIAuthenDefObject;
import com.obbenor.hadrian.client.gui.data.GUICRLDefObject;
import com.obbenor.hadrian.client.gui.data.GUICertValidationDefObject;
import com.obbenor.hadrian.client.gui.data.GUIConnectionDefObject;
import com.obbenor.hadrian.client.gui.data.GUIHaasRoleDefObject;
import com.obbenor.hadrian.client.gui.data.GUIHaasUserDefObject;
import com.obbenor.hadrian.client.gui.data.GUIOrderedList;
import com.obbenor.hadrian.client.gui.util.worker.WorkerMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class is the mediator between the client and the server. Calls are delegated to an agent,
 * and the definition lists fetched from it are cached here.
 *
 */

public class GUIProxy implements Constants {

	/**
	 * Single shared instance. It is volatile so that the unsynchronized null check in getInstance
	 * sees a fully built object once another thread has set it.
	 */
	private static volatile GUIProxy proxy;
	/**
	 * Created on the first getAgent call and kept afterwards. Every server call in this class goes
	 * through it.
	 */
	private IGUIAgent agent;
	protected ResourcesFactory rf = ResourcesFactory.getInstance();
	
	/**
	 * Cached lists keyed by prefix. The six entries are created once in the static block and later
	 * filled in place through replaceList rather than swapped out, so references returned by the
	 * getters stay current.
	 */
	private static Map orderedListMap = new HashMap();
    private static Map dupOrderedListMap = new HashMap();
    /**
     * Holds the "keyCerts" and "trustCerts" lists, which start empty. Each refresh puts the
     * agent's returned list in place of the old one, so a list a caller obtained earlier is not
     * updated.
     */
    private static Map keyStoreCertsMap = new HashMap();
	
    private String logonStatus = "";
	/**
	 * Monitor for getInstance. It is assigned in the static block, which runs before getInstance
	 * can be called, and getLock also returns it.
	 */
	private static Object lock;
	
	static {
		// One list per definition type. The key is also passed to the list as its own prefix.
		orderedListMap.put ("certvaldef", new GUIOrderedList("certvaldef"));
		orderedListMap.put ("haasUserDef", new GUIOrderedList("haasUserDef"));
		orderedListMap.put ("haasRoleDef", new GUIOrderedList("haasRoleDef"));
		orderedListMap.put ("crldef", new GUIOrderedList("crldef"));
		orderedListMap.put ("authenticationdef", new GUIOrderedList("authenticationdef"));
        orderedListMap.put ("connectiondef", new GUIOrderedList("connectiondef"));
        
        dupOrderedListMap.put ("certvaldef", new GUIOrderedList("certvaldef"));
		dupOrderedListMap.put ("haasUserDef", new GUIOrderedList("haasUserDef"));
		dupOrderedListMap.put ("haasRoleDef", new GUIOrderedList("haasRoleDef"));
		dupOrderedListMap.put ("crldef", new GUIOrderedList("crldef"));
		dupOrderedListMap.put ("authenticationdef", new GUIOrderedList("authenticationdef"));
        dupOrderedListMap.put ("connectiondef", new GUIOrderedList("connectiondef"));
        
        keyStoreCertsMap.put ("keyCerts", new ArrayList());
        keyStoreCertsMap.put ("trustCerts", new ArrayList());
        
        lock = new Object();
        	
	}
	
	private GUIProxy() {}

	/**
	 * Double-checked locking. The outer check skips the lock once the instance exists, and the
	 * inner check stops two threads that both saw null from each building one.
	 */
	public static GUIProxy getInstance() {

		if(proxy == null)
		{
			synchronized(lock)
			{
				if(proxy == null)
					proxy = new GUIProxy();
			}
		}
		return proxy;

		
	}

	/**
	 * Builds a GUIAgent on first use and returns that same agent on later calls.
	 */
	public IGUIAgent getAgent() {
		if(agent == null)
			agent = new GUIAgent();
		return agent;
	}
	
	public Object getLock() {
		return lock;
	}
/**
 * 
 * @param params	logon parameters passed to the agent
 * @throws GUIException
 */
	public void logon(Map params)  throws GUIException {
		// The steps run in a fixed order. The agent logon must succeed before any list is fetched,
		// and each status message is posted before its step, so the last message shown names the
		// step that was in progress.
		try {
			setLogonStatus(rf.getMessageString("logon.msg.connect"));
		    WorkerMessage.getInstance().setMessage(getLogonStatus());
			getAgent().logon(params);
			
			setLogonStatus(rf.getMessageString("logon.msg.getcvds"));
            WorkerMessage.getInstance().setMessage(getLogonStatus());
			List cvdList = getAgent().getcvdList();
			// replaceList fills the cached list in place. If a later step fails, the lists already
			// fetched here keep their new contents.
			getcvdList().replaceList(cvdList);

			setLogonStatus(rf.getMessageString("logon.msg.gethuds"));
            WorkerMessage.getInstance().setMessage(getLogonStatus());
			List hudList = getAgent().getHaasUserList();
			getHaasUserList().replaceList(hudList);
			
			setLogonStatus(rf.getMessageString("logon.msg.gethuds"));
            WorkerMessage.getInstance().setMessage(getLogonStatus());
			List haasRoleList = getAgent().getHaasRoleList();
			getHaasRoleList().replaceList(haasRoleList);
			
															
			setLogonStatus(rf.getMessageString("logon.msg.getcrls"));
            WorkerMessage.getInstance().setMessage(getLogonStatus());
			List crldefList = getAgent().getcrldefList();
			getcrldefList().replaceList(crldefList);
                                                      
			setLogonStatus(rf.getMessageString("logon.msg.getauths"));
            WorkerMessage.getInstance().setMessage(getLogonStatus());
			List authdefList = getAgent().getAuthdefList();
			getauthdefList().replaceList(authdefList);
            			                                                
			// Both certificate lists are stored exactly as returned and replace the map entries.
			// No status message is posted for these two calls.
			List list = proxy.getAgent().getKeyCertsList();
			keyStoreCertsMap.put("keyCerts",list);
			
			list = proxy.getAgent().getTrustCertsList();
			keyStoreCertsMap.put("trustCerts",list);

			setLogonStatus(rf.getMessageString("logon.msg.getconnections"));
            WorkerMessage.getInstance().setMessage(getLogonStatus());
            List conList = getAgent().getConnectiondefList();
            getconnectiondefList().replaceList(conList);
			
		} catch (GUIException e) {

            // On failure the status is reset, and a new GUIException built from the caught
            // exception's message is thrown.
            setLogonStatus(rf.getMessageString(""));
            WorkerMessage.getInstance().setMessage(getLogonStatus());
			
            throw	GUIException.create(e.getMessage());
			
		}
	}

	/**
	 * Fetches all six lists again, in the same order logon uses except that CRL definitions come
	 * after authenticator definitions. No status messages are posted, and any GUIException
	 * propagates. After each replaceList, the loop finds the cached entry with the same "name"
	 * attribute as each fetched object and sets that entry's bean from the fetched object.
	 * Elements that are not of the expected wrapper type are skipped.
	 */
	public void refreshLists()  throws GUIException {

		// refresh Cert validation list
		List cvdList = getAgent().getcvdList();
		getcvdList().replaceList(cvdList);
		
		for (int i=0; i<cvdList.size(); i++) {
			Object o = cvdList.get(i);
			if (o instanceof GUICertValidationDefObject) {
				// Relies on get returning an entry for this name right after replaceList loaded
				// the same objects.
				GUICertValidationDefObject go = (GUICertValidationDefObject)o;
				CertValidationDef bean = go.getCvd();
				((GUICertValidationDefObject)getcvdList().get(go.getAttribute("name"))).setCvd(bean);
			}
		}

		// refresh HAAS User Definitions list
		List hudList = getAgent().getHaasUserList();
		getHaasUserList().replaceList(hudList);
		
		for (int i=0; i<hudList.size(); i++) {
			Object o = hudList.get(i);
			if (o instanceof GUIHaasUserDefObject) {
				GUIHaasUserDefObject go = (GUIHaasUserDefObject)o;
				HaasUserDef bean = go.getHaasUserDef();
				((GUIHaasUserDefObject)getHaasUserList().get(go.getAttribute("name"))).setHaasUserDef(bean);
			}
		}

		// refresh HaasRole Definitions list
		List roleList = getAgent().getHaasRoleList();
		getHaasRoleList().replaceList(roleList);
		
		for (int i=0; i<roleList.size(); i++) {
			Object o = roleList.get(i);
			if (o instanceof GUIHaasRoleDefObject) {
				GUIHaasRoleDefObject go = (GUIHaasRoleDefObject)o;
				HaasRoleDef bean = go.getHaasRoleDef();
				((GUIHaasRoleDefObject)getHaasRoleList().get(go.getAttribute("name"))).setHaasRoleDef(bean);
			}
		}

		// refresh Authenticator Definitions list
		List authList = getAgent().getAuthdefList();
		getauthdefList().replaceList(authList);
		
		for (int i=0; i<authList.size(); i++) {
			Object o = authList.get(i);
			if (o instanceof GUIAuthenDefObject) {
				GUIAuthenDefObject go = (GUIAuthenDefObject)o;
				AuthenticationDef bean = go.getAdef();
				((GUIAuthenDefObject)getauthdefList().get(go.getAttribute("name"))).setAdef(bean);
			}
		}

		// refresh CRL Definitions list
		List crldefList = getAgent().getcrldefList();
		getcrldefList().replaceList(crldefList);
		
		for (int i=0; i<crldefList.size(); i++) {
			Object o = crldefList.get(i);
			if (o instanceof GUICRLDefObject) {
				GUICRLDefObject go = (GUICRLDefObject)o;
				CrlDef bean = go.getCrl();
				((GUICRLDefObject)getcrldefList().get(go.getAttribute("name"))).setCrl(bean);
			}
		}

		// refresh Connection Definitions list
		List conList = getAgent().getConnectiondefList();
		getconnectiondefList().replaceList(conList);
		
		for (int i=0; i<conList.size(); i++) {
			Object o = conList.get(i);
			if (o instanceof GUIConnectionDefObject) {
				GUIConnectionDefObject go = (GUIConnectionDefObject)o;
				ConnectionDef bean = go.getConDef();
				((GUIConnectionDefObject)getconnectiondefList().get(go.getAttribute("name"))).setConDef(bean);
			}
		}
		
	}
    
    /**
     * Swaps in the agent's current key certificate list. Callers must call getKeyCertsList again
     * to see it.
     */
    public void refreshKeyCertsLists()  throws GUIException {
        List list = proxy.getAgent().getKeyCertsList();
        keyStoreCertsMap.put("keyCerts",list);
    }

    /**
     * Same as refreshKeyCertsLists, for the trust certificate entry.
     */
    public void refreshTrustCertsLists()  throws GUIException {
        List list = proxy.getAgent().getTrustCertsList();
        keyStoreCertsMap.put("trustCerts",list);
    }
	
    /**
     * Returns an empty list before logon, and afterwards whatever list the agent last returned.
     */
    public List getKeyCertsList() {
        return (List)keyStoreCertsMap.get("keyCerts");
    }
    
    public List getTrustCertsList() {
        return (List)keyStoreCertsMap.get("trustCerts");
    }
    
	/**
	 * Passes straight to the agent and does not touch the cached lists. They reflect the change
	 * only after refreshLists.
	 */
	public void createBean(Object bean) throws GUIException {
		getAgent().createBean(bean);
	}

	public void updateBean(Object bean) throws GUIException {
		getAgent().updateBean(bean);
	}

	public void deleteBean(Object bean) throws GUIException {
		getAgent().deleteBean(bean);
	}
		
	public Object getBean(String type, String id) throws GUIException {
		return getAgent().getBean(type, id);
	}
	
	public String getHost() {
		return getAgent().getHost();
	}
	
	public String getPort() {
		return getAgent().getPort();
	}

	public String getUserId() {
		return getAgent().getUserId();
	}
	
	/**
	 * Returns null for any prefix other than the six keys set in the static block.
	 */
	public OrderedList getOrderedList(String PREFIX) {
		return (OrderedList) orderedListMap.get(PREFIX);
	}
    
	public OrderedList getcvdList()   {
		return (OrderedList) orderedListMap.get("certvaldef");
	}

	public OrderedList getHaasUserList()  {
		return (OrderedList) orderedListMap.get("haasUserDef");
	}

	public OrderedList getHaasRoleList()  {
		return (OrderedList) orderedListMap.get("haasRoleDef");
	}

	public OrderedList getcrldefList()  {
		return (OrderedList) orderedListMap.get("crldef");
	}

	public OrderedList getauthdefList()  {
		return (OrderedList) orderedListMap.get("authenticationdef");
	}

	public OrderedList getconnectiondefList()  {
		return (OrderedList) orderedListMap.get("connectiondef");
	}
	
	/**
	 * Builds a new GUIOrderedList of new wrappers around each cached entry's bean and id, in the
	 * same order. Adding to or removing from the result does not alter the cache. Unlike
	 * refreshLists, there is no instanceof check, so every child must be a
	 * GUICertValidationDefObject or the cast throws.
	 */
	public OrderedList getdupcvdList()   {
        OrderedList plist = getcvdList();
		List cvdList = plist.getChildren();
		List dupcvdList = new ArrayList();
		
		for (int i=0; i<cvdList.size(); i++) {
			GUICertValidationDefObject go = (GUICertValidationDefObject)cvdList.get(i);
			dupcvdList.add(new GUICertValidationDefObject(go.getCvd(),go.getId()));
		}

		GUIOrderedList dup = new GUIOrderedList("certvaldef");
		dup.replaceList(dupcvdList);

		return dup;
	}

	/**
	 * Same copying pattern as getdupcvdList, for user definitions. Every child must be a
	 * GUIHaasUserDefObject.
	 */
	public OrderedList getdupHaasUserList()   {
        OrderedList plist = getHaasUserList();
		List hudList = plist.getChildren();
		List duphudList = new ArrayList();
		
		for (int i=0; i<hudList.size(); i++) {
			GUIHaasUserDefObject go = (GUIHaasUserDefObject)hudList.get(i);
            duphudList.add(new GUIHaasUserDefObject(go.getHaasUserDef(),go.getId()));
		}

		GUIOrderedList dup = new GUIOrderedList("haasUserDef");
		dup.replaceList(duphudList);

		return dup;
	}
    
	/**
	 * Same copying pattern, for role definitions. Every child must be a GUIHaasRoleDefObject.
	 */
	public OrderedList getdupHaasRoleList()   {
        OrderedList plist = getHaasRoleList();
		List roleList = plist.getChildren();
		List duproleList = new ArrayList();
		
		for (int i=0; i<roleList.size(); i++) {
			GUIHaasRoleDefObject go = (GUIHaasRoleDefObject)roleList.get(i);
            duproleList.add(new GUIHaasRoleDefObject(go.getHaasRoleDef(),go.getId()));
		}

		GUIOrderedList dup = new GUIOrderedList("haasRoleDef");
		dup.replaceList(duproleList);

		return dup;
	}
	
	
	/**
	 * Same copying pattern, for CRL definitions. Every child must be a GUICRLDefObject.
	 */
	public OrderedList getdupcrldefList()   {
        OrderedList plist = getcrldefList();
		List crlList = plist.getChildren();
		List dupcrlList = new ArrayList();
		
		for (int i=0; i<crlList.size(); i++) {
			GUICRLDefObject go = (GUICRLDefObject)crlList.get(i);
			dupcrlList.add(new GUICRLDefObject(go.getCrl(),go.getId()));
		}

		GUIOrderedList dup = new GUIOrderedList("crldef");
		dup.replaceList(dupcrlList);

		return dup;
	}

	/**
	 * Same copying pattern, for authenticator definitions. Every child must be a
	 * GUIAuthenDefObject.
	 */
	public OrderedList getdupauthdefList()   {
        OrderedList plist = getauthdefList();
		List authList = plist.getChildren();
		List dupauthList = new ArrayList();
		
		for (int i=0; i<authList.size(); i++) {
			GUIAuthenDefObject go = (GUIAuthenDefObject)authList.get(i);
			dupauthList.add(new GUIAuthenDefObject(go.getAdef(),go.getId()));
		}

		GUIOrderedList dup = new GUIOrderedList("authenticationdef");
		dup.replaceList(dupauthList);

		return dup;
	}

	/**
	 * Same copying pattern, for connection definitions. Every child must be a
	 * GUIConnectionDefObject.
	 */
	public OrderedList getdupconnectiondefList()   {
        OrderedList plist = getconnectiondefList();
		List conList = plist.getChildren();
		List dupconnectionList = new ArrayList();
		
		for (int i=0; i<conList.size(); i++) {
			GUIConnectionDefObject go = (GUIConnectionDefObject)conList.get(i);
			dupconnectionList.add(new GUIConnectionDefObject(go.getConDef(),go.getId()));
		}

		GUIOrderedList dup = new GUIOrderedList("connectiondef");
		dup.replaceList(dupconnectionList);

		return dup;
	}

    /**
     * Set by logon before each step and read back when the message is posted to WorkerMessage.
     */
    public void setLogonStatus(String logonStatus) {
        this.logonStatus = logonStatus;
    }

    public String getLogonStatus() {
        return logonStatus;
    }
    
    /**
     * Asks the agent for the accepter with useSSL false and discards the result. Any exception is
     * printed and not passed on to the caller.
     */
    public void getConfigAccepters() {
        try {
            getAgent().getAccepterBySecurityType(false);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
    
}
