package com.obbenor.component.common.gui.data;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * An object the admin GUI shows: an id and named attributes. For a wrapped definition bean the
 * attributes are the bean's readable properties, keyed by property name (e.g. "name",
 * "clockSkewMarginSeconds"), with the property values as they are (Long, Boolean, List...).
 * Listeners hear of changed(); setAttribute alone does not notify.
 */
public class GUIObject {

	private String id;
	private final Map<String, Object> attributes = new LinkedHashMap<String, Object>();
	private final List<ChangeListener> listeners = new CopyOnWriteArrayList<ChangeListener>();

	/**
	 * @param attributes copied; null for none
	 */
	public GUIObject(String id, Map<?, ?> attributes) {
		this.id = id;
		if (attributes != null) {
			for (Map.Entry<?, ?> e : attributes.entrySet()) {
				this.attributes.put(String.valueOf(e.getKey()), e.getValue());
			}
		}
	}

	public String getId() {
		return id;
	}

	/**
	 * @return the attribute's value, or null if it has none
	 */
	public Object getAttribute(String name) {
		return attributes.get(name);
	}

	/**
	 * Sets a text attribute; null removes it. Does not notify the listeners.
	 */
	public void setAttribute(String name, String value) {
		if (value == null) {
			attributes.remove(name);
		} else {
			attributes.put(name, value);
		}
	}

	/**
	 * @return the live attribute map
	 */
	public Map<String, Object> getAttributes() {
		return attributes;
	}

	public void addListener(ChangeListener l) {
		if (l != null && !listeners.contains(l)) {
			listeners.add(l);
		}
	}

	public void removeListener(ChangeListener l) {
		listeners.remove(l);
	}

	/**
	 * Tells every listener that this object changed; the event's source is this object.
	 */
	protected void changed() {
		ChangeEvent e = new ChangeEvent(this);
		for (ChangeListener l : listeners) {
			l.stateChanged(e);
		}
	}

	/**
	 * Puts the bean's readable properties (but "class") into the attributes, by property name;
	 * a property that is null, or cannot be read, removes its attribute. Other attributes stay.
	 */
	protected void setBeanAttributes(Object bean) {
		if (bean == null) {
			return;
		}
		try {
			BeanInfo bi = Introspector.getBeanInfo(bean.getClass(), Object.class);
			PropertyDescriptor[] pds = bi.getPropertyDescriptors();
			for (int i = 0; i < pds.length; i++) {
				Method read = pds[i].getReadMethod();
				if (read == null || read.getParameterCount() != 0) {
					continue;
				}
				Object value = null;
				try {
					value = read.invoke(bean);
				} catch (Exception e) {
					value = null;
				}
				if (value == null) {
					attributes.remove(pds[i].getName());
				} else {
					attributes.put(pds[i].getName(), value);
				}
			}
		} catch (java.beans.IntrospectionException e) {
			// no properties to show
		}
	}

	/**
	 * The "name" attribute, else the id (how a list shows the object).
	 */
	public String toString() {
		Object name = attributes.get("name");
		return (name != null) ? name.toString() : String.valueOf(id);
	}
}
