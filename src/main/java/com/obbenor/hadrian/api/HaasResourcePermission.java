/*
 * A permission value made of a type, a name and an action, built with from and compared on all
 * three fields; toString renders it as one readable line.
 */
package com.obbenor.hadrian.api;

import com.obbenor.component.common.util.StringUtil;

public class HaasResourcePermission {

	private String name;
	private String action;
	private String type;
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getAction() {
		return action;
	}
	public void setAction(String action) {
		this.action = action;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public boolean equals(Object obj)
	{
	    if (this == obj)
	    {
	      return true;
	    }
	    if (!(obj instanceof HaasResourcePermission))
	    {
	      return false;
	    }
	    HaasResourcePermission other = (HaasResourcePermission)obj;
	    return StringUtil.areEqual(this.name, other.name) && StringUtil.areEqual(this.action, other.action) && StringUtil.areEqual(this.type, other.type);
	}
  
	/**
	 * Only name is hashed, so permissions that differ just in type or action share a hash; a null
	 * name gives 0.
	 */
	public int hashCode()
	{
	    return this.name == null ? 0 : this.name.hashCode();
	}
	/**
	 * Takes its arguments in the order type, name, action, which differs from the order the fields
	 * are declared in.
	 */
	public static HaasResourcePermission from(String type, String name, String action) {
		HaasResourcePermission p = new HaasResourcePermission();
		p.setType(type);
		p.setName(name);
		p.setAction(action);
		return p;
	}
	
	/**
	 * Example: from("file", "/tmp", "read") prints "Requested Permission: type - file; name -
	 * /tmp; action - read". A null field prints as null.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("Requested Permission: type - ");
		sb.append(type);
		sb.append("; name - ");
		sb.append(name);
		sb.append("; action - ");
		sb.append(action);
		
		return sb.toString();
	}
}
