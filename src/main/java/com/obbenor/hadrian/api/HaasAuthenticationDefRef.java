/*
 * A bare AbstractConfigInfo subtype; fromName returns a new instance with only its inherited name
 * set.
 */
package com.obbenor.hadrian.api;

public class HaasAuthenticationDefRef extends AbstractConfigInfo {
	public static HaasAuthenticationDefRef fromName(String name) {
	    HaasAuthenticationDefRef ref = new HaasAuthenticationDefRef();
	    ref.setName(name);
	    return ref;
	}
}
