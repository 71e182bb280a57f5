package com.obbenor.component.haas.xml;

import com.obbenor.hadrian.api.HaasAuthenticationDefRef;
import com.obbenor.hadrian.api.HaasAuthenticationDefRefs;
import com.obbenor.hadrian.common.xml.AbstractConverter;

import java.util.Iterator;
import java.util.List;

import org.jdom.Attribute;
import org.jdom.Element;

/**
 * 
 * XML Converter class to allow marshalling and unmarshalling between a
 * HaasAuthenticationDefRefs and its XML representation.
 * 
 */
public class HaasAuthenticationDefRefsConverter extends AbstractConverter
{
    // String constants for this converter's supported element names
    private static final String ROOT_ELEMENT = "haasAuthenticationDefs";
    /**
     * Child element name for one reference. Marshall writes it and unmarshall reads only children
     * with this name, so both directions must agree.
     */
    private static final String AUTHENTICATIONDEF = "haasAuthenticationDef";
    private static final String NAME = "name";
    
    /**
     * Constructor. Init any data here
     */
    public HaasAuthenticationDefRefsConverter()
    {
        // Let the superclass know which class and element this converter supports.
        addSupportedClass(HaasAuthenticationDefRefs.class);
        // Registers the root element name this converter handles; marshall writes the same name
        // around the references.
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
        // The root element is always written, so null, empty or foreign input still yields an
        // empty haasAuthenticationDefs element.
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
        
        HaasAuthenticationDefRefs result = new HaasAuthenticationDefRefs();
        unmarshallHaasAuthenticationDefRefsIntoBean(root, result);
        // Runs after the bean is filled; at present the check does nothing.
        validateHaasAuthenticationDefRefs(result);
        return result;        
    }

    /**
     * Unmarshall the content of a HaasAuthenticationDefRefs into a HaasAuthenticationDefRefs bean.
     *
     * Sets all fields of the bean based on the node's elements and their values.
     * We should never get here unless className was of our class, so don't bother checking.
     * 
     * @param root Mandatory. The XML representation from which to fill the bean
     * @param result Mandatory. The bean to fill with values.
     */
    public void unmarshallHaasAuthenticationDefRefsIntoBean(Element root, Object result)
    {
        // Children with any other name are skipped without error. References are added in document
        // order.
        List children = root.getChildren();
        Iterator itor = children.iterator();
        while (itor.hasNext()) {
            Object node = itor.next();
            Element elem = (Element)node;
            String elementName = elem.getName();
            
            if (elementName.equals(AUTHENTICATIONDEF)) {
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
        // Every attribute of the element becomes a reference, not only name. Marshall writes
        // exactly one attribute, so a round trip gives one reference per element.
        HaasAuthenticationDefRefs refs = (HaasAuthenticationDefRefs)result;
        List children = root.getAttributes();
        Iterator itor = children.iterator();

        while (itor.hasNext()) {            
            Object node = itor.next();
            Attribute attr = (Attribute)node;
            refs.add(HaasAuthenticationDefRef.fromName(attr.getValue()));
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
        
        // Null, a foreign type and an empty collection all produce no child elements, leaving only
        // the root that marshall adds.
        if(obj == null) {
            return sb.toString();
        }
        
        if(!(obj instanceof HaasAuthenticationDefRefs)) {
            return sb.toString();
        }
            
        HaasAuthenticationDefRefs harefs = (HaasAuthenticationDefRefs)obj;
        
        if (harefs.isEmpty()) {
            return sb.toString();
        }

        // Retrieve the list of authentication def refs and marshall each one below and loop.
        Iterator iter = harefs.iterator();

        // add each name of the authenticationdef reference in the refs form
        while (iter.hasNext()) {
            HaasAuthenticationDefRef ref = (HaasAuthenticationDefRef)iter.next();
            // Example: a reference named admin gives <haasAuthenticationDef name="admin"/> and a
            // newline. The name goes through cleanupAttribute before it is placed between the
            // quotes.
            sb.append("<").append(AUTHENTICATIONDEF).append(" ").append(NAME).append("=\"").append(cleanupAttribute(ref.getName())).append("\"").append("/>\n");
        }
        
        return sb.toString();
    }
    
    // No additional validation is needed
    @SuppressWarnings("unused")
    private void validateHaasAuthenticationDefRefs(HaasAuthenticationDefRefs result)
    {
        ;
    }
}
