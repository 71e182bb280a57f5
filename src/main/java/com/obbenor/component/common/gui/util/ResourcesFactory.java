package com.obbenor.component.common.gui.util;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The texts of the admin GUI's back end (progress and error messages, table columns), from the
 * bundle com.obbenor.component.common.gui.util.Resources. One shared instance.
 */
public class ResourcesFactory {

	private static final String BUNDLE_NAME = "com.obbenor.component.common.gui.util.Resources";

	private static final ResourcesFactory instance = new ResourcesFactory();

	private final ResourceBundle bundle;

	private ResourcesFactory() {
		ResourceBundle b = null;
		try {
			b = ResourceBundle.getBundle(BUNDLE_NAME);
		} catch (MissingResourceException e) {
			// no bundle: every key stands for itself
		}
		bundle = b;
	}

	public static ResourcesFactory getInstance() {
		return instance;
	}

	/**
	 * Never throws: null gives "", a key the bundle lacks (including "") gives the key itself.
	 */
	public String getMessageString(String key) {
		if (key == null) {
			return "";
		}
		if (bundle == null || key.length() == 0) {
			return key;
		}
		try {
			return bundle.getString(key);
		} catch (MissingResourceException e) {
			return key;
		}
	}
}
