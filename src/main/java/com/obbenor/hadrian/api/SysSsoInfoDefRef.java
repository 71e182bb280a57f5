/*
 * fromName creates an instance, sets the given name, and returns it.
 */
package com.obbenor.hadrian.api;

public class SysSsoInfoDefRef extends AbstractConfigInfo {
    public static SysSsoInfoDefRef fromName(String name) {
    	SysSsoInfoDefRef ref = new SysSsoInfoDefRef();
    	ref.setName(name);
    	return ref;
    }
}
