/*
 * Holds one named attribute from a query response with its list of values and a type tag. The tag
 * is "string" for String values, "binary" for byte arrays, "unknown" for null, and otherwise the
 * value's class name, such as "java.lang.Integer". addValue keeps all added values the same type,
 * and getType derives the tag from the first value when none is stored.
 */
package com.obbenor.hadrian.api;

import com.obbenor.component.common.util.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class QueryResponseAttribute implements Cloneable {

	public static final String TYPE_STRING = "string";
	public static final String TYPE_BINARY = "binary";
	public static final String TYPE_UNKNOWN = "unknown";

	private String name;
	/**
	 * Lower-cased copy of name, refreshed by setName when the new name is non-null.
	 */
	private String nameLowerCase;
	private List value = new ArrayList();	// class varies by type
	private String type;
	private String namespace;
	private String returnedName;

    public QueryResponseAttribute() {}

	public String getName()
	{
		return name;
	}

	public String getNameLowerCase()
	{
		return nameLowerCase;
	}

	public void setName(String name)
	{
		this.name = name;
		if (name != null) nameLowerCase = name.toLowerCase();
	}
	
	public List getValue()
	{
		return value;
	}
	
	//convenience method to add values to List
	public void addValue(Object value)
	{
		// The first value fixes the type while the type is null or "unknown"; after that, a value
		// of another type throws. For example, adding "a" and then a byte[] fails, and so does
		// adding null after a String.
		String type = resolveType(value);
		if (this.type == null || this.type.equals(TYPE_UNKNOWN)) {
			this.type = type;
		} else if (!this.type.equals(type))
			throw new IllegalArgumentException("All values must be of the same type");

		this.value.add(value);
	}

	public static String resolveType(Object value) {
		if (value instanceof String)
			return TYPE_STRING;
		else if (value instanceof byte[])
			return TYPE_BINARY;
		else if (value == null)
			return TYPE_UNKNOWN;
		else
			return value.getClass().getName();
	}

    private void resolveType() {
        // Only the first value decides; an empty list gives "unknown".
        type = resolveType(value.size() > 0 ? value.get(0) : null);
    }

	public String getType() {
        if (type == null) resolveType();
		return type;
	}
	
	public String getNamespace() {
		return namespace;
	}

	public String getReturnedName() {
		return returnedName;
	}
	
	public void setType(String type) {
		this.type = type;
	}

	public void setNamespace(String namespace) {
		this.namespace = namespace;
	}

	public void setReturnedName(String returnedName) {
		this.returnedName = returnedName;
	}
	
	public Iterator getValues(){
		return value.iterator();
	}

	public int size()
	{
		return value.size();
	}

	/**
	 * Walks the iterator to the position; a negative or too-large index returns null instead of
	 * throwing.
	 */
	public Object getValue(int index)
	{
		Iterator iter = getValues();
		int i = 0;
		while (iter.hasNext())
		{
			Object next = iter.next();
			if (i == index)
				return next;
			i++;
		}
		// index out of range
		return null;
	}

	/**
	 * Appends the other attribute's values without the type check addValue applies, and leaves
	 * type unchanged.
	 */
	public void addAttribute ( QueryResponseAttribute qp )
	{
		Iterator iter = qp.getValues();
		while (iter.hasNext())
		{
			value.add(iter.next());
		}
	}
	
	/**
	 * Compares the stored type field rather than getType, so an attribute whose type was never
	 * resolved differs from one with a derived type.
	 */
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (!(obj instanceof QueryResponseAttribute)) return false;
		final QueryResponseAttribute other = (QueryResponseAttribute) obj;
		return
			StringUtil.areEqual(name, other.name)
			&& StringUtil.areEqual(type, other.type)
			&& StringUtil.areEqual(namespace, other.namespace)
			&& StringUtil.areEqual(returnedName, other.returnedName)
			&& StringUtil.areEqual(value, other.value);
    }

	public int hashCode() {
        return name == null ? 0 : name.hashCode();
	}

    /**
     * Gives the clone its own value list; the value objects themselves are shared.
     */
    protected Object clone() throws CloneNotSupportedException {
        QueryResponseAttribute clone = (QueryResponseAttribute)super.clone();
        clone.value = new ArrayList(value);

        return clone;
    }

}
