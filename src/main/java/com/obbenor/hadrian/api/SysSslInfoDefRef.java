/*
 * Builds a new instance through fromName, setting its name from the argument.
 */
package com.obbenor.hadrian.api;

public class SysSslInfoDefRef extends AbstractConfigInfo {
    public static SysSslInfoDefRef fromName(String name) {
    	SysSslInfoDefRef ref = new SysSslInfoDefRef();
    	ref.setName(name);
    	return ref;
    }
}
