/*
 * Config object holding just a name, built by fromName.
 */
package com.obbenor.hadrian.api;

public class CrlDefRef extends AbstractConfigInfo {
    public static CrlDefRef fromName(String name) {
    	CrlDefRef ref = new CrlDefRef();
    	ref.setName(name);
    	return ref;
    }
}
