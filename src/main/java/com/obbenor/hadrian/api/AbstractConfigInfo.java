/*
 * Base configuration object carrying a name, a version stamp, a format version and a locked
 * timestamp, plus a registry of update listeners keyed by name. Identity is defined by name,
 * format version and version stamp; the listeners and the locked timestamp take no part in equals.
 */
package com.obbenor.hadrian.api;

import com.obbenor.component.common.util.StringUtil;
import com.obbenor.hadrian.common.util.ToString;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Abstract configuration object to be subclassed by more specific configuration object
 *
 */
public class AbstractConfigInfo implements ConfigInfo
{
    String name;
    Long verStamp;
    Long formatVer;
    /**
     * The map is wrapped with Collections.synchronizedMap, so single put and remove calls are
     * synchronized, but a caller iterating the map returned by fetchUpdateNotificationListeners
     * must synchronize on it. Adding a listener under an existing name replaces the earlier one.
     */
    Map<String, ConfigInfoUpdateInterface> updateNotificationListeners = Collections.synchronizedMap(new HashMap<String, ConfigInfoUpdateInterface>());
    
	private String lockedTimestamp;
	
    public AbstractConfigInfo()
    {
    }
 
    public String getName()
    {
        return name;
    }
 
    public void setName(String name)
    {
        this.name = name;
    }
 
    public void setVerStamp(Long verStamp)
    {
        this.verStamp = verStamp;
    }
    public Long getVerStamp()
    {
        return verStamp;
    }
    
    public Long getFormatVer()
    {
        return formatVer;
    }
    
    public void setFormatVer(Long formatVer)
    {
    	this.formatVer = formatVer;
    }
  
   
    public void addUpdateNotificationListener(String name, ConfigInfoUpdateInterface listener)
    {
    	updateNotificationListeners.put(name, listener); 
   }
    
    public void removeUpdateNotificationListener(String name)
    {
    	updateNotificationListeners.remove(name);
    }
   
    public Map fetchUpdateNotificationListeners()
    {
    	return updateNotificationListeners;
    }
    
    public String getLockedTimestamp()
    {
        return lockedTimestamp;
    }
    
    public void setLockedTimestamp(String lockedTimestamp)
    {
    	this.lockedTimestamp = lockedTimestamp;
    }

    /**
     * Hashing only the name stays consistent with equals, since equal objects share a name; a null
     * name hashes to 0.
     */
    public int hashCode()
    {
        return name == null ? 0 : name.hashCode();
    }

    public String toString()
    {
        return ToString.byGetters(this);
    }

    public boolean equals(Object obj)
    {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AbstractConfigInfo)) {
            return false;
        }
        AbstractConfigInfo other = (AbstractConfigInfo) obj;
        return StringUtil.areEqual(this.name, other.name) &&
                StringUtil.areEqual(this.formatVer, other.formatVer) &&
                StringUtil.areEqual(this.verStamp, other.verStamp);
    }
}
