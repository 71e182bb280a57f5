package com.obbenor.component.common.gui.models;

import com.obbenor.component.common.gui.data.GUIObject;
import com.obbenor.component.common.gui.data.OrderedList;
import com.obbenor.component.common.gui.util.ResourcesFactory;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.AbstractTableModel;

/**
 * A table of GUI objects, one per row: the objects of an ordered list that shouldAdd accepts, in
 * the list's order. The table follows the list: each replaceList of it reloads the rows.
 * <p>
 * Each column shows one attribute of the row object. The attribute keys come from
 * {@link #setColumnKeys}, or else from the ResourcesFactory text "&lt;class simple name&gt;.columns"
 * (comma-separated, looked up for the class and then its superclasses); the key "_row" is the
 * row number, from 1. A column's header is the text "column.&lt;key&gt;", or the key.
 * <p>
 * Cells are read-only here; subclasses open columns and write the attributes in setValueAt,
 * then call this setValueAt, which tells the table's listeners. No window is needed.
 */
public abstract class GUIObjectTableModel extends AbstractTableModel implements ChangeListener {

	private static final long serialVersionUID = 1L;

	/** The column key showing the row number. */
	public static final String ROW_NUMBER = "_row";

	protected OrderedList orderedList;

	private final String name;
	private List<GUIObject> rows = new ArrayList<GUIObject>();
	private String[] columnKeys;

	/**
	 * @param name the table's name (subclasses choose their rows by it); null allowed
	 */
	public GUIObjectTableModel(String name) {
		this.name = name;
		this.columnKeys = defaultColumnKeys();
	}

	public String getName() {
		return name;
	}

	/**
	 * Shows the list's objects and follows its changes.
	 */
	public void setOrderedList(OrderedList l) {
		if (orderedList != null && orderedList != l) {
			orderedList.removeListener(this);
		}
		orderedList = l;
		if (l == null) {
			setObjectList(null);
			return;
		}
		orderedList.addListener(this);
		setObjectList(l.getObjectArray());
	}

	public OrderedList getOrderedList() {
		return orderedList;
	}

	/**
	 * Makes the GUI objects among the given ones that shouldAdd accepts the rows, in order, and
	 * tells the table's listeners.
	 */
	public void setObjectList(Object[] objects) {
		List<GUIObject> l = new ArrayList<GUIObject>();
		if (objects != null) {
			for (int i = 0; i < objects.length; i++) {
				if (objects[i] instanceof GUIObject && shouldAdd((GUIObject) objects[i])) {
					l.add((GUIObject) objects[i]);
				}
			}
		}
		rows = l;
		fireTableDataChanged();
	}

	/**
	 * Whether the object becomes a row; here every object does.
	 */
	public boolean shouldAdd(GUIObject object) {
		return true;
	}

	/**
	 * @return the row's object, or null for a row the table does not have
	 */
	public Object getObject(int row) {
		List<GUIObject> r = rows;
		return (row >= 0 && row < r.size()) ? r.get(row) : null;
	}

	/**
	 * Reloads the rows when the shown ordered list tells of a change.
	 */
	public void stateChanged(ChangeEvent e) {
		if (orderedList != null && e.getSource() == orderedList) {
			setObjectList(orderedList.getObjectArray());
		}
	}

	public String[] getColumnKeys() {
		return columnKeys.clone();
	}

	/**
	 * @param keys the attribute key of each column (null: no columns)
	 */
	public void setColumnKeys(String[] keys) {
		columnKeys = (keys == null) ? new String[0] : keys.clone();
		fireTableStructureChanged();
	}

	public int getRowCount() {
		return rows.size();
	}

	public int getColumnCount() {
		return columnKeys.length;
	}

	public String getColumnName(int col) {
		if (col < 0 || col >= columnKeys.length) {
			return super.getColumnName(col);
		}
		String key = "column." + columnKeys[col];
		String text = ResourcesFactory.getInstance().getMessageString(key);
		return text.equals(key) ? columnKeys[col] : text;
	}

	/**
	 * @return the row object's attribute for the column (the row number for "_row"), or null
	 */
	public Object getValueAt(int row, int col) {
		Object o = getObject(row);
		if (!(o instanceof GUIObject) || col < 0 || col >= columnKeys.length) {
			return null;
		}
		if (ROW_NUMBER.equals(columnKeys[col])) {
			return Integer.valueOf(row + 1);
		}
		return ((GUIObject) o).getAttribute(columnKeys[col]);
	}

	/**
	 * Tells the table's listeners that the cell changed; subclasses write the value first.
	 */
	public void setValueAt(Object value, int row, int col) {
		if (row >= 0 && row < getRowCount()) {
			fireTableCellUpdated(row, col);
		}
	}

	private String[] defaultColumnKeys() {
		ResourcesFactory rf = ResourcesFactory.getInstance();
		for (Class<?> c = getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			String key = c.getSimpleName() + ".columns";
			String text = rf.getMessageString(key);
			if (!text.equals(key)) {
				String[] keys = text.split(",");
				for (int i = 0; i < keys.length; i++) {
					keys[i] = keys[i].trim();
				}
				return keys;
			}
		}
		return new String[0];
	}
}
