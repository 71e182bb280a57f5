package com.obbenor.hadrian.client.gui.data;

import com.obbenor.component.common.gui.data.GUIObject;
import com.obbenor.hadrian.api.ExtensionDef;
import com.obbenor.hadrian.api.ExtensionMetaData;

import java.util.List;
import java.util.Properties;

/**
 * A certificate extension definition for the admin GUI, one row of the extension tables. Its
 * attributes are the definition's properties: "oid", "name", "allowed", "required" and
 * "properties"; the tables edit them, and getDef() brings the definition up to date with them.
 */
public class GUIExtensionDefObject extends GUIObject {

	/**
	 * The names of the extensions the server knows (KeyUsage, BasicConstraints,
	 * CRLDistributionPoints): these go to the supported table, all others to the custom one.
	 */
	public static String[] supExtNames = supportedNames();

	private final ExtensionDef def;

	/**
	 * @param def the definition; null for a new empty one
	 */
	public GUIExtensionDefObject(ExtensionDef def, String id) {
		super(id, null);
		this.def = (def == null) ? new ExtensionDef() : def;
		setBeanAttributes(this.def);
	}

	/**
	 * The definition (always the same object, with its metaData), its oid, name, allowed,
	 * required and properties set from the attributes first. "allowed" and "required" may be a
	 * Boolean or a text ("true"/"false"); a missing attribute gives null.
	 */
	public ExtensionDef getDef() {
		Object oid = getAttribute("oid");
		Object name = getAttribute("name");
		def.setOid(oid == null ? null : oid.toString());
		def.setName(name == null ? null : name.toString());
		def.setAllowed(toBoolean(getAttribute("allowed")));
		def.setRequired(toBoolean(getAttribute("required")));
		Object p = getAttribute("properties");
		def.setProperties(p instanceof Properties ? (Properties) p : null);
		return def;
	}

	private static Boolean toBoolean(Object o) {
		if (o == null) {
			return null;
		}
		return (o instanceof Boolean) ? (Boolean) o : Boolean.valueOf(o.toString().trim());
	}

	private static String[] supportedNames() {
		List<?> l = ExtensionDef.supportedExtensions();
		String[] names = new String[l.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = ((ExtensionMetaData) l.get(i)).getName();
		}
		return names;
	}
}
