/*
 * Provides one shared status object, created lazily with an empty attribute map. Each attribute
 * change is followed by a changed() call, and both run under the object's lock.
 */
package com.obbenor.hadrian.client.gui.proxy;

import com.obbenor.component.common.gui.data.GUIObject;

import java.util.HashMap;
import java.util.Map;

public class GUIStatus extends GUIObject {

    private static GUIStatus status;

    private GUIStatus(Map attribs) {
        super(null, attribs);
    }

    public static final synchronized GUIStatus getCCStatus() {
        if (status == null) {
            status = new GUIStatus(new HashMap());
        } 
        return status;
    }

    public synchronized void setAttribute(String name, String value) {
        super.setAttribute(name, value);
        changed();
    }
}
