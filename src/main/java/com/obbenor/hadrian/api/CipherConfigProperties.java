package com.obbenor.hadrian.api;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Reads cipher and protocol groups from ssl_tls_ciphers.properties once, when the class loads, and
 * answers every lookup from that snapshot.
 */
public class CipherConfigProperties {

	private static final String PROPS = "ssl_tls_ciphers.properties";
	
	private static final String PROP_CIPHER_DISPLAY			= "display";
	private static final String PROP_CIPHER_VALUE			= "value";
	private static final String PROP_SUPPORTED_BY           = "SUPPORTED-BY";
	private static final String PROP_CIPHER_CIPHERS			= "ciphers";
	private static final String PROP_DEFAULT_PROTOCOL		= "default.protocol";
	private static final String PROP_DEFAULT_CIPHER			= "default.cipher";
	private static final String DEFAULT_PROTOCOL = "TLSv1.2";
	
	private static final String[] DEFAULT_CIPHERS = new String[]{
		"TLS_ECDHE_RSA_WITH_AES_256_GCM_SHA384",
		"TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256"
	};

        private static final String[] PROTOCOLS = {
    	"SEAS"
        };

	/**
	 * LinkedHashMap, so groups iterate in PROTOCOLS order. Each group maps an entry's value to its
	 * definition.
	 */
	private static final HashMap<String, Map<String,CipherConfigDef>> configDefs = new LinkedHashMap<String, Map<String, CipherConfigDef>>();
	/**
	 * Set when loading fails. getConfigDefs and getConfigDef then throw with this message on every
	 * call, and loading is never retried.
	 */
	private static String exceptionMsg = null;


	//Static initialization of the properties
	static{
		
		String resource = "ssl_tls_ciphers.properties";
		// The file must be visible to the context class loader of whichever thread first touches
		// this class.
		InputStream stream = Thread.currentThread().getContextClassLoader().getResourceAsStream(resource);
		
	    if(stream!=null){
	    	try{
		    	Properties props = new Properties();
			props.load(stream);
			load(props);
		} catch(Exception e){
		    exceptionMsg = "Could not load " + PROPS + " - " + e.getMessage();
		} finally {
		    try { stream.close(); } catch(Exception e){ }
		}
	    } else {
		exceptionMsg = "Could not load " + PROPS + " - not in the classpath.";
	    }
	}

	/**
	 * Returns a fresh list, but the group maps in it are the loaded ones.
	 */
	public static Collection<Map<String,CipherConfigDef>> getConfigDefs(){

		if ( exceptionMsg != null) {
			throw new RuntimeException(exceptionMsg);
		}
		
		ArrayList<Map<String,CipherConfigDef>> defs = new ArrayList<Map<String,CipherConfigDef>>();
		defs.addAll(configDefs.values());

		return defs;
	}

    public static Map<String,CipherConfigDef> getConfigDef(String type){

        if ( exceptionMsg != null) {
			throw new RuntimeException(exceptionMsg);
		}
		
		// Null for an unknown type.
		return configDefs.get(type);
	}

	private static void load(Properties props){
		for (String protocol : PROTOCOLS) {
			Map<String,CipherConfigDef> def = loadConfigDef(props,protocol);
			
			if (def == null) {
				break;
			}
			
			configDefs.put(protocol,def);
		}
	}

	/**
	 * Reads keys of the form <group>.<n>.display, .value, .SUPPORTED-BY, .default.cipher.<m> and
	 * .ciphers.<m>, with n and m counted from 1. Entries are keyed by value, so a repeated value
	 * replaces the earlier entry.
	 */
	private static Map<String,CipherConfigDef> loadConfigDef(Properties props, String protocol){
	    Map<String,CipherConfigDef> map = new HashMap<String,CipherConfigDef>();
	
		String propName = protocol + "." + PROP_DEFAULT_PROTOCOL;
		// <group>.default.protocol falls back to TLSv1.2 and is shared by every entry of the group.
		String defaultProtocol = props.getProperty(propName,DEFAULT_PROTOCOL);
		
		int index = 1;
		
		while(true){
	    	propName = protocol + "." + index + "." + PROP_CIPHER_DISPLAY;
	    	String display = props.getProperty(propName);

			// Numbering must be contiguous. With SEAS.1 and SEAS.3 defined but SEAS.2 blank or
			// absent, only SEAS.1 is loaded.
			if(display==null || display.trim().equals("")){
				break;
			}

	    	propName = protocol + "." + index + "." + PROP_CIPHER_VALUE;
	    	String value = props.getProperty(propName);

	    	propName = protocol + "." + index + "." + PROP_SUPPORTED_BY;
	    	String supportedBy = props.getProperty(propName);
	
			CipherConfigDef def = new CipherConfigDef();

			def.setDisplay(display);
			def.setValue(value);
			def.setSupportedBy(supportedBy);
			def.setDefaultProtocol(defaultProtocol);
			map.put(value,def);
	
			// cipher suites: default.cipher.1
			List<String> default_ciphers = new ArrayList<String>();
			// The list is filled after it is handed to the entry, so the filling must reach the
			// entry through this same reference.
			def.setDefaultCiphers(default_ciphers);

			int defaultCipherIndex = 1;
			
			while(true){
				propName = protocol + "." + index + "." + PROP_DEFAULT_CIPHER + "." + defaultCipherIndex;
				String cipher = props.getProperty(propName);
				
				// Unlike display, a value of only spaces counts as present here. The first gap
				// ends the list.
				if(cipher==null || cipher.length() <= 0){
					break;
				}
			
				default_ciphers.add(cipher);
				defaultCipherIndex++;
			}
			
			// With no listed defaults the entry gets the two built-in suites. The ciphers list
			// below has no such fallback and may stay empty.
			if(default_ciphers.isEmpty()){
				for (String cipher : DEFAULT_CIPHERS) {
					default_ciphers.add(cipher);
				}
			}
	
			// cipher suites: ciphers.1
			List<String> ciphers = new ArrayList<String>();
			def.setCiphers(ciphers);
			
			int cipherIndex = 1;
			
			while(true){
				String cipher = null;
				propName = protocol + "." + index + "." + PROP_CIPHER_CIPHERS + "." + cipherIndex;
				cipher = props.getProperty(propName);
				
				if(cipher==null || cipher.length() <= 0){
					break;
				}
			
				ciphers.add(cipher);
				cipherIndex++;
			}
		
			index++;
		}
	
		return map;
	}


	/**
	 * Determine if the protocol and cipher suites are available
	 * @param map the map of the loaded props
	 * @param cipherSuites list of server side cipher suites
	 * @param sslProtocol the protocol value to look up in the map
	 * @return boolean valid if the cipher suites and protocol are supported
	 */
	public static boolean isValidCiphers(Map<String,CipherConfigDef> map, List<String> cipherSuites, String sslProtocol) {
		boolean isValidCiphers = false;
		
		if(map==null || map.isEmpty()){
			return isValidCiphers;
		}
		if(cipherSuites==null || cipherSuites.isEmpty()){
			return isValidCiphers;
		}
		if(sslProtocol==null || sslProtocol.length()<=0){
			return isValidCiphers;
		}
		
		// Looks up by the entry's value, which is the map key, not by its display text.
		CipherConfigDef ccd = map.get(sslProtocol);
		
		if(ccd==null || ccd.getCiphers()==null){
			return isValidCiphers;
		}
		
		return isValidCiphers(ccd,cipherSuites);
	}


	/**
	 * Determine if the expected cipher suites are available
	 * @param ccd the CipherConfigDef from the loaded props
	 * @param cipherSuites list of server side cipher suites
	 * @return boolean valid if the cipher suites are supported
	 */
	public static boolean isValidCiphers(CipherConfigDef ccd, List<String> cipherSuites) {
		boolean isValidCiphers = false;
		
		if(cipherSuites==null || cipherSuites.isEmpty()){
			return isValidCiphers;
		}
		if(ccd==null || ccd.getCiphers()==null){
			return isValidCiphers;
		}
		
		List<String> supportedCipherSuites = ccd.getCiphers();
		
		Iterator<String> iter = cipherSuites.iterator();
		
		// Every requested suite must appear, matched exactly and case-sensitively. An empty
		// request was already rejected above.
		isValidCiphers = true;
		
		while(iter.hasNext()){
			String cipher = iter.next();
			if(!(supportedCipherSuites.contains(cipher))){
				isValidCiphers = false;
				break;
			}
		}
		
		return isValidCiphers;
	}


	
	/**
	 * Get the cipher suites which are valid for a protocol
	 * @param protocol the protocol value
	 * @return List<String> the list of valid cipher suites for the protocol, or null if not found
	 */
	public static List<String> getValidCiphersForProtocol(String protocol) {
        List<String> ciphers = null;
        // Scans groups in PROTOCOLS order and matches on value. Any failure, including config that
        // never loaded, yields null rather than an exception.
        try {
            Collection<Map<String, CipherConfigDef>> defs = getConfigDefs();
            for (Map<String, CipherConfigDef> def : defs) {
                ArrayList<CipherConfigDef> defs2 = new ArrayList<CipherConfigDef>();
                defs2.addAll(def.values());
                for (CipherConfigDef def1 : defs2) {
                    if (def1.getValue().equals(protocol)) {
                        return def1.getCiphers();
                    }
                }
            }
        } catch (Throwable t) {
        }

        return ciphers;
    }



	/**
	 * Get the default cipher suites for a protocol
	 * @param protocol the protocol value
	 * @return List<String> the list of default cipher suites for the protocol, or null if not found
	 */
	public static List<String> getDefaultValidCiphersForProtocol(String protocol) {
        List<String> ciphers = null;
        try {
            Collection<Map<String, CipherConfigDef>> defs = getConfigDefs();
            for (Map<String, CipherConfigDef> def : defs) {
                ArrayList<CipherConfigDef> defs2 = new ArrayList<CipherConfigDef>();
                defs2.addAll(def.values());
                for (CipherConfigDef def1 : defs2) {
                    if (def1.getValue().equals(protocol)) {
                        return def1.getDefaultCiphers();
                    }
                }
            }
        } catch (Throwable t) {
        }

        return ciphers;
    }


	/**
	 * Get a list of all configured protocol values
	 * @return List<String> of the configured protocol values
	 */
	public static List<String> getValidProtocols() {
        List<String> protocols = null;
        try {
            Collection<Map<String, CipherConfigDef>> defs = getConfigDefs();
            
            // If loading failed, the exception skips this line, so the result is null rather than
            // an empty list.
            protocols = new ArrayList<String>();
            
            for (Map<String, CipherConfigDef> def : defs) {
                ArrayList<CipherConfigDef> defs2 = new ArrayList<CipherConfigDef>();
                defs2.addAll(def.values());
                for (CipherConfigDef def1 : defs2) {
                    // Order follows HashMap iteration within each group, not the property
                    // numbering.
                    protocols.add(def1.getValue());
                }
            }
        } catch (Throwable t) {
        }

        return protocols;
    }

	/**
	 * Determine if the protocol is available
	 * @param map the map of the loaded props
	 * @param sslProtocol the protocol value to look up in the map
	 * @return boolean valid if the protocol is supported
	 */
	public static boolean isValidProtocol(Map<String,CipherConfigDef> map, String sslProtocol) {
		boolean isValidProtocol = false;
		
		if(map==null || map.isEmpty()){
			return isValidProtocol;
		}
		if(sslProtocol==null || sslProtocol.length()<=0){
			return isValidProtocol;
		}
		
		CipherConfigDef ccd = map.get(sslProtocol);
		
		if(ccd==null || ccd.getCiphers()==null){
			return isValidProtocol;
		}

		// Having the key is enough. An empty cipher list still counts as valid.
		isValidProtocol = true;
		
		return isValidProtocol;
	}


	/**
	 * Get the default protocol as a String
	 * @param type the key of the loaded protocol group (i.e. "SEAS")
	 * @return String the default protocol of the group, or null if not found
	 */
	public static String getDefaultProtocol(String type) {
        String sslProtocol = null;
        try {
            Map<String, CipherConfigDef> defs = getConfigDef(type);
            if (defs != null && !defs.isEmpty()) {
            
                // Any entry will do, since all entries of a group carry the same default protocol.
                Object[] odefs = defs.values().toArray();
                CipherConfigDef ccd = (CipherConfigDef) odefs[0];
                sslProtocol = ccd.getDefaultProtocol();
            }
        } catch (Throwable t) {
        }

        return sslProtocol;
    }

	/**
	 * Get the display names of the protocols supported by a given type as a String array
	 * @param map The Map from the loaded properties
	 * @param sspProtocol the type matched against the supportedBy value of each entry
	 * @return String[] of display names for the matching entries
	 */
	public static String[] loadSSLProtocols(Map<String, CipherConfigDef> map, String sspProtocol) {
        String[] protocols = null;

        // Null for a null or empty map or type. An empty array when nothing matches.
        if (map == null || map.isEmpty()) {
            return protocols;
        }
        if (sspProtocol == null || sspProtocol.length() <= 0) {
            return protocols;
        }

        Iterator<CipherConfigDef> iter = map.values().iterator();
        // Keyed by display text, so entries sharing a display appear once. Despite the name,
        // nothing is sorted.
        HashMap<String, CipherConfigDef> sortMap = new HashMap<String, CipherConfigDef>();

        while (iter.hasNext()) {
            CipherConfigDef ccd = iter.next();
            String supportedBy = ccd.getSupportedBy();
    	    if (supportedBy != null && supportedBy.length() > 0) {

	            supportedBy = supportedBy.toUpperCase();
    	        sspProtocol = sspProtocol.toUpperCase();

        	    // Case-insensitive substring test. Type "tls" matches a SUPPORTED-BY of "SSL,TLS",
        	    // and ALL anywhere in it matches every type.
        	    if (!(supportedBy.contains(sspProtocol)) && !(supportedBy.contains("ALL"))) {
                // no match
            	} else {
                // there is a match
                sortMap.put(ccd.getDisplay(), ccd);
	            }
        	} else {
            	// An entry without SUPPORTED-BY is offered for every type.
            	sortMap.put(ccd.getDisplay(), ccd);
        	}
        }

        // Array order is the HashMap's key order.
        Object[] oa = sortMap.keySet().toArray();
        protocols = new String[oa.length];

        int index = 0;
        for (Object o : oa) {
            CipherConfigDef ccd = sortMap.get(o);
            protocols[index] = ccd.getDisplay();
            index++;
        }

        return protocols;
    }

	
	/**
	 * Prints the loaded groups. Exits with status 0 even when loading failed.
	 */
	public static void main(String[] args){
		
		try {
			Collection<Map<String,CipherConfigDef>> defs = getConfigDefs();
			
			int index = 1;
			
			for (Map<String,CipherConfigDef> def: defs) {
			
				System.out.println("protocol[" + index + "]");
				
				ArrayList<CipherConfigDef> defs2 = new ArrayList<CipherConfigDef>();
				defs2.addAll(def.values());
				int index1 = 1;
				for (CipherConfigDef cipher: defs2){
					System.out.println("CipherConfigDef[" + index1 + "]");
					System.out.println("  display   = " + cipher.getDisplay());
					System.out.println("  value   = " + cipher.getValue());
					System.out.println("  ciphers   = " + cipher.getCiphers());
					index1++;
				}
				index++;
			}
			
		} catch (Throwable e) {
		 		e.printStackTrace();
		}
		System.exit(0);
	}

	
}
