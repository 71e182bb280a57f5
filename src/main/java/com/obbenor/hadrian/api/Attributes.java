package com.obbenor.hadrian.api;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A List of Attributes in which equals returns true if the list without blank names
 * of this Attributes equals the list without blank names of the other Attributes.
 *
 */
public class Attributes extends ArrayList {
	
	/**
	 * Blank means null or whitespace only. The argument must be a List of Attribute; anything else
	 * throws instead of returning false.
	 */
	public boolean equals(Object o) {
		List filteredThis = filter(this);
		List filteredOther = filter((List)o);
		return filteredThis.equals(filteredOther);
	}
	
	private List filter(List list) {
		List filteredList = new ArrayList();
		Iterator iter = list.iterator();
		while (iter.hasNext()) {
			Attribute attr = (Attribute) iter.next();
			String attrName = attr.getName();
			if (!(attrName == null || attrName.trim().equals(""))) {
				filteredList.add(attr);
			}
		}
		return filteredList;
	}

}
