/*
 * Collects attribute query responses in insertion order, keyed by lower-cased query name. Adding
 * under a name already present merges the new response into the stored one instead of replacing
 * it. clone copies each response through its own clone.
 */
package com.obbenor.hadrian.api;

import com.obbenor.component.common.util.StringUtil;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class AttributeQueryResponses implements Cloneable {

	private Map responses = new LinkedHashMap();
	
	public void add(AttributeQueryResponse response) {
		add(response.getName(), response);
	}
	
	public void add(String queryName, AttributeQueryResponse response) {
		// queryName must be non-null; add(response) passes the response's own name. Keys ignore
		// case, so "Users" and "users" share one slot.
		String key = queryName.toLowerCase();
		
		AttributeQueryResponse oldRsp = (AttributeQueryResponse)responses.get(key);
		if (oldRsp == null) {
			responses.put(key, response);
		} else {
			// The merge renames the stored response's namespaces to "0: ns" on the first merge. It
			// moves the added response's namespaces in as "1: ns", "2: ns" and so on, which leaves
			// the added response empty.
			oldRsp.merge(response); 
		}
	}
	
	public AttributeQueryResponse get(String queryName) {
		String key = queryName.toLowerCase();
		return (AttributeQueryResponse)responses.get(key);
	}

	/**
	 * Walks the values in insertion order. A negative or too-large index returns null.
	 */
	public AttributeQueryResponse get(int index) {
		Iterator iter = iterator();
		int i = 0;
		while (iter.hasNext()) {
			AttributeQueryResponse response = (AttributeQueryResponse)iter.next();
			if (i == index) {
				return response;
			} else {
				i++;
			}
		}
		return null;
	}
	
	public Iterator iterator() {
		return responses.values().iterator();
	}
	
	public int size() {
		return responses.values().size();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof AttributeQueryResponses))
			return false;
		AttributeQueryResponses other = (AttributeQueryResponses)obj;
		return StringUtil.areEqual(this.responses, other.responses);
	}

	/**
	 * Entries whose response is null are left out of the clone. Each response's protected clone
	 * can be called here because both classes share a package.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		AttributeQueryResponses clone = new AttributeQueryResponses();
		Iterator iter = this.responses.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry)iter.next();
			AttributeQueryResponse response = (AttributeQueryResponse)entry.getValue();
			if (response != null) {
				clone.responses.put(entry.getKey(), response.clone());
			}
		}
		return clone;
	}

}
