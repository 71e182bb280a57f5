package com.obbenor.hadrian.client.gui.data;

import com.obbenor.component.common.gui.data.GUIObject;
import com.obbenor.hadrian.api.ConnectionDef;

/**
 * A connection definition (any kind) for the admin GUI: its attributes are the bean's properties by name.
 */
public class GUIConnectionDefObject extends GUIObject {

	private ConnectionDef conDef;

	public GUIConnectionDefObject(ConnectionDef conDef, String id) {
		super(id, null);
		this.conDef = conDef;
		setBeanAttributes(conDef);
	}

	public ConnectionDef getConDef() {
		return conDef;
	}

	/**
	 * Wraps this bean instead and puts its properties into the attributes; attributes that are
	 * not bean properties (e.g. _clockSkewMarginSeconds) stay. Tells the listeners.
	 */
	public void setConDef(ConnectionDef conDef) {
		this.conDef = conDef;
		setBeanAttributes(conDef);
		changed();
	}
}
