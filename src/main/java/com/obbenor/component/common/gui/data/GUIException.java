package com.obbenor.component.common.gui.data;

import com.obbenor.component.common.gui.util.ResourcesFactory;

/**
 * An error for the admin GUI to show. It holds either a ready message, or a message key (e.g. a
 * server message id such as HAAS005E) with an optional argument, or both; getMessage() prefers
 * the ready message.
 */
public class GUIException extends Exception {

	private static final long serialVersionUID = 1L;

	private String key;
	private String arg;
	private String msg;

	public GUIException() {
	}

	public GUIException(String msg) {
		this.msg = msg;
	}

	/**
	 * @param key the key of the text in the ResourcesFactory bundle
	 * @param arg replaces {0} in that text (e.g. the user id for HAAS005E)
	 */
	public GUIException(String key, String arg) {
		this.key = key;
		this.arg = arg;
	}

	/**
	 * @param msg the message; null is allowed
	 */
	public static GUIException create(String msg) {
		return new GUIException(msg);
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getArg() {
		return arg;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	/**
	 * The message if one was given, else the key's text with {0} replaced by the argument, else
	 * null.
	 */
	public String getMessage() {
		if (msg != null) {
			return msg;
		}
		if (key == null) {
			return null;
		}
		String text = ResourcesFactory.getInstance().getMessageString(key);
		return (arg == null) ? text : text.replace("{0}", arg);
	}
}
