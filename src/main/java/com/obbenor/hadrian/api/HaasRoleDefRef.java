/*
 * A bare AbstractConfigInfo subtype; fromName returns a new instance with only its inherited name
 * set.
 */
package com.obbenor.hadrian.api;

public class HaasRoleDefRef extends AbstractConfigInfo { 
	public static HaasRoleDefRef fromName(String name) {
	    HaasRoleDefRef ref = new HaasRoleDefRef();
	    ref.setName(name);
	    return ref;
	}
}
