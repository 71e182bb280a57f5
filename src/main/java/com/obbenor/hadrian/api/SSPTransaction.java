package com.obbenor.hadrian.api;

import com.obbenor.component.common.util.StringUtil;

/**
 * One SSP transaction: type picks the TRAN_* operation and the other fields carry its arguments.
 */
public class SSPTransaction extends AbstractRequest 
{
	/** A request to load a SEAS configuration file and dispatch it to the proper SSP */
	public static final String TRAN_LOAD_CONFIG = "LOAD_CONFIG";
	
	/** Transaction type to start an adapter */
	public static final String TRAN_START_ADAPTER = "START_ADAPTER";
	
	/** Transaction type to stop an adapter */
	public static final String TRAN_STOP_ADAPTER = "STOP_ADAPTER";
	
	/** Transaction type to stop the engine. It will stop all adapters first */
	public static final String TRAN_STOP_ENGINE = "STOP_ENGINE";
	
	/** Transaction type to get status of an adapter. If adapter name is null, returns all adapters from that SSP */
	public static final String TRAN_GET_STATUS = "GET_STATUS";
	
	public static final String TRAN_CREATE_KEYCERT = "CREATE_KEYCERT";
	public static final String TRAN_ADD_KEYCERT = "ADD_KEYCERT";
	public static final String TRAN_GET_KEYCERT = "GET_KEYCERT";
	public static final String TRAN_DELETE_KEYCERT = "DELETE_KEYCERT";
	public static final String TRAN_UPDATE_KEYCERT = "UPDATE_KEYCERT";
	public static final String TRAN_LIST_KEYCERTS = "LIST_KEYCERTS";
	public static final String TRAN_EXPORT_KEYCERT = "EXPORT_KEYCERT";
	public static final String TRAN_GENERATE_CSR = "GENERATE_CSR";

	private String type;
	
	/**
	 * Starts as an empty string, not null; a caller that needs null must set it explicitly.
	 */
	private String adapterName = "";
	
	private Object configObject;
	
	private String passphrase;
	
	/**
	 * When true, an existing config for the same object is replaced; when false, the new config
	 * does not overwrite it.
	 */
	private boolean force  = false;
	

	/**
	 * No permission object is returned for this request type.
	 */
	@Override
	public HaasResourcePermission requestedPermission() 
	{
		return null;
	}


	/**
	 * @return the type: can be any of the TRAN_* values defined in this class.
	 */
	public String getType() {
		return type;
	}


	/**
	 * @param Sets the type: can be any of the TRAN_* values defined in this class.
	 */
	public void setType(String type) {
		this.type = type;
	}


	/**
	 * @return the configObject - this is null by default but should be set for stage 1 of the 
	 * transaction type that requires it
	 */
	public Object getConfigObject() {
		return configObject;
	}


	/**
	 * @param configObject the configObject to set
	 */
	public void setConfigObject(Object configObject) {
		this.configObject = configObject;
	}


	/**
	 * @return the force - if set, the old config for that object will be discarded if one exists. 
	 * If not set then the new config will not over a previous for that object. Defaults to false
	 */
	public boolean isForce() {
		return force;
	}


	/**
	 * @param force the force to set
	 */
	public void setForce(boolean force) {
		this.force = force;
	}


	/**
	 * @return the adapterName
	 */
	public String getAdapterName() {
		return adapterName;
	}


	/**
	 * @param adapterName the adapterName to set
	 */
	public void setAdapterName(String adapterName) {
		this.adapterName = adapterName;
	}


	/**
	 * @return the passphrase
	 */
	public String getPassphrase() {
		return passphrase;
	}


	/**
	 * @param passphrase the passphrase to set
	 */
	public void setPassphrase(String passphrase) {
		this.passphrase = passphrase;
	}
	
	/**
	 * Equal only to another SSPTransaction whose type, adapter name, passphrase, config object and
	 * force flag all match; null or any other class gives false.
	 */
	public boolean equals(Object obj)
	{
		if (obj == null) return false;
		if (obj instanceof SSPTransaction)
		{
			SSPTransaction other = (SSPTransaction) obj;
			return (StringUtil.areEqual(type, other.type) && StringUtil.areEqual(adapterName, other.adapterName) &&  StringUtil.areEqual(passphrase, other.passphrase) && StringUtil.areEqual(configObject, other.configObject) && force == other.force);
		}
		return false;
	}

	public int hashCode()
	{
		return type == null ? 0 : type.hashCode();
	}

}
