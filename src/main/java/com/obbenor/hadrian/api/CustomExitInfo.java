/*
 * Describes one custom exit by its class name, an enabled flag and a set of properties. Equality
 * compares all three, and the hash uses the class name alone.
 */
package com.obbenor.hadrian.api;

import com.obbenor.component.common.util.StringUtil;
import com.obbenor.hadrian.common.util.ToString;

import java.util.Properties;

/**
 * The custom exit a definition runs: its class name, whether it is enabled, and its properties
 * (CmdLine, FileName, FileFormat, ...).
 */
public class CustomExitInfo implements Cloneable {

    private String className;
    /**
     * This is a Boolean rather than a boolean, so it may be null as well as true or false.
     */
    private Boolean enabled;
    private Properties properties;

    public CustomExitInfo() {
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public Properties getProperties() {
        return properties;
    }

    public void setProperties(Properties properties) {
        this.properties = properties;
    }

    /**
     * A shallow copy: the properties are the same object until the caller copies them.
     */
    public Object clone() {
        // The class implements Cloneable, so Object.clone does not throw here and the catch branch
        // is not reached.
        try {
            return super.clone();
        }
        catch (CloneNotSupportedException e) {
            return null;
        }
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CustomExitInfo)) {
            return false;
        }
        CustomExitInfo other = (CustomExitInfo) obj;
        return StringUtil.areEqual(className, other.className) &&
            StringUtil.areEqual(enabled, other.enabled) &&
            StringUtil.areEqual(properties, other.properties);
    }

    /**
     * Objects that are equal in all three fields share a class name, so a hash built from the
     * class name alone agrees with equals. A null class name gives 0.
     */
    public int hashCode() {
        return className == null ? 0 : className.hashCode();
    }

    public String toString() {
        return ToString.byGetters(this);
    }
}
