package com.obbenor.hadrian.common.system;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A simple implementation of a Registry referenced by a key.
 * This implementation is based on a strict hashmap storage mechanism.
 *
 */
public class RegistryImpl implements Registry
{
	/*--------------------------------------[ Fields ]---------------------------------------*/
	Map dataBase;
	List listeners;
	
	
	/*-----------------------------[ Constructors ]-------------------------------------------*/
	public RegistryImpl()
	{
		// The synchronized wrappers make each single map or list call atomic. A set together with
		// its notification is not one atomic step.
		dataBase = Collections.synchronizedMap(new HashMap());
		listeners=Collections.synchronizedList(new ArrayList());
	}
	
	
	/*------------------------------[ Public Operations ]-----------------------------------------*/
	/**
	 * Gets the value stored at the specified key location.
	 * @param key
	 */
	public Object get(String key)
	{
		return dataBase.get(key);
	}
	
	
	/**
	 * Stores the value at the specified key.
	 * @param key
	 * @param value
	 */
	public void set(String key, Object value)
	{
		dataBase.put(key,value);
		
		// Fired after the put, so a listener calling get sees the new value. It also fires when
		// overwriting a key and when storing null.
		fireKeyAddedNotification(key,value);
	}
	
	
	/**
	 * Deletes an entry from the registry
	 * @param key
	 */
	public Object delete(String key)
	{
		
		Object value = dataBase.remove(key);
		
		// Fired only when a non-null value was removed. A missing key, or one holding null,
		// notifies no one.
		if(value != null)
		{
			fireKeyDeletedNotification(key,value);
		}
	
		return value;
	}


	/* (non-Javadoc)
	 * @see com.obbenor.hadrian.common.system.Registry#removeRegistryListener(com.obbenor.hadrian.common.system.RegistryListener)
	 */
	public void removeRegistryListener(RegistryListener listener)
	{
		listeners.remove(listener);
	}


	/* (non-Javadoc)
	 * @see com.obbenor.hadrian.common.system.Registry#addRegistryListener(com.obbenor.hadrian.common.system.RegistryListener)
	 */
	public void addRegistryListener(RegistryListener listener)
	{
		listeners.add(listener);
		
	}
	
	
	private void fireKeyAddedNotification(String key, Object value)
	{

		// A copy, so a listener may add or remove listeners while it is told.
		Iterator iter = new ArrayList(listeners).iterator();
		while (iter.hasNext())
		{
			RegistryListener listener = (RegistryListener) iter.next();
			// Listeners run on the caller's thread in registration order. An exception stops later
			// listeners and reaches the caller after the map has already changed.
			listener.onRegistryKeyAdded(key, value);
		}
	}
	
	
	private void fireKeyDeletedNotification(String key, Object value)
	{

		// A copy, so a listener may add or remove listeners while it is told.
		Iterator iter = new ArrayList(listeners).iterator();
		while (iter.hasNext())
		{
			RegistryListener listener = (RegistryListener) iter.next();
			listener.onRegistryKeyDeleted(key, value);
		}
	}
	

}
