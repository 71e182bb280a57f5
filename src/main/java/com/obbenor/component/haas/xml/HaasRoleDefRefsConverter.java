package com.obbenor.component.haas.xml;

import com.obbenor.hadrian.api.HaasRoleDefRef;
import com.obbenor.hadrian.api.HaasRoleDefRefs;
import com.obbenor.hadrian.common.xml.AbstractConverter;

import java.util.Iterator;
import java.util.List;

import org.jdom.Attribute;
import org.jdom.Element;

/**
 * 
 * XML Converter class to allow marshalling and unmarshalling between a
 * HaasRoleDefRefs and its XML representation.
 * 
 */
public class HaasRoleDefRefsConverter extends AbstractConverter
{
	// String constants for this converter's supported element names
    private static final String ROOT_ELEMENT = "haasRoleDefs";
    /**
     * Child element name for one role reference, shared by marshall and unmarshall.
     */
    private static final String AUTHORIZATIONDEF = "haasRoleDef";
    private static final String NAME = "name";
    
    /**
     * Constructor. Init any data here
     */
    public HaasRoleDefRefsConverter()
    {
        // Let the superclass know which class and element this converter supports.
        addSupportedClass(HaasRoleDefRefs.class);
        // Registers the root element name handled here; marshall writes the same name.
        addSupportedElement(ROOT_ELEMENT);
    }

    /**
     * Converts an object to its XML representation.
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
        // haasRoleDefs element.
        sb.append("<").append(ROOT_ELEMENT).append(">\n");
        sb.append(marshallHelperForListObject(object));
        sb.append("</").append(ROOT_ELEMENT).append(">\n");
        return sb.toString();
    }
    
    public Object unmarshall(Element root)
    {
        // The root element's name serves as the class name for the superclass check.
        String className = root.getName();
        validateUnmarshall(className);
        
        HaasRoleDefRefs result = new HaasRoleDefRefs();
        unmarshallHaasRoleDefRefsIntoBean(root, result);
        // Runs after the bean is filled; at present the check does nothing.
        validateHaasRoleDefRefs(result);
        return result;        
    }

    /**
     * Unmarshall the content of a HaasRoleDefRefs into a HaasRoleDefRefs bean.
     *
     * Sets all fields of the bean based on the node's elements and their values.
     * We should never get here unless className was of our class, so don't bother checking.
     * 
     * @param root Mandatory. The XML representation from which to fill the bean
     * @param result Mandatory. The bean to fill with values.
     */
    public void unmarshallHaasRoleDefRefsIntoBean(Element root, Object result)
    {
        // Children with any other element name are ignored. References are added in document
        // order.
        List children = root.getChildren();
        Iterator itor = children.iterator();
        while (itor.hasNext()) {
            Object node = itor.next();
            Element elem = (Element)node;
            String elementName = elem.getName();
            
            if (elementName.equals(AUTHORIZATIONDEF)) {
                unmarshallAttributesIntoBean(elem, result);
            }
            
        }
    }
    

    /**
     * Adds a reference to the bean for each attribute value of the given element.
     * 
     * @param root Mandatory. The XML representation from which to fill the bean
     * @param result Mandatory. The bean to fill with values
     */
    public void unmarshallAttributesIntoBean(Element root, Object result)
    {
        // Each attribute value becomes a reference, whatever the attribute's name. Marshall writes
        // one name attribute per element, so a round trip keeps one reference per element.
        HaasRoleDefRefs refs = (HaasRoleDefRefs)result;
        List children = root.getAttributes();
        Iterator itor = children.iterator();

        while (itor.hasNext()) {            
            Object node = itor.next();
            Attribute attr = (Attribute)node;
            refs.add(HaasRoleDefRef.fromName(attr.getValue()));
        }
    }
    
    /**
     * Helper to marshalling an object containing a list of references.
     * 
     * @param obj Mandatory. The object which we're marshalling
     * 
     * @return String. We'll return complete XML for the object
     */
    protected String marshallHelperForListObject(Object obj)
    {
        StringBuffer sb = new StringBuffer();
        sb.append("");
        
        // Null, a foreign type and an empty collection all give no child elements.
        if(obj == null) {
            return sb.toString();
        }
        
        if(!(obj instanceof HaasRoleDefRefs)) {
            return sb.toString();
        }
            
        HaasRoleDefRefs harefs = (HaasRoleDefRefs)obj;
        
        if (harefs.isEmpty()) {
            return sb.toString();
        }
        
        // Retrieve the list of role def refs and marshall each one below and loop.
        Iterator iter = harefs.iterator();

        // add each name of the role def reference in the refs form
        while (iter.hasNext()) {
            HaasRoleDefRef ref = (HaasRoleDefRef)iter.next();
            // Example: a role reference named auditor gives <haasRoleDef name="auditor"/> and a
            // newline; the name passes through cleanupAttribute first.
            sb.append("<").append(AUTHORIZATIONDEF).append(" ").append(NAME).append("=\"").append(cleanupAttribute(ref.getName())).append("\"").append("/>\n");
        }
        return sb.toString();
    }
    
    // No additional validation is needed
    @SuppressWarnings("unused")
    private void validateHaasRoleDefRefs(HaasRoleDefRefs result)
    {
        ;
    }
}
