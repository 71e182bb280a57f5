package com.obbenor.hadrian.client.gui.data;

import com.obbenor.component.common.gui.data.GUIObject;
import com.obbenor.hadrian.api.HaasRoleDef;

/**
 * An administrator role definition for the admin GUI: its attributes are the bean's properties by name.
 */
public class GUIHaasRoleDefObject extends GUIObject {

	private HaasRoleDef haasRoleDef;

	public GUIHaasRoleDefObject(HaasRoleDef haasRoleDef, String id) {
		super(id, null);
		this.haasRoleDef = haasRoleDef;
		setBeanAttributes(haasRoleDef);
	}

	public HaasRoleDef getHaasRoleDef() {
		return haasRoleDef;
	}

	/**
	 * Wraps this bean instead and puts its properties into the attributes; attributes that are
	 * not bean properties (e.g. _clockSkewMarginSeconds) stay. Tells the listeners.
	 */
	public void setHaasRoleDef(HaasRoleDef haasRoleDef) {
		this.haasRoleDef = haasRoleDef;
		setBeanAttributes(haasRoleDef);
		changed();
	}
}
