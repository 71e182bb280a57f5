package com.obbenor.hadrian.api;

import java.util.Arrays;
import java.util.HashSet;

/**
 * Basic constraints meta data.
 */
public class BasicConstraintsMetaData extends ExtensionMetaData {
	/**
	 * The template constants below index into this array, so reordering it changes their values.
	 */
	public static final String attrs[] = new String[] {
		"cA",
		"pathLenConstraint"
	};
	
	// Attribute value template constants
	public static final String ca = "{"+attrs[0]+"}";
	/**
	 * Gives "{pathLenConstraint}".
	 */
	public static final String pathLenConstraint = "{"+attrs[1]+"}";
	
	// client extension: -,cA
	// server extension: -,cA
	// ca extension: cA,keyCertSign
	private final ExtensionAttrsOpsAndDfltVal endAttrsAndOps = new ExtensionAttrsOpsAndDfltVal(new HashSet<String>(
			Arrays.asList(attrs)),// valid attrs
			new HashSet<String>(
			Arrays.asList(opDefs)),// valid ops
			NOT + ca);// default value template
	
	/**
	 * Default template for CA certificates: cA combined with keyCertSign.
	 */
	private final ExtensionAttrsOpsAndDfltVal caAttrsAndOps = new ExtensionAttrsOpsAndDfltVal(new HashSet<String>(
			Arrays.asList(attrs)),// valid attrs
			new HashSet<String>(
			Arrays.asList(opDefs)),// valid ops
			ca + AND + "{KeyUsage.keyCertSign, false}");// default value template
			

	public BasicConstraintsMetaData() {
		oid = "2.5.29.19";
		name = "BasicConstraints";
		// Client and server keys share one instance; the CA key gets its own.
		keys.put(KEY_CLIENT_PREFIX + name, endAttrsAndOps);
		keys.put(KEY_SERVER_PREFIX + name, endAttrsAndOps);
		keys.put(KEY_CA_PREFIX + name, caAttrsAndOps);
	}
}
