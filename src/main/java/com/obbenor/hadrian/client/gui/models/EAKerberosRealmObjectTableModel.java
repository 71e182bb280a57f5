/*
 * Lists every object of the attached ordered list, since shouldAdd accepts any object once the
 * model has a non-null name, and writes edits back to attributes. With a name set, columns 0 and 1
 * report not editable while other columns defer to the superclass. Column 1 values go to the name
 * attribute and column 2 values to the description. super.setValueAt runs in every case, including
 * null values.
 */
package com.obbenor.hadrian.client.gui.models;

import com.obbenor.component.common.gui.data.GUIObject;
import com.obbenor.component.common.gui.data.OrderedList;
import com.obbenor.component.common.gui.models.GUIObjectTableModel;
import com.obbenor.hadrian.client.gui.proxy.Constants;

public class EAKerberosRealmObjectTableModel extends GUIObjectTableModel implements Constants{
   
	public EAKerberosRealmObjectTableModel(String n) {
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
            if (col == 1) {
				go.setAttribute(XMLTAG_NAME, o.toString());
            }else if (col == 2) {
				Object value  = null;
				value = go.getAttribute(XMLTAG_DESCRIPTION);
                // Written only when absent or a different String; a description that is not a
                // String is left as it is.
                if (value == null || (value instanceof String && !value.equals(o.toString()))) {
                    go.setAttribute(XMLTAG_DESCRIPTION, o.toString());
				} 
            }
        }
        super.setValueAt(o, row, col);
     }
}
