/*
 * Converts a SysSvcPrincipalBindDefRefs list to and from XML. Marshalling surrounds the output of
 * marshallHelperForListObject with sysSvcPrincipalBindDefRefs tags. That output is one
 * self-closing sysSvcPrincipalBindDefRef element per ref, with the ref's name as its name
 * attribute. Unmarshalling creates an empty SysSvcPrincipalBindDefRefs and reads each matching
 * child's attribute values into refs via SysSvcPrincipalBindDefRef.fromName, in document order.
 * The constructor registers the bean class and root tag with AbstractConverter so the base
 * validators know what this converter handles.
 */
package com.obbenor.hadrian.system.xml;

import com.obbenor.hadrian.api.SysSvcPrincipalBindDefRef;
import com.obbenor.hadrian.api.SysSvcPrincipalBindDefRefs;
import com.obbenor.hadrian.common.xml.AbstractConverter;

import java.util.Iterator;

import org.jdom.Attribute;
import org.jdom.Element;

/**
 * Converter for a list of SysSvcPrincipalBindDefRefs
 *
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class SysSvcPrincipalBindDefRefsConverter extends AbstractConverter {

    // Here the root and child tags end in Refs and Ref, and reading matches children against
    // exactly the child tag written by the helper.
    private static final String ROOT_ELEMENT = "sysSvcPrincipalBindDefRefs";
    private static final String SVCPRINCIPALDEF = "sysSvcPrincipalBindDefRef";
    private static final String NAME = "name";

    /**
     * Constructor
     */
    public SysSvcPrincipalBindDefRefsConverter() {
        addSupportedClass(SysSvcPrincipalBindDefRefs.class);
        addSupportedElement(ROOT_ELEMENT);
    }

    /**
     * Main interface method that marshalls a bean into an XML string
     *
     */
    @Override
    public String marshall(Object object) {
        validateMarshall(object);
        StringBuffer sb = new StringBuffer();
        sb.append("<");
        sb.append(ROOT_ELEMENT);
        sb.append(">\n");

        // Root tags are written even when the helper returns an empty string, so an empty list
        // still gives an opening and a closing tag.
        sb.append(marshallHelperForListObject(object));

        sb.append("</");
        sb.append(ROOT_ELEMENT);
        sb.append(">\n");

        return sb.toString();
    }

    /**
     * Main interface method that unmarshalls a JDOM element into a named bean
     *
     */
    @Override
    public Object unmarshall(Element root) {
        // Holds the root element's tag, which validateUnmarshall checks; it is not a Java class
        // name.
        String className = root.getName();
        validateUnmarshall(className);
        SysSvcPrincipalBindDefRefs result = new SysSvcPrincipalBindDefRefs();
        unmarshallSysSvcPrincipalBindDefRefsIntoBean(root, result);
        validateSysSvcPrincipalBindDefRefs(result);
        return result;
    }

    public void unmarshallSysSvcPrincipalBindDefRefsIntoBean(Element root, Object result) {
        Iterator itor = root.getChildren().iterator();
        while (itor.hasNext()) {
            Object node = itor.next();
            Element elem = (Element) node;
            String elementName = elem.getName();
            // Children with other tags are skipped without raising an error.
            if (elementName.equals(SVCPRINCIPALDEF)) {
                unmarshallAttributesIntoBean(elem, result);
            }
        }
    }

    @Override
    public void unmarshallAttributesIntoBean(Element root, Object result) {
        // Every attribute on the element, whatever its name, is turned into a ref, so two
        // attributes give two refs.
        SysSvcPrincipalBindDefRefs refs = (SysSvcPrincipalBindDefRefs) result;
        Iterator itor = root.getAttributes().iterator();
        while (itor.hasNext()) {
            Object node = itor.next();
            Attribute attr = (Attribute) node;
            refs.add(SysSvcPrincipalBindDefRef.fromName(attr.getValue()));
        }
    }

    /**
     * Marshalls the list part of the bean into a string, without the root
     * element
     *
     */
    protected String marshallHelperForListObject(Object obj) {
        StringBuffer sb = new StringBuffer();
        sb.append("");
        // Null, a bean of another type, and an empty list all return an empty string.
        if (obj == null) {
            return sb.toString();
        }

        if (!(obj instanceof SysSvcPrincipalBindDefRefs)) {
            return sb.toString();
        }

        SysSvcPrincipalBindDefRefs refs = (SysSvcPrincipalBindDefRefs) obj;
        if (refs.isEmpty()) {
            return sb.toString();
        }

        Iterator iter = refs.iterator();
        while (iter.hasNext()) {
            SysSvcPrincipalBindDefRef ref = (SysSvcPrincipalBindDefRef) iter.next();
            sb.append("<");
            sb.append(SVCPRINCIPALDEF);
            sb.append(" ");
            sb.append(NAME);
            sb.append("=\"");
            // The name is passed through cleanupAttribute before being quoted; for refs p1 and p2
            // this writes two sysSvcPrincipalBindDefRef lines, with name="p1" and name="p2", in
            // iteration order.
            sb.append(cleanupAttribute(ref.getName()));
            sb.append("\"");
            sb.append("/>\n");
        }
        return sb.toString();
    }

    /*
	 * ===========================================================================
	 * private methods 
	 * ===========================================================================
     */
    private void validateSysSvcPrincipalBindDefRefs(SysSvcPrincipalBindDefRefs result) {
    }
}
