/*
 * Metadata for the X.509 CRL Distribution Points extension, OID 2.5.29.31. It registers four keys:
 * an ignore switch and a referenced CRL definition, each once for the certificate and once for the
 * CA.
 */
package com.obbenor.hadrian.api;

import java.util.Arrays;
import java.util.HashSet;

public class CrlDistributionPointsMetaData extends ExtensionMetaData {

    public static String KEY_IGNORE = "Ignore CRL Distribution Point";
	public static String KEY_CRLDEF = "Referenced CRL Definition";
    public static String KEY_CA_IGNORE = "CA - Ignore CRL Distribution Point";
    public static String KEY_CA_CRLDEF = "CA - Referenced CRL Definition";

    public static final String CRLDISTRIBUTIONPOINTS = "CRLDistributionPoints";
	public static final String DISTRIBUTIONPOINT = "distributionPoint";
	public static final String CRLISSUER = "cRLIssuer";
	public static final String distributionPoint = "{distributionPoint}";
	public static final String cRLIssuer = "{cRLIssuer}";
	public static final String[] attrs = new String[] { 
		DISTRIBUTIONPOINT, 
		CRLISSUER
	};
	
	/**
	 * A single default of "false", paired with the distributionPoint and cRLIssuer names and
	 * opDefs. As a field initializer it exists before the constructor stores it under both ignore
	 * keys; the definition keys get null.
	 */
	private final ExtensionAttrsOpsAndDfltVal	dfltFalse = new ExtensionAttrsOpsAndDfltVal(new HashSet<>(Arrays.asList(attrs)), new HashSet<>(Arrays.asList(opDefs)), "false");
	
	public CrlDistributionPointsMetaData() {
		oid = "2.5.29.31";
	    name = CRLDISTRIBUTIONPOINTS;
	    keys.put(KEY_IGNORE, dfltFalse);
	    keys.put(KEY_CRLDEF, null);
		keys.put(KEY_CA_IGNORE, dfltFalse);
		keys.put(KEY_CA_CRLDEF, null);
	}
}
