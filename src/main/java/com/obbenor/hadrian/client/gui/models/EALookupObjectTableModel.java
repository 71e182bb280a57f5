/*
 * Lists every object of the attached ordered list once the model has a non-null name, and writes
 * edits back as attributes. With a name set, columns 0 and 1 report not editable while others
 * defer to the superclass. Column 0 edits set the name attribute and column 1 edits set the
 * literal "attribute" key, which has no constant in Constants.
 */
package com.obbenor.hadrian.client.gui.models;

import com.obbenor.component.common.gui.data.GUIObject;
import com.obbenor.component.common.gui.data.OrderedList;
import com.obbenor.component.common.gui.models.GUIObjectTableModel;
import com.obbenor.hadrian.client.gui.proxy.Constants;

public class EALookupObjectTableModel extends GUIObjectTableModel implements Constants{
   
	public EALookupObjectTableModel(String n) {
        super(n);
	}

    public void setOrderedList(OrderedList l) {
        orderedList = l;
        orderedList.addListener(this);
        setObjectList(l.getObjectArray());
    }

    public boolean shouldAdd(GUIObject object) {
        boolean bl = false;
        String name = getName();
        if (name != null) { 
			bl = true;
        }
        return bl;
    }
    
    public boolean isCellEditable(int row, int col) {
    	String name = getName();
        if ( name != null ){ 
            if ( col == 0 || col == 1 ) return false ;
        }
        return super.isCellEditable(row, col);
    }

    public void setValueAt(Object o, int row, int col) {       
        Object lo = getObject(row);

		if ( lo instanceof GUIObject  && o != null)
		{
			GUIObject go = (GUIObject) lo;
            if (col == 0) {
				go.setAttribute(XMLTAG_NAME, o.toString());
            }else if (col == 1) {
				Object value  = null;
				value = go.getAttribute("attribute");
                // Only an absent value or a different String is replaced. super.setValueAt still
                // runs afterwards, and a null edit changes no attribute.
                if (value == null || (value instanceof String && !value.equals(o.toString()))) {
                    go.setAttribute("attribute", o.toString());
				} 
            }
        }
        super.setValueAt(o, row, col);
     }
}
