package com.obbenor.hadrian.api;

import com.obbenor.component.common.util.StringUtil;

/**
 * Base of the nested definitions (queries, assertions): a description.
 */
public abstract class AbstractDef {

    protected String description;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Objects of other classes are never equal, so subclasses may cast after this check.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || obj.getClass() != getClass()) {
            return false;
        }
        return StringUtil.areEqual(description, ((AbstractDef) obj).description);
    }

    public int hashCode() {
        return description == null ? 0 : description.hashCode();
    }
}
