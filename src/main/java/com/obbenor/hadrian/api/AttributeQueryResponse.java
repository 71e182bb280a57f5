package com.obbenor.hadrian.api;

import com.obbenor.component.common.util.StringUtil;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Holds the results of an attribute query, grouped by namespace.
 * 
 * Within each namespace, a sorted map of QueryResponseAttribute is maintained.
 * The key of the sorted map is the all-lower-case name of the attribute.
 */
public class AttributeQueryResponse implements Cloneable {

	// ordered map of namespace to its attribute map
	private Map returnedEntries = new LinkedHashMap();
	private String name;
	private int mergeCnt = 0;
	
	public AttributeQueryResponse() {
	}

	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	/**
	 * A second attribute with the same name, ignoring case, is folded into the stored one through
	 * addAttribute. The passed object itself is not kept.
	 */
	public void add(String namespace, QueryResponseAttribute attr) {
		Map entryMap = (Map)returnedEntries.get(namespace);
		if (entryMap == null) {
			entryMap = new TreeMap();
			returnedEntries.put(namespace, entryMap);
		}
		QueryResponseAttribute oldAttr = (QueryResponseAttribute)entryMap.get(attr.getNameLowerCase());
		if (oldAttr == null) {
			entryMap.put(attr.getNameLowerCase(), attr);
		} else {
			oldAttr.addAttribute(attr);
		}
	}
	
	public void add(QueryResponseAttribute attr) {
		// A null attribute has no namespace to file it under.
		if (attr == null) {
			throw new UnsupportedOperationException("Use the version of the add method that takes an index");
		}
		String namespace = attr.getNamespace();
		add(namespace, attr);
	}
	
	public QueryResponseAttribute get(String namespace, String key) {
		return get(get(namespace), key);
	}

	public QueryResponseAttribute get(int index, String key) {
		return get(get(index), key);
	}

	/**
	 * Keys are stored lower-case, so lookups ignore case. A null key throws.
	 */
	private QueryResponseAttribute get(Map entryMap, String key) {
		if (entryMap == null) return null;
		return (QueryResponseAttribute)entryMap.get(key.toLowerCase());
	}
	
	/**
	 * Finds the first attribute with the given name across all namespaces.
	 * If key is null, returns the first attribute of the first non-empty namespace.
	 */
	public QueryResponseAttribute findFirst(String key) {
		Iterator iter = iterator();
		while (iter.hasNext()) {
			// With a null key, the result is the first attribute of the first non-empty namespace,
			// by lower-case name where the namespace map is a TreeMap (as add makes it).
			Map entryMap = (Map)iter.next();
			if (key != null) {
				QueryResponseAttribute attr = (QueryResponseAttribute)entryMap.get(key.toLowerCase());
				if (attr != null) {
					return attr;
				}
			} else {
				// If no search key, return first key found in current namespace
				Collection values = entryMap.values();
				Iterator iter1 = values.iterator();
				if (iter1.hasNext()) {
					return (QueryResponseAttribute)iter1.next();
				}
			}
			
		}
		return null;
	}

	public void addNamespace(String namespace, Map map) {
		returnedEntries.put(namespace, map);
	}
	
	public Map get(String namespace) {
		return (Map) returnedEntries.get(namespace);
	}
	
	/**
	 * Walks namespaces in insertion order. An index out of range, including a negative one, gives
	 * null.
	 */
	public Map get(int index) {
		Iterator iter = iterator();
		int i = 0;
		while (iter.hasNext()) {
			Map entryMap = (Map)iter.next();
			if (i == index) {
				return entryMap;
			} else {
				i++;
			}
		}
		return null;
	}

	public int size() {
		return returnedEntries.size();
	}
	
	public Iterator iterator() {
		return returnedEntries.values().iterator();
	}

	public Iterator namespaces() {
		return returnedEntries.keySet().iterator();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof AttributeQueryResponse))
			return false;
		AttributeQueryResponse other = (AttributeQueryResponse)obj;
		return (StringUtil.areEqual(name, other.name) &&
				StringUtil.areEqual(this.returnedEntries, other.returnedEntries));
	}

	/**
	 * Adds their namespaces to our namespaces
	 */
	public void merge(AttributeQueryResponse response) {
		// Before the first merge, our own namespaces become "0: ns", and each merged response then
		// gets the next number. Example: own "a", then merging "b" and "c" gives "0: a", "1: b",
		// "2: c". The merged response is left empty.
		if (mergeCnt == 0) {
			applyNamespacePrefix("0: ", this);
		}
		response.applyNamespacePrefix(++mergeCnt + ": ", this);
	}
	
	/**
	 * Renames each attribute's namespace in place, then moves the maps into target. New keys are
	 * collected apart from the map being iterated. This map is cleared before putAll, so when
	 * target is this, the old unprefixed keys vanish.
	 */
	private void applyNamespacePrefix(String prefix, AttributeQueryResponse target) {
		LinkedHashMap newEntries = new LinkedHashMap();
		Set nameSpaces = returnedEntries.keySet();
		Iterator iter = nameSpaces.iterator();
		while (iter.hasNext()) {
			String ns = (String)iter.next();
			String newNs = prefix + ns;
			Map entryMap = (Map)returnedEntries.get(ns);
			Iterator entryIter = entryMap.values().iterator();
			while (entryIter.hasNext()) {
				QueryResponseAttribute attr = (QueryResponseAttribute)entryIter.next();
				attr.setNamespace(newNs);
			}
			newEntries.put(newNs, entryMap);
		}
		this.returnedEntries.clear();
		target.returnedEntries.putAll(newEntries);
	}
	
	/**
	 * A complete clone of the object, including copies of its attributes
	 */
	@Override
	protected Object clone() throws CloneNotSupportedException {
		AttributeQueryResponse clone = new AttributeQueryResponse();
		clone.name = this.name;
		clone.mergeCnt = this.mergeCnt;
		// Rebuilt through add, so each attribute is cloned and keyed by its lower-case name again.
		// Each namespace gets its own TreeMap first, so an empty one is kept. A null namespace map
		// stays null.
		Iterator iter = this.returnedEntries.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry)iter.next();
			String nsName = (String)entry.getKey();
			Map namespace = (Map)entry.getValue();
			if (namespace != null) {
				clone.addNamespace(nsName, new TreeMap());
				Iterator nsIter = namespace.values().iterator();
				while (nsIter.hasNext()) {
					QueryResponseAttribute attr = (QueryResponseAttribute)nsIter.next();
					if (attr != null) {
						clone.add(nsName, (QueryResponseAttribute) attr.clone());
					}
				}
			} else {
				clone.addNamespace(nsName, null);
			}
		}
		return clone;
	}
	
}
