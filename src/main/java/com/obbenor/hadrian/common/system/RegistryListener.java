package com.obbenor.hadrian.common.system;

/**
 * A listener which will be notified when entries in a Registry are added to or removed from the Map.
 *
 */
public interface RegistryListener
{
	/**
	 * Notification that a specified key has been deleted from the
	 * Map associated with the Registry.
	 * 
	 * @param key
	 * @param value the value deleted
	 */
	public void onRegistryKeyDeleted(String key, Object value);
	
	
	/**
	 * Notification that a specific key has been added
	 * to the map
	 * @param key
	 * @param value the value added
	 */
	public void  onRegistryKeyAdded(String key, Object value);
	
	
}
