/*
 * Filters and edits certificate-extension rows for one of two tables, picked by the constructor's
 * name: EXT_SUPPORTED keeps objects whose name attribute is in supNames, EXT_CUSTOM keeps all
 * others, and any other name keeps none. setOrderedList attaches the data by listening on the list
 * and loading its array. Edits in columns 1 to 4 set the oid, name, allowed and required
 * attributes and then go to the superclass. A rename also rebuilds the properties from the
 * metadata defaults.
 */
package com.obbenor.hadrian.client.gui.models;

import com.obbenor.component.common.gui.data.GUIObject;
import com.obbenor.component.common.gui.data.OrderedList;
import com.obbenor.component.common.gui.models.GUIObjectTableModel;
import com.obbenor.hadrian.api.ExtensionMetaData;
import com.obbenor.hadrian.client.gui.data.GUIExtensionDefObject;
import com.obbenor.hadrian.client.gui.proxy.Constants;

import java.util.Iterator;
import java.util.Properties;
import java.util.Set;

public class EACertExtObjectTableModel extends GUIObjectTableModel implements Constants{
   
    public final static String EXT_SUPPORTED = "suptable";
    public final static String EXT_CUSTOM = "custable";

    String supNames[] = GUIExtensionDefObject.supExtNames;
    
	public EACertExtObjectTableModel(String n) {
        super(n);
	}

    public void setOrderedList(OrderedList l) {
        orderedList = l;
        orderedList.addListener(this);
        setObjectList(l.getObjectArray());
    }

    /**
     * A null name attribute fails every test, so it gives false under EXT_SUPPORTED but falls
     * through to true under EXT_CUSTOM. An empty supNames likewise gives false and true.
     */
    public boolean shouldAdd(GUIObject object) {
        boolean bl = false;
        String name = getName();
        if (name != null) { 
            if (name.equals(EXT_SUPPORTED)){ 
                for (int i=0;i<supNames.length;i++ ){
                    if ( object.getAttribute(XMLTAG_NAME) != null && object.getAttribute(XMLTAG_NAME).equals(supNames[i])){ 
                            return true;
                    }
                }
            }else if (name.equals(EXT_CUSTOM)){
                for (int i=0;i<supNames.length;i++ ){
                    if ( object.getAttribute(XMLTAG_NAME) != null && object.getAttribute(XMLTAG_NAME).equals(supNames[i])){ 
                        return false;
                    }
                }
                return true;
            }
        }
        return bl;
    }
    
    /**
     * Listed columns are forced editable. Every other case falls to the superclass, which may also
     * allow edits.
     */
    public boolean isCellEditable(int row, int col) {
    	String name = getName();
        if ( name != null ) { 
            if ( name.equals(EXT_SUPPORTED)){
                if ( col ==3 || col == 4 ) return true;
            } else if ( name.equals(EXT_CUSTOM) ) {
                if ( col !=0 ) return true;
            }
        }
        return super.isCellEditable(row, col);
    }

    public void setValueAt(Object o, int row, int col) {       
        Object lo = getObject(row);

		if ( lo instanceof GUIObject  && o != null)
		{
			GUIObject go = (GUIObject) lo;
            if (col == 1) {
				go.setAttribute(XMLTAG_OID, o.toString());
            }else if (col == 2) {
				Object cname = go.getAttribute(XMLTAG_NAME);
				// The same name, or a name attribute that is not a String, skips the rename and
				// leaves the properties untouched. The casts below require the row to be a
				// GUIExtensionDefObject.
				if (cname == null || (cname instanceof String && !cname.equals(o.toString()))) {
					go.setAttribute(XMLTAG_NAME, o.toString());
					((GUIExtensionDefObject)go).getDef().metaData.setName(o.toString());
	
					ExtensionMetaData emd = ((GUIExtensionDefObject)go).getDef().metaData;
	
					Set keys = emd.getKeys();
					Properties p = (Properties) go.getAttributes().get(XMLTAG_PROPERTIES);
					if (p == null) {
						p = new Properties();
					}
					p.clear();
					Iterator iter = keys.iterator();
					while (iter.hasNext()) {
						Object element = iter.next();
						Object val = ((GUIExtensionDefObject)go).getDef().metaData.getDfltValue(element.toString());
						// Properties is a Hashtable and rejects null values, so a missing default
						// is stored as an empty string.
						p.put(element, val != null ? val : "");
					}
					// Needed when the map was created above; otherwise it puts back the same map,
					// now cleared and refilled.
					go.getAttributes().put(XMLTAG_PROPERTIES, p);
				}
            }else if (col == 3) {
				go.setAttribute(XMLTAG_ALLOWED, o.toString());
            }else if (col == 4) {
				go.setAttribute(XMLTAG_REQUIRED, o.toString());
            }
        }
        super.setValueAt(o, row, col);
     }
}
