/*
 * Builds a reference to an account data definition that carries nothing but a name.
 */
package com.obbenor.hadrian.api;

public class CeunixDataDefRef extends AbstractConfigInfo {
    public static CeunixDataDefRef fromName(String name) {
        CeunixDataDefRef obj = new CeunixDataDefRef();
        obj.setName(name);
        
        return obj;
    }

}
