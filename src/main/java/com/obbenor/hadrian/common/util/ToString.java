package com.obbenor.hadrian.common.util;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Generic utility for building the toString() methods for objects. 
 */
public class ToString
{
    /**
     * Separator used between properties when the multi-line layout is chosen.
     */
    static final String newLine = System.getProperty("line.separator");
    
    /** 
     * Uses the JavaBeans introspector to find the getters and then builds a form
     * like: 
     * java.lang.Object: [
     *   firstProperty=first value 
     *   secondProperty=second value
     *   ]
     * Calls toString() on each property value.
     * Note that the content may be on one line if the properties only contain primitives / simple types.
     */
    public static String byGetters(Object o) {
        // Any property other than class, including a write-only one, can set hasComplex, but
        // only readable properties other than class are printed.
        Class klass = o.getClass();
        try {

            BeanInfo bi = Introspector.getBeanInfo(klass);
            PropertyDescriptor[] thePds = bi.getPropertyDescriptors();
            // Sorting works on this copy, so the array returned by the BeanInfo keeps its own
            // order.
            PropertyDescriptor[] pds = new PropertyDescriptor[thePds.length];
            for (int i = 0; i < thePds.length; i++) pds[i] = thePds[i];
            // Sort order: the "name" property first, then primitives, then Strings, then
            // everything else. Ties are broken alphabetically, for example name, age (int), title
            // (String), address (object).
            Arrays.sort(pds, new Comparator() {
                public int compare(Object o1, Object o2) {
                    int rating1 = rate((PropertyDescriptor) o1);
                    int rating2 = rate((PropertyDescriptor) o2);
                    if (rating1 == rating2) {
                        String name1 = ((PropertyDescriptor) o1).getName();
                        String name2 = ((PropertyDescriptor) o2).getName();
                        return name1.compareTo(name2);
                    }
                    return (rating1 < rating2) ? -1 : 1;
                }
                private int rate(PropertyDescriptor pd) {
                    if ("name".equals(pd.getName())) return 0;
                    Class klass = pd.getPropertyType();
                    if (klass.isPrimitive()) return 1;
                    if (klass.equals(String.class)) return 2;
                    return 10;
                }
            });
            StringBuffer sb = new StringBuffer();
            boolean first = true;
            boolean hasComplex = false;
            for (int i = 0; i < pds.length; i++) {
                // The class property is never printed, so it does not count as complex.
                Class propertyType = pds[i].getPropertyType();
                if (!"class".equals(pds[i].getName()) && !propertyType.isPrimitive() && !propertyType.equals(String.class)) {
                    hasComplex = true;
                }
            }
            for (int i = 0; i < pds.length; i++) {

                PropertyDescriptor pd = pds[i];
                String mName = pd.getName();
                Method getter = pd.getReadMethod();
                // Only String values of matching properties are masked; other types print through
                // toString().
                boolean ispwd = mName.indexOf("password") > -1 ||
                	mName.indexOf("Password") > -1 ||
                	mName.indexOf("PASSWORD") > -1 ||
                	mName.indexOf("pswd") > -1 ||
                	mName.indexOf("PSWD") > -1 ||
                	mName.indexOf("Pswd") > -1 ||
                	mName.indexOf("PWD") > -1 ||
                	mName.indexOf("Pwd") > -1 ||
                	mName.indexOf("pwd") > -1;

                if (getter == null) continue; // write-only properties have no getter
                if (mName.equals("class")) continue;

                Object retObj = getter.invoke(o);
                String value;
                if (retObj instanceof String) {
                    value = ispwd ? "****************" : (String) retObj;
                } else if (retObj == null) {
                    value = "<null>";
                } else {
                    try {
                        // A failing toString() on one property is written into the output instead
                        // of aborting the whole call.
                        value = retObj.toString();
                    } catch (Exception e) {
                        value = "<toString exception: " + e + ">";
                    }
                }
                
                // The single-line form looks like "[a=1, b=x]". The multi-line form puts "[" and
                // each property on its own line, indented by two spaces.
                if (first) {
                    first = false;
                    sb.append(hasComplex ? 
                      newLine + "[" + newLine + "  " : "[");
                } else {
                    sb.append(hasComplex ? newLine + "  " : ", ");
                }
                sb.append(mName);
                sb.append("=");
                sb.append(value);
            }
            // With no printable properties no brackets are written, and the result is just
            // "ClassName: ".
            if (!first) {
                sb.append(hasComplex ? newLine + "]" : "]");
            }
            sb.insert(0, klass.getName() + ": ");
            return sb.toString();
        } catch(Exception e) {
            // Introspection failures and exceptions thrown by getters surface as an unchecked
            // exception.
            throw new RuntimeException("Problem with reflection based toString()", e);
        }
        
    }

    
    
}
