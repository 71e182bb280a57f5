package com.obbenor.hadrian.common.system;

/**
 * The version element exchanged with the server; it carries no properties.
 */
public class Version {

	public Version() {
	}
}
