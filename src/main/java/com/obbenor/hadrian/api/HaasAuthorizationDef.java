/*
 * Adds a permissions list to AbstractConfigInfo and extends equality to cover that list.
 */
package com.obbenor.hadrian.api;

import com.obbenor.component.common.util.StringUtil;

import java.util.List;

public class HaasAuthorizationDef extends AbstractConfigInfo {

	private List permissions;
	
	public List getPermissions() {
		return permissions;
	}


	public void setPermissions(List permissions) {
		this.permissions = permissions;
	}


	public boolean equals(Object obj) {
		// Inherited equality is checked first, so the instanceof test and the list comparison run
		// only after AbstractConfigInfo.equals has passed.
		if (!super.equals(obj)) {
			return false;
		}

		if (!(obj instanceof HaasAuthorizationDef)) {
			return false;
		}

		HaasAuthorizationDef other = (HaasAuthorizationDef)obj;
		return
			StringUtil.areEqual(this.permissions, 	     other.permissions);
	}


}
