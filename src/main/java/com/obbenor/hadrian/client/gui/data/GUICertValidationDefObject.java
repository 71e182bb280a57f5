package com.obbenor.hadrian.client.gui.data;

import com.obbenor.component.common.gui.data.GUIObject;
import com.obbenor.hadrian.api.CertValidationDef;

/**
 * A certificate validation definition for the admin GUI: its attributes are the bean's properties by name.
 */
public class GUICertValidationDefObject extends GUIObject {

	private CertValidationDef cvd;

	public GUICertValidationDefObject(CertValidationDef cvd, String id) {
		super(id, null);
		this.cvd = cvd;
		setBeanAttributes(cvd);
	}

	public CertValidationDef getCvd() {
		return cvd;
	}

	/**
	 * Wraps this bean instead and puts its properties into the attributes; attributes that are
	 * not bean properties (e.g. _clockSkewMarginSeconds) stay. Tells the listeners.
	 */
	public void setCvd(CertValidationDef cvd) {
		this.cvd = cvd;
		setBeanAttributes(cvd);
		changed();
	}
}
