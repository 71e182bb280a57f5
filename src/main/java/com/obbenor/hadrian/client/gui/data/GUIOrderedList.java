package com.obbenor.hadrian.client.gui.data;

import com.obbenor.component.common.gui.data.OrderedList;

/**
 * The ordered list of one definition kind, named by the kind's prefix (e.g. "certvaldef",
 * "haasUserDef"; see Constants.PREFIX_*).
 */
public class GUIOrderedList extends OrderedList {

	public GUIOrderedList(String prefix) {
		super(prefix);
	}

	public String getPrefix() {
		return getName();
	}
}
