package com.obbenor.component.haas.xml;

import com.obbenor.hadrian.api.HaasUserDef;
import com.obbenor.hadrian.api.HaasUserDefRef;
import com.obbenor.hadrian.common.xml.DefaultConverter;
import com.obbenor.hadrian.common.xml.PropertiesMapping;

/**
 * 
 * XML Converter class to allow marshalling and unmarshalling between a
 * HaasUserDef and its XML representation.
 * 
 */
public class HaasUserDefConverter extends DefaultConverter
{
    /**
     * Constructor. Add any supported classes here.
     */
    public HaasUserDefConverter()
    {
        // Supported class and element name tie this converter to HaasUserDef and the haasUserDef
        // element.
        super();
        addSupportedClass(HaasUserDef.class);
        addSupportedElement("haasUserDef");
       
        // A reference element can be unmarshalled as a HaasUserDefRef
        setUnmarshallRefClass(HaasUserDefRef.class);
        
        PropertiesMapping pm;
        // The password and passphrase values are written as CDATA sections.
        addCDataElement("password");
        addCDataElement("passphrase");
         
        // Maps the bean's properties field to a properties element in the XML.
        pm = new PropertiesMapping();
        pm.setBeanName("properties");
        pm.setXmlName("properties");
        addPropertiesMapping(pm);
    }
}
