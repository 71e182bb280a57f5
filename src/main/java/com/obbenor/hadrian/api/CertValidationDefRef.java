/*
 * Builds a reference to a validation definition that carries nothing but a name.
 */
package com.obbenor.hadrian.api;

public class CertValidationDefRef extends AbstractConfigInfo {
    public static CertValidationDefRef fromName(String name) {
        CertValidationDefRef obj = new CertValidationDefRef();
        obj.setName(name);
        
        return obj;
    }
}
