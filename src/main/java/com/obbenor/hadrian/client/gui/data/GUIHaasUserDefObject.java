package com.obbenor.hadrian.client.gui.data;

import com.obbenor.component.common.gui.data.GUIObject;
import com.obbenor.hadrian.api.HaasUserDef;

/**
 * An administrator user definition for the admin GUI: its attributes are the bean's properties by name.
 */
public class GUIHaasUserDefObject extends GUIObject {

	private HaasUserDef haasUserDef;

	public GUIHaasUserDefObject(HaasUserDef haasUserDef, String id) {
		super(id, null);
		this.haasUserDef = haasUserDef;
		setBeanAttributes(haasUserDef);
	}

	public HaasUserDef getHaasUserDef() {
		return haasUserDef;
	}

	/**
	 * Wraps this bean instead and puts its properties into the attributes; attributes that are
	 * not bean properties (e.g. _clockSkewMarginSeconds) stay. Tells the listeners.
	 */
	public void setHaasUserDef(HaasUserDef haasUserDef) {
		this.haasUserDef = haasUserDef;
		setBeanAttributes(haasUserDef);
		changed();
	}
}
