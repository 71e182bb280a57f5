/*
 * Refers to an accepter definition by name alone. fromName builds one with only the name set.
 */
package com.obbenor.hadrian.api;

public class AccepterDefinitionRef extends AbstractConfigInfo {
	public static AccepterDefinitionRef fromName(String name) {
		AccepterDefinitionRef ref = new AccepterDefinitionRef();
		ref.setName(name);
		return ref;
	}
}
