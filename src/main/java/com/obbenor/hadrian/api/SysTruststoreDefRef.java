/*
 * fromName constructs a new instance, sets its name to the argument, returns it.
 */
package com.obbenor.hadrian.api;

public class SysTruststoreDefRef extends AbstractConfigInfo {
    public static SysTruststoreDefRef fromName(String name) {
    	SysTruststoreDefRef ref = new SysTruststoreDefRef();
    	ref.setName(name);
    	return ref;
    }
}
