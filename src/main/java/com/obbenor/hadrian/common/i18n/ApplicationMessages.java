package com.obbenor.hadrian.common.i18n;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The application's texts (product names, version, copyright), from the bundle of the same name.
 */
public class ApplicationMessages {

	private static final String BUNDLE_NAME = "com.obbenor.hadrian.common.i18n.ApplicationMessages";

	/**
	 * @return the text for the key, or the key itself when the bundle lacks it.
	 */
	public static String getString(String key) {
		try {
			return ResourceBundle.getBundle(BUNDLE_NAME).getString(key);
		} catch (MissingResourceException e) {
			return key;
		}
	}
}
