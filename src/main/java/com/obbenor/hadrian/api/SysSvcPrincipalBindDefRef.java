/*
 * Each fromName call returns a separate new instance named by the argument passed.
 */
package com.obbenor.hadrian.api;

public class SysSvcPrincipalBindDefRef extends AbstractConfigInfo {
    public static SysSvcPrincipalBindDefRef fromName(String name) {
    	SysSvcPrincipalBindDefRef ref = new SysSvcPrincipalBindDefRef();
    	ref.setName(name);
    	return ref;
    }
}
