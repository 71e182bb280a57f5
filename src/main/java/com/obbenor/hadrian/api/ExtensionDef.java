/*
 * Describes one extension as an oid, a name, allowed and required flags and a Properties set of
 * values, tied to an ExtensionMetaData that supplies defaults and checks those values.
 * Constructors that take metadata copy oid and name from it through setExtensionMetaData, and they
 * fill missing properties from its defaults. makeSupportedExtensions builds one definition per
 * entry of supportedExtensions. equals and hashCode ignore the metadata, and validateProperties
 * hands the properties to the metadata's validate.
 */
package com.obbenor.hadrian.api;

import com.obbenor.component.common.util.StringUtil;
import com.obbenor.hadrian.common.util.ToString;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

public class ExtensionDef {
	private String oid;
	private String name;
	private Boolean allowed;
	private Boolean required;
	private Properties properties;
	
	public ExtensionMetaData metaData;
	
	/**
	 * Returns a fixed-size list that holds a new instance of each of the three ExtensionMetaData
	 * subclasses. Callers can't add or remove entries, and every call gives fresh metadata
	 * objects.
	 */
	public static List supportedExtensions() {
		return Arrays.asList( new ExtensionMetaData[] {
				new KeyUsageMetaData(),
				new BasicConstraintsMetaData(),
				new CrlDistributionPointsMetaData()
			}); 
	}
	/**
	 * Wraps every metadata entry from supportedExtensions in an ExtensionDef that is allowed, not
	 * required and carries that metadata's default values. The result is a growable ArrayList in
	 * the same order.
	 */
	public static List makeSupportedExtensions() {
		List metaData = supportedExtensions();
		List supportedExtensions = new ArrayList();
		Iterator iter = metaData.iterator();
		while (iter.hasNext())
		{
			ExtensionDef def = new ExtensionDef((ExtensionMetaData) iter.next());
			supportedExtensions.add(def);
		}
		return supportedExtensions;
	}
	 
	public static ExtensionDef makeDefaultInstance() {
		return new ExtensionDef();
	}
	
	/**
	 * Uses an empty ExtensionMetaData, so oid and name come out null. properties is an empty
	 * Properties, because getDfltValues on a map with no keys has no entries.
	 */
	public ExtensionDef() {
		this(new ExtensionMetaData());
	}
	
	/**
	 * Defaults to allowed true and required false. getDfltValues builds a new Properties on each
	 * call, so the defaults passed here are non-null and setExtensionMetaData keeps them instead
	 * of cloning.
	 */
	public ExtensionDef(ExtensionMetaData metaData) {
		this(metaData, new Boolean(true), new Boolean(false), (metaData==null)?null:metaData.getDfltValues());
	}
	
	/**
	 * The delegated call first sets oid and name to null from the empty metadata; the next two
	 * lines overwrite them.
	 */
	public ExtensionDef(String oid, String name) {
		this(new ExtensionMetaData());
		this.oid = oid;
		this.name = name;
	}
	
	/**
	 * Attaches an empty ExtensionMetaData that has no keys. validateProperties therefore throws
	 * IllegalArgumentException for any property given a non-empty value here, for example foo=bar.
	 */
	public ExtensionDef(String oid, String name,
			Boolean allowed, Boolean required, Properties properties) {
		this.oid = oid;
		this.name = name;
		this.allowed = allowed;
		this.required = required;
		this.properties = properties;
		this.metaData = new ExtensionMetaData();
	}
	
	public ExtensionDef(ExtensionMetaData metaData,
						Boolean allowed, Boolean required, Properties properties) {
		this.allowed = allowed;
		this.required = required;
		this.properties = properties;		
		// Runs after the flags and properties are assigned, so that setExtensionMetaData can see
		// whether properties is null.
		setExtensionMetaData(metaData);
	}
	
	/**
	 * Overwrites oid and name from the metadata on every call. properties are replaced with a copy
	 * of the defaults only while they are still null, so a later call with other metadata keeps
	 * the existing values.
	 */
	public void setExtensionMetaData(ExtensionMetaData metaData) {
		this.metaData = metaData;
		this.oid = metaData.getOid();
		this.name = metaData.getName();
		if (properties == null) {
			this.properties = (Properties) metaData.getDfltValues().clone();
			
		}
	}
	
	public Boolean getAllowed() {
		return allowed;
	}
	 
	public void setAllowed(Boolean allowed) {
		this.allowed = allowed;
	}
	 
	public String getName() {
		return name;
	}
	 
	public void setName(String name) {
		this.name = name;
	}
	 
	public String getOid() {
		return oid;
	}
	 
	public void setOid(String oid) {
		this.oid = oid;
	}
	 
	public Boolean getRequired() {
		return required;
	}
	 
	public void setRequired(Boolean required) {
		this.required = required;
	}
	 
	public Properties getProperties() {
		return properties;
	}
	 
	public void setProperties(Properties properties) {
		this.properties = properties;
	}
	
	public String toString() {
		return ToString.byGetters(this);
	}
 
	public boolean equals(Object obj) {
		// Objects of other types never compare equal; their class is printed
		if (!(obj instanceof ExtensionDef)) {
			System.out.println(obj == null ? null : obj.getClass());
			return false;
		}

		ExtensionDef other = (ExtensionDef)obj;
		// Compares oid, allowed, name, properties and required through StringUtil.areEqual; the
		// metaData field takes no part.
		return
			StringUtil.areEqual(this.oid,        other.oid) &&
			StringUtil.areEqual(this.allowed,    other.allowed) &&
			StringUtil.areEqual(this.name,       other.name) &&
			StringUtil.areEqual(this.properties, other.properties) &&
			StringUtil.areEqual(this.required,   other.required);
	}

	/**
	 * Hashes only oid, which is one of the fields equals compares; a null oid gives 0.
	 */
	public int hashCode() {
		return oid == null ? 0 : oid.hashCode();
	}
	
	/**
	 * Delegates to the metadata's validate, which skips empty values and throws
	 * IllegalArgumentException for a key it doesn't accept.
	 */
	public boolean validateProperties() throws Exception {
		return metaData.validate(properties);
	}
	
}
