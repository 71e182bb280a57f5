/*
 * Request that applies an operation to a ConfigInfo payload. equals requires the superclass's
 * equality plus a matching operation and payload, and hashCode delegates to the payload.
 * requestedPermission derives the resource type from the payload's runtime class name and builds a
 * HaasResourcePermission from that type, the payload's name and the operation.
 */
package com.obbenor.hadrian.api;

/**
 * Abstract configuration request. 
 * 
 */
public class AbstractConfigRequest extends AbstractRequest
{
	String operation;
    	ConfigInfo configData;

    public AbstractConfigRequest()
 	{
	}
	
	public ConfigInfo getConfigData()
	{
		return configData;
	}

	public void setConfigData(ConfigInfo opData)
	{
		this.configData = opData;
	}

	public String getOperation()
	{
		return operation;
	}

	public void setOperation(String operation)
	{
		this.operation = operation;
	}




    public boolean equals(Object obj)
    {


        if(this == obj) {
            return true;
        }
        
        if((super.equals(obj)) && (obj instanceof AbstractConfigRequest)) {
                
            AbstractConfigRequest other = (AbstractConfigRequest) obj;

            if (!this.operation.equals(other.operation)) { return false; }
            
            else 
            { 
                return (this.operation.equals(other.operation) && this.configData.equals(other.configData));
            } 
        }       
        else return false;
    }
    
    public int hashCode()
    {
   
    	// With no payload the superclass hash is used; otherwise requests with equal payloads hash
    	// alike, which matches equals, since equals also compares the payload.
    	if (configData == null) return super.hashCode();
    	else return configData.hashCode();
    }
    
    public String toString()
    {
        StringBuffer sb = new StringBuffer(super.toString());
        sb.append(", operation - ");
        sb.append(operation);

       return sb.toString();
    }

    /* (non-Javadoc)
     * @see com.obbenor.hadrian.api.AbstractRequest#requestedPermission()
     */
    public HaasResourcePermission requestedPermission() {
        // configData must be non-null here. Example: class
        // com.obbenor.hadrian.api.HaasRoleDefRef gives type HaasRoleDefRef, then
        // HaasRoleDef once the trailing Ref is removed.
        String className = configData.getClass().toString();
        // Class.toString yields "class " plus the fully qualified name, so everything after the
        // last dot is the simple class name.
        String type = className.substring(className.lastIndexOf('.') + 1, className.length());
        if (type.endsWith("Ref")) {
            type = type.substring(0, type.indexOf("Ref"));
        }
        else if (type.endsWith("Refs")) {
            // Example: HaasUserDefRefs does not end with Ref, so it reaches this branch and is cut
            // to HaasUserDef.
            type = type.substring(0, type.indexOf("Refs"));
        }
        return HaasResourcePermission.from(type, configData.getName(), operation);
    }
}
