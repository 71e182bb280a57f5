/*
 * Holds, for one extension name, a map from each property key to the attribute set, operator set
 * and default value allowed for it, and checks Properties against that map. setName fills the map
 * with three keys built from the name, all sharing customDflts, which allows every operator.
 * getDfltValues and validate then read that map. The other getters either look up a single key or
 * merge sets across all keys.
 */
package com.obbenor.hadrian.api;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class ExtensionMetaData {

	/**
	 * Per-key entry in keys: the accepted attributes, the accepted operators and a default value,
	 * any of which may be null.
	 */
	public class ExtensionAttrsOpsAndDfltVal {

		Set attrs;
		Set ops;
		String dfltVal;
		
		public ExtensionAttrsOpsAndDfltVal(Set attrs, Set ops, String dfltVal) {
			this.attrs = attrs;
			this.ops = ops;
			this.dfltVal = dfltVal;
		}
		
	}
	
	protected String name;
	protected String oid;
	/**
	 * Maps each key name to its ExtensionAttrsOpsAndDfltVal; setName clears and refills it.
	 */
	protected Map keys = new HashMap();
	protected Set dfltKeys = new HashSet();
	
	public static String KEY_CLIENT_PREFIX = "Client-";
	public static String KEY_SERVER_PREFIX = "Server-";
	public static String KEY_CA_PREFIX 	   = "CA-";
	
	// Conditional logical operators allowed in extension property values
	public static String OP_OR 	 = "||";
	public static String OP_AND  = "&&";
	public static String OP_NOT  = "!";
	public static String OP_XOR  = "^";
	public static String OP_LPAREN = "(";
	public static String OP_RPAREN = ")";
	/**
	 * Every operator, in the order above; customDflts copies them into its operator set.
	 */
	protected static String[] opDefs = new String[] {OP_OR, OP_AND, OP_NOT, OP_XOR, OP_LPAREN, OP_RPAREN};
	
	// Convenience spaced-surrounded operators
	protected static String OR   = " " + OP_OR+ " ";
	protected static String AND  = " " + OP_AND+ " ";
	protected static String NOT  = " " + OP_NOT+ " ";
	protected static String XOR  = " " + OP_XOR+ " ";
	
	public String getName() {
		return name;
	}

	public String getOid() {
		return oid;
	}
	/**
	 * Returns the map's live key view, so removing a key from it removes the entry from keys.
	 */
	public Set getKeys() {
		return keys.keySet();
	}
	/**
	 * Null when the key is unknown; a known key whose entry has no attribute set also gives null.
	 */
	public Set getAttributes(String key) {
		ExtensionAttrsOpsAndDfltVal aodv = (ExtensionAttrsOpsAndDfltVal) keys.get(key);
		if (aodv!=null) {
			return aodv.attrs;
		}
		return null;
	}
	public Set getOperators(String key) {
		ExtensionAttrsOpsAndDfltVal aodv = (ExtensionAttrsOpsAndDfltVal) keys.get(key);
		if (aodv!=null) {
			return aodv.ops;
		}
		return null;
	}
	public String getDfltValue(String key) {
		ExtensionAttrsOpsAndDfltVal aodv = (ExtensionAttrsOpsAndDfltVal) keys.get(key);
		if (aodv!=null) {
			return aodv.dfltVal;
		}
		return null;
	}
	public Set getDfltKeys() {
		return dfltKeys;
	}
	
	/**
	 * Unions the attribute sets of all keys, skipping null ones. With the keys setName creates
	 * this is empty, since customDflts has no attributes.
	 */
	public Set getAttributes() {
		Set attrs = new HashSet();
		Iterator iter = getKeys().iterator();
		while (iter.hasNext())
		{
			Set attrSet = getAttributes((String) iter.next());
			if (attrSet!=null)
				attrs.addAll(attrSet);
		}
		return attrs;
	}
	/**
	 * Unions the operator sets across all keys; after setName the result holds the six operators
	 * in opDefs.
	 */
	public Set getOperators() {
		Set ops = new HashSet();
		Iterator iter = getKeys().iterator();
		while (iter.hasNext())
		{
			Set opSet = getOperators((String) iter.next());
			if (opSet!=null)
				ops.addAll(opSet);
		}
		return ops;
	}
	/**
	 * Maps each key to its default, using an empty string where none is set. Example: after
	 * setName("X"), each of Client-X, Server-X and CA-X maps to " ! {isCritical}".
	 */
	public Properties getDfltValues() {
		Properties values = new Properties();
		Iterator iter = getKeys().iterator();
		while (iter.hasNext())
		{
			String key = (String) iter.next();
			String value = getDfltValue(key);
			if (value != null)
				values.put(key, value);
			else
				values.put(key, "");
		}
		return values;
	}
	/**
	 * Checks only keys whose value is non-empty, so blank entries pass even for unknown keys.
	 * Returns true when no check fails.
	 */
	public boolean validate(Properties props) throws Exception {
		Set propKeys = props.keySet();
		if (propKeys==null) return true;
		Iterator iter = propKeys.iterator();
		while (iter.hasNext()) {
			String key = (String) iter.next();
			String val = props.getProperty(key);
			if (val!=null && val.length()>0) {
				if (!validateProperty(key, val)) {
					return false;
				}
			}
		}
		return true;
	}
	/**
	 * keys is a HashMap, so when several keys share the prefix, which one is returned is not
	 * defined; null when none matches. Example: after setName("X"), the prefix "CA-" gives "CA-X".
	 */
	public String getKeyNameStartingWith(String prefix) {
		Set keys = getKeys();
		Iterator iter = keys.iterator();
		while (iter.hasNext()) {
			String keyName = (String) iter.next();
			if (keyName.startsWith(prefix)) {
				return keyName;
			}
		}
		return null;
	}
	/** Used when examining loaded properties to see if any keys might be invalid */
	private boolean validateProperty(String key, String val) throws Exception {
		Set ops = getOperators(key);
		Set attrs = getAttributes(key);
		// An unknown key throws. A key that allows operators accepts any value. Otherwise the key
		// itself must appear in its attribute set, unless that set is empty.
		if (ops==null || ops.size()==0) {
			if (keys.containsKey(key) && (attrs == null || attrs.size()==0)) {
				return true;
			}
			if (attrs == null || !attrs.contains(key)) {
				throw new IllegalArgumentException("Invalid extension property entered for " + name + ": " + key + "=" + val);
			}
		}
		return true;
	}
	
	/**
	 * One instance is shared by all three keys that setName creates: no attributes, all operators,
	 * and a default of " ! {isCritical}". Changing its sets changes them for every key.
	 */
	private final ExtensionMetaData.ExtensionAttrsOpsAndDfltVal customDflts = 
		new ExtensionMetaData.ExtensionAttrsOpsAndDfltVal(null, 
			new HashSet(Arrays.asList(opDefs)),
			NOT + "{isCritical}");

	/**
	 * Replaces every key, so setName("X") leaves exactly Client-X, Server-X and CA-X. The prefixes
	 * are joined to name as given, so a null name gives keys such as Client-null.
	 */
	public void setName(String name)
	{
		this.name = name;
		keys.clear();
		keys.put(KEY_CLIENT_PREFIX + name, customDflts);
		keys.put(KEY_SERVER_PREFIX + name, customDflts);
		keys.put(KEY_CA_PREFIX     + name, customDflts);
	}

}
