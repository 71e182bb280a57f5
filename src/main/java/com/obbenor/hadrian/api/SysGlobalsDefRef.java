/*
 * fromName returns a new instance whose name is set to the argument.
 */
package com.obbenor.hadrian.api;

public class SysGlobalsDefRef extends AbstractConfigInfo {
    public static SysGlobalsDefRef fromName(String name) {
    	SysGlobalsDefRef ref = new SysGlobalsDefRef();
    	ref.setName(name);
    	return ref;
    }
}
