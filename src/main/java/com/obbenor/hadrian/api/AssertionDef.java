/*
 * A definition holding an assertion string, whose equality adds that string to AbstractDef's
 * equality.
 */
package com.obbenor.hadrian.api;

import com.obbenor.component.common.util.StringUtil;

public class AssertionDef extends AbstractDef {

	private String assertion;
	
	public String getAssertion() {
		return assertion;
	}

	public void setAssertion(String assertion) {
		this.assertion = assertion;
	}

	public static AssertionDef makeDefaultInstance() {
		return new AssertionDef();
	}

	public boolean equals (Object obj) {
		// The cast assumes super.equals has already returned false for objects that are not
		// AssertionDef.
		if (!super.equals(obj))
			return false;
		AssertionDef oth = (AssertionDef) obj;
		if ( StringUtil.areEqual(assertion, oth.assertion) )
			return true;
		return false;
	}

}
