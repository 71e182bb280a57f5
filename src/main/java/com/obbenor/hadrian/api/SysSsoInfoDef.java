/*
 * Keeps the single sign-on settings as one Properties object. Equality adds a comparison of those
 * properties to the inherited check.
 */
package com.obbenor.hadrian.api;

import com.obbenor.component.common.util.StringUtil;

import java.util.Properties;

/**
 * The system's single sign-on settings (defSsoInfo), as properties.
 */
public class SysSsoInfoDef extends AbstractConfigInfo {

    /**
     * The object is stored and returned by reference, so changes made through the getter alter
     * this definition.
     */
    private Properties properties;

    public Properties getProperties() {
        return properties;
    }

    public void setProperties(Properties properties) {
        this.properties = properties;
    }

    public boolean equals(Object obj) {
        if (!super.equals(obj) || !(obj instanceof SysSsoInfoDef)) {
            return false;
        }
        return StringUtil.areEqual(properties, ((SysSsoInfoDef) obj).properties);
    }
}
