package com.obbenor.hadrian.client.gui.data;

import com.obbenor.component.common.gui.data.GUIObject;
import com.obbenor.hadrian.api.AuthenticationDef;

/**
 * An authentication definition (any kind) for the admin GUI: its attributes are the bean's properties by name.
 */
public class GUIAuthenDefObject extends GUIObject {

	private AuthenticationDef adef;

	public GUIAuthenDefObject(AuthenticationDef adef, String id) {
		super(id, null);
		this.adef = adef;
		setBeanAttributes(adef);
	}

	public AuthenticationDef getAdef() {
		return adef;
	}

	/**
	 * Wraps this bean instead and puts its properties into the attributes; attributes that are
	 * not bean properties (e.g. _clockSkewMarginSeconds) stay. Tells the listeners.
	 */
	public void setAdef(AuthenticationDef adef) {
		this.adef = adef;
		setBeanAttributes(adef);
		changed();
	}
}
