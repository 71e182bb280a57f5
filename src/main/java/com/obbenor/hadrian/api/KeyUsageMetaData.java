package com.obbenor.hadrian.api;

import java.util.Arrays;
import java.util.HashSet;

public class KeyUsageMetaData extends ExtensionMetaData {

	/**
	 * The name of the bits. AKA, the picklist options for key usage, aka "what are the valid values"?
	 */
	public static final String[] bitDefs = { "digitalSignature", "nonRepudiation", "keyEncipherment", "dataEncipherment", "keyAgreement", "keyCertSign",
			"cRLSign", "encipherOnly", "decipherOnly" };

	/**
	 * Each constant wraps one entry of bitDefs in braces by index, so digitalSignature is
	 * "{digitalSignature}"; reordering bitDefs would change which name every constant holds.
	 */
	public static final String digitalSignature = "{" + bitDefs[0] + "}";
	public static final String nonRepudiation = "{" + bitDefs[1] + "}";
	public static final String keyEncipherment = "{" + bitDefs[2] + "}";
	public static final String dataEncipherment = "{" + bitDefs[3] + "}";
	public static final String keyAgreement = "{" + bitDefs[4] + "}";
	public static final String keyCertSign = "{" + bitDefs[5] + "}";
	public static final String cRLSign = "{" + bitDefs[6] + "}";
	public static final String encipherOnly = "{" + bitDefs[7] + "}";
	public static final String decipherOnly = "{" + bitDefs[8] + "}";

	/**
	 * Client options. AKA, predefined values
	 */
	private final ExtensionAttrsOpsAndDfltVal clientAttrsAndOps = new ExtensionAttrsOpsAndDfltVal(
		new HashSet<String>(Arrays.asList(bitDefs)),
		new HashSet<String>(Arrays.asList(opDefs)),
		NOT + "(" + encipherOnly + AND + decipherOnly + ")"
	);

	/**
	 * Server options. AKA, predefined values
	 */
	private final ExtensionAttrsOpsAndDfltVal serverAttrsAndOps = new ExtensionAttrsOpsAndDfltVal(
		new HashSet<String>(Arrays.asList(bitDefs)),
		new HashSet<String>(Arrays.asList(opDefs)),
		NOT + "(" + encipherOnly + AND + decipherOnly + ")"
	);


	/**
	 * CA options. AKA, predefined values
	 */
	private final ExtensionAttrsOpsAndDfltVal caAttrsAndOps = new ExtensionAttrsOpsAndDfltVal(
		new HashSet<String>(Arrays.asList(bitDefs)),
		new HashSet<String>(Arrays.asList(opDefs)),
		NOT + "(" + encipherOnly + AND + decipherOnly + ")" + AND + keyCertSign
	);

	public KeyUsageMetaData() {
		oid = "2.5.29.15";
		name = "KeyUsage";
		// The option fields are initialized before this constructor body runs, so all three are
		// non-null when stored; client and server share one default, and the CA default appends
		// AND keyCertSign to it.
		keys.put(KEY_CLIENT_PREFIX + name, clientAttrsAndOps);
		keys.put(KEY_SERVER_PREFIX + name, serverAttrsAndOps);
		keys.put(KEY_CA_PREFIX + name, caAttrsAndOps);
	}
}
