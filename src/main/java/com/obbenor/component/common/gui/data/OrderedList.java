package com.obbenor.component.common.gui.data;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A named list of GUI objects (children) in the order they were given, with listeners (e.g. the
 * table models showing it). The list object lives as long as its holder: replaceList changes its
 * children, never the list, so whoever holds it sees the new contents.
 */
public class OrderedList {

	private final String name;
	private final List<Object> children = new ArrayList<Object>();
	private final List<ChangeListener> listeners = new CopyOnWriteArrayList<ChangeListener>();

	public OrderedList(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * @return the live list of children
	 */
	public List<Object> getChildren() {
		return children;
	}

	/**
	 * @return the children at this moment, as a new array
	 */
	public synchronized Object[] getObjectArray() {
		return children.toArray();
	}

	/**
	 * @return the first child that is a GUIObject whose "name" attribute equals name, or null
	 */
	public synchronized Object get(Object name) {
		if (name == null) {
			return null;
		}
		for (Object o : children) {
			if (o instanceof GUIObject && name.equals(((GUIObject) o).getAttribute("name"))) {
				return o;
			}
		}
		return null;
	}

	/**
	 * Makes the given objects, in their order, the children of this same list (null: none), then
	 * tells the listeners.
	 */
	public void replaceList(List<?> list) {
		List<Object> copy = (list == null) ? new ArrayList<Object>() : new ArrayList<Object>(list);
		synchronized (this) {
			children.clear();
			children.addAll(copy);
		}
		changed();
	}

	/**
	 * Adds a listener once; it hears of every replaceList.
	 */
	public void addListener(ChangeListener l) {
		if (l != null && !listeners.contains(l)) {
			listeners.add(l);
		}
	}

	public void removeListener(ChangeListener l) {
		listeners.remove(l);
	}

	/**
	 * Tells every listener that the children changed; the event's source is this list.
	 */
	protected void changed() {
		ChangeEvent e = new ChangeEvent(this);
		for (ChangeListener l : listeners) {
			l.stateChanged(e);
		}
	}
}
