package com.obbenor.hadrian.common.i18n;

import com.obbenor.component.common.i18n.Message;
import com.obbenor.component.common.util.StringUtil;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * A message known by its id (e.g. ACPT006E); its text comes from the HadrianMessages bundle.
 * An id ending in E is an error, one ending in I information.
 */
public class HadrianMessage implements Message {

	private static final String BUNDLE_NAME = "com.obbenor.hadrian.common.i18n.HadrianMessages";

	private String key;

	public HadrianMessage(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}

	/**
	 * @return the bundle's text for the key, or the key itself when the bundle lacks it.
	 */
	public String getMessage() {
		try {
			return ResourceBundle.getBundle(BUNDLE_NAME).getString(key);
		} catch (MissingResourceException e) {
			return key;
		}
	}

	public boolean equals(Object o) {
		return (o instanceof HadrianMessage) && StringUtil.areEqual(key, ((HadrianMessage) o).key);
	}

	public int hashCode() {
		return (key == null) ? 0 : key.hashCode();
	}
}
