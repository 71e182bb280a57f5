package com.obbenor.hadrian.client.gui.data;

import com.obbenor.component.common.gui.data.GUIObject;
import com.obbenor.hadrian.api.CrlDef;

/**
 * A CRL definition for the admin GUI: its attributes are the bean's properties by name.
 */
public class GUICRLDefObject extends GUIObject {

	private CrlDef crl;

	public GUICRLDefObject(CrlDef crl, String id) {
		super(id, null);
		this.crl = crl;
		setBeanAttributes(crl);
	}

	public CrlDef getCrl() {
		return crl;
	}

	/**
	 * Wraps this bean instead and puts its properties into the attributes; attributes that are
	 * not bean properties (e.g. _clockSkewMarginSeconds) stay. Tells the listeners.
	 */
	public void setCrl(CrlDef crl) {
		this.crl = crl;
		setBeanAttributes(crl);
		changed();
	}
}
