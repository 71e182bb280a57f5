package com.obbenor.hadrian.common.logging;

import java.util.Iterator;
import java.util.List;
import java.util.Properties;

/**
 * Writes audit data as XML elements with escaped text. A null value writes nothing.
 */
public class AuditLogRendererUtil {

	/**
	 * Writes &lt;tag&gt;value&lt;/tag&gt;.
	 */
	public static void renderItem(StringBuffer sb, String tag, Object value) {
		if (value == null) {
			return;
		}
		sb.append("<").append(tag).append(">");
		sb.append(escape(value.toString()));
		sb.append("</").append(tag).append(">\n");
	}

	/**
	 * Writes the list under listTag, each entry as an itemTag element.
	 */
	public static void renderList(StringBuffer sb, String listTag, String itemTag, List list) {
		if (list == null) {
			return;
		}
		sb.append("<").append(listTag).append(">\n");
		for (Iterator iter = list.iterator(); iter.hasNext();) {
			renderItem(sb, itemTag, iter.next());
		}
		sb.append("</").append(listTag).append(">\n");
	}

	/**
	 * Writes the properties under tag, each as an itemTag element holding its name and value.
	 */
	public static void renderProperties(StringBuffer sb, String tag, String itemTag,
			String nameTag, String valueTag, Properties props) {
		if (props == null) {
			return;
		}
		sb.append("<").append(tag).append(">\n");
		for (Iterator iter = props.keySet().iterator(); iter.hasNext();) {
			Object name = iter.next();
			sb.append("<").append(itemTag).append(">\n");
			renderItem(sb, nameTag, name);
			renderItem(sb, valueTag, props.get(name));
			sb.append("</").append(itemTag).append(">\n");
		}
		sb.append("</").append(tag).append(">\n");
	}

	private static String escape(String s) {
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '&': sb.append("&amp;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&apos;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}
}
