package com.obbenor.component.haas.xml;

import com.obbenor.hadrian.api.HaasUserDefRef;
import com.obbenor.hadrian.api.HaasUserDefRefs;
import com.obbenor.hadrian.common.xml.AbstractConverter;

import java.util.Iterator;
import java.util.List;

import org.jdom.Attribute;
import org.jdom.Element;

/**
 * 
 * XML Converter class to allow marshalling and unmarshalling between a
 * HaasUserDefRefs and its XML representation.
 * 
 */
public class HaasUserDefRefsConverter extends AbstractConverter
{   
    //String constants for this converters supported element name
    private static final String ROOT_ELEMENT = "haasUserDefs";
    /**
     * Child element name for one user reference, shared by marshall and unmarshall.
     */
    private static final String USERDEF = "haasUserDef";
    private static final String NAME = "name";
    
    /**
     * Constructor. Add supported class and element here
     */
    public HaasUserDefRefsConverter()
    {
        // Let the superclass know which class and element this converter supports.
        addSupportedClass(HaasUserDefRefs.class);
        // Registers the root element name handled here; marshall writes the same name.
        addSupportedElement(ROOT_ELEMENT);
    }

    /**
     * Converts an object to its XML representation 
     * 
     * @param object Mandatory. The object to marshall
     * 
     * @return String. The XML representation
     */
    public String marshall(Object object)
    {
        validateMarshall(object);
        StringBuffer sb = new StringBuffer();
        // The root element is always written, so null, empty or foreign input still gives an empty
        // haasUserDefs element.
        sb.append("<").append(ROOT_ELEMENT).append(">\n");
        sb.append(marshallHelperForListObject(object));
        sb.append("</").append(ROOT_ELEMENT).append(">\n");
        return sb.toString();
    }
    
    /**
     * Unmarshall the content of a HaasUserDefRefs into a HaasUserDefRefs bean.
     * 
     * @param root Mandatory. The XML representation from which to fill the bean
     * 
     * @return Object. Returns the bean filled with data
     */
    public Object unmarshall(Element root)
    {
        // The root element's name serves as the class name for the superclass check.
        String className = root.getName();
        validateUnmarshall(className);
        
        HaasUserDefRefs result = new HaasUserDefRefs();
        unmarshallHaasUserDefRefsIntoBean(root, result);
        // Runs after the bean is filled; at present the check does nothing.
        validateHaasUserDefRefs(result);
        return result;        
    }

    /**
     * Fill in rest of result Object passed in with elements from root node.
     * 
     * @param root Mandatory. XML representation
     * 
     * @param result Mandatory. The bean to fill with data
     */
    public void unmarshallHaasUserDefRefsIntoBean(Element root, Object result)
    {
        // Only children named haasUserDef are read; any other child is skipped. Order follows the
        // document.
        List children = root.getChildren();
        Iterator itor = children.iterator();
        while (itor.hasNext()) {
            Object node = itor.next();
            Element elem = (Element)node;
            String elementName = elem.getName();
            
            if (elementName.equals(USERDEF)) {
                unmarshallAttributesIntoBean(elem, result);
            }
            
        }
    }
    
    /**
     * Unmarshall attributes that are in the the given XML element into the result object that 
     * corresponds to that element.
     */
    public void unmarshallAttributesIntoBean(Element root, Object result)
    {
        // Each attribute value becomes a user reference, whatever the attribute's name. Marshall
        // writes one name attribute per element.
        HaasUserDefRefs refs = (HaasUserDefRefs)result;
        List children = root.getAttributes();
        Iterator itor = children.iterator();

        while (itor.hasNext()) {            
            Object node = itor.next();
            Attribute attr = (Attribute)node;
            refs.add(HaasUserDefRef.fromName(attr.getValue()));
        }
    }
    
    /**
     * Marshall a Haas users list into XML.
     * 
     * @param obj Mandatory. Object to marshall
     * @return string representation of XML Object
     */
    protected String marshallHelperForListObject(Object obj)
    {
        StringBuffer sb = new StringBuffer();
        sb.append("");
        
        // Null, a foreign type and an empty collection all give no child elements.
        if(obj == null) {
            return sb.toString();
        }
        
        if(!(obj instanceof HaasUserDefRefs)) {
            return sb.toString();
        }
            
        HaasUserDefRefs harefs = (HaasUserDefRefs)obj;
        
        if (harefs.isEmpty()) {
            return sb.toString();
        }
        
        // Retrieve the list of user def refs and marshall each one below and loop.
        Iterator iter = harefs.iterator();

        // add each name of the user def reference in the refs form
        while (iter.hasNext()) {
            HaasUserDefRef ref = (HaasUserDefRef)iter.next();
            // Example: a user reference named jsmith gives <haasUserDef name="jsmith"/> and a
            // newline; the name passes through cleanupAttribute first.
            sb.append("<").append(USERDEF).append(" ").append(NAME).append("=\"").append(cleanupAttribute(ref.getName())).append("\"").append("/>\n");
        }
        
        return sb.toString();
    }
    
    // No additional validation is needed
    @SuppressWarnings("unused")
    private void validateHaasUserDefRefs(HaasUserDefRefs result)
    {
        ;
    }

}
