/*
 * Holds a realm's name, description and kdcs list, with value equality over all three fields and a
 * toString built from the getters.
 */
package com.obbenor.hadrian.api;

import com.obbenor.component.common.util.StringUtil;
import com.obbenor.hadrian.common.util.ToString;

import java.util.List;

public class RealmInfo
{
	private String name;
	private String description;
	private List<String> kdcs;
	
	public List getKdcs()
	{
		return kdcs;
	}
	public void setKdcs(List<String> kdcs)
	{
		this.kdcs = kdcs;
	}
	public String getDescription()
	{
		return description;
	}
	public void setDescription(String description)
	{
		this.description = description;
	}
	public String getName()
	{
		return name;
	}
	public void setName(String name)
	{
		this.name = name;
	}
	
	/**
	 * Returns an instance with name, description and kdcs all null.
	 */
	public static RealmInfo makeDefaultInstance()
	{
		return new RealmInfo();
	}

	@Override
	public String toString()
	{
		return ToString.byGetters(this);
	}
	@Override
	public boolean equals(Object obj)
	{
		// Instances of RealmInfo subclasses also compare equal when the three fields match.
		if (!(obj instanceof RealmInfo)) return false;
		RealmInfo other = (RealmInfo)obj;
		return
			StringUtil.areEqual(name, other.name)
			&& StringUtil.areEqual(description, other.description)
			&& StringUtil.areEqual(kdcs, other.kdcs);
	}
}
