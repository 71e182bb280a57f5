/*
 * Config object carrying only a name, created through fromName.
 */
package com.obbenor.hadrian.api;

public class ConnectionDefRef extends AbstractConfigInfo {
    public static ConnectionDefRef fromName(String name) {
    	ConnectionDefRef ref = new ConnectionDefRef();
    	ref.setName(name);
    	return ref;
    }
}
