/*
 * A bare AbstractConfigInfo subtype; fromName returns a new instance with only its inherited name
 * set.
 */
package com.obbenor.hadrian.api;

public class HaasUserDefRef extends AbstractConfigInfo { 
	public static HaasUserDefRef fromName(String name) {
	    HaasUserDefRef ref = new HaasUserDefRef();
	    ref.setName(name);
	    return ref;
	}
}
