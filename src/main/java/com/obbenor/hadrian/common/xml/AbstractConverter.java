package com.obbenor.hadrian.common.xml;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import org.apache.commons.beanutils.BeanUtils;
import org.jdom.Attribute;
import org.jdom.Element;
import org.jdom.output.XMLOutputter;

/**
 * Abstract definition of what it takes to convert an API argument class into
 * XML and back.
 *
 */
public abstract class AbstractConverter extends BaseConverter {

	/**
	 * Range of classes that are supported by this converter.
	 */
	private Set<Class> classes = new HashSet<Class>();

	/**
	 * Range of allowed ROOT elements that are supported by this converter.
	 */
	private Set<String> rootElements = new HashSet<String>();

	/**
	 * Range of allowed Property's that will NOT be marshalled
	 * - Default is to exclude the 'class' property
	 */
	private Set<String> excludedMarshallProperties = new HashSet<String>();
		
	/**
	 * Helper to clean up XML element values
	 */
	private XmlHelper xmlHelper = new XmlHelper(XmlHelper.MULTI_LINE);
	
	/**
	 * Class Property to XML Element mapping defs
	 */
	private ArrayList<PropertiesMapping> propsMapping = new ArrayList<PropertiesMapping>();

	/**
	 * Elements whose text is marshalled and unmarshalled as CDATA.
	 */
	private Set<String> cdataElements = new HashSet<String>();

	/**
	 * By default, all values are cleaned up for special char handling by the method
	 * marshallHelper.  However, if certain values should NOT be cleaned up, then define 
	 * them here.
	 */
	private List<String> dontCleanup = new ArrayList<String>()
	{{
		// Values of these property names skip cleanupElement; their toString() is only escaped.
		add("keyStorePassword");
		add("password");
		add("trustStorePassword");
		add("returnPassword");
	}};
	
	/**
	 * Sets up the basic version of the requied state for any subclass.
	 */
	public AbstractConverter()
	{
		//setup some default exclusions
		addExcludedMarshallProperty("class");
	}
	
	/**
	 * Add a supported class.
	 * @param klass
	 */
	protected void addSupportedClass(Class klass)
	{
		classes.add(klass);
	}

	/**
	 * Clear out the supported class set.
	 */
	protected void clearSupportedClass()
	{
		classes.clear();
	}


	/**
	 * Add the root element, for unmarshalling
	 * @param element - string value XML element to add, aka   <alertRequest>  xml:  &lt;alertResponse&gt;...&lt;/alertResponse&gt;
	 */
	protected void addSupportedElement(String element)
	{
		rootElements.add(element);
	}

	/**
	 * Clear out the supported root elements
	 */
	protected void clearSupportedElement()
	{
		rootElements.clear();
	}
	
	/**
	 * Dynamically add a 'properties' mapping
	 * @param map instance of a Properties Mapping
	 */
	protected void addPropertiesMapping(PropertiesMapping map)
	{
		propsMapping.add(map);
	}

	/**
	 * Dynamically add an property that should NOT be marshalled (excluded)
	 * @param name
	 */
	public void addExcludedMarshallProperty(String name)
	{
		excludedMarshallProperties.add(name);
	}

	/*-------------  Start of API Implementations -------------*/

	/**
	 * Default implementation is to check if the class is in the supported range.
	 * @param klass
	 * @return
	 */
	public boolean marshallsClass(Class klass)
	{
		// Matching is on the exact class, so subclasses of a registered class are not accepted.
		return classes.contains(klass);
	}

	/**
	 * Default implementation relies upon a simple set of root elements that we 
	 * will marshall.
	 * @param rootElement - the actual name of the root element of the XML message
	 * @return true - if this converter can be used to unmarshal the element, 
	 * 	otherwise is false and continue to next 
	 */
	public boolean unmarshallsElement(String rootElement)
	{
		return rootElements.contains(rootElement);
	}

	/**
	 * Default for derived classes to identify that a sub-element contains 
	 * CDATA instead of normal text.
	 * @param element - name of the element
	 */
	protected void addCDataElement(String element)
	{
		cdataElements.add(element);
	}

	/**
	 * Returns true if the specified element is registered as a CDATA element.  
	 * @param element name to be tested
	 * @return true if CDATA, false otherwise
	 */
	public boolean unmarshallsCdataElement(String element)
	{
		return cdataElements.contains(element);
	}
	
	/**
	 * Helper function to take in the 'root' XML element and then 
	 * loop though its children, setting them on the given object.
	 * @param root
	 * @param result 
	 */
	public void unmarshallIntoBean(Element root, Object result)
	{
		//unmarshall attributes
		unmarshallAttributesIntoBean(root, result);

		//unmarshall 'child' element tags
		String value;
		// Attributes are applied before children, so a child element with the same name as an
		// attribute overwrites the attribute's value.
		List children = root.getChildren();
		Iterator itor = children.iterator();
		while(itor.hasNext()) 
		{
			Object node = itor.next();
			Element elem = (Element)node;
			String elementName = elem.getName();
			// Precedence is properties mapping, then custom conversion, then plain or CDATA text.
			if (unmarshallProperties(elem, result))
				continue;// support for <properties>
			else if (convertPropertyforUnmarshall(result, elementName, elem))
			   continue; // support for custom handling of property

			//else handle the various property elements
			if(unmarshallsCdataElement(elementName))
			{
				 // Trimming removes the newline that marshallCData writes before the CDATA
				 // section, and also any leading or trailing whitespace of the value itself.
				 value = elem.getText();
				 if(value != null) value = value.trim();

				 if (value != null && value.length() > 0 && value.charAt(0) == '\n')
				 {
					 value = value.substring(1);
				 }
			}
			else
			{
				value = elem.getTextTrim();
			}
			// The element name is used directly as the bean property name. Every value arrives as
			// a String.
			setProperty(result, elementName, value);
		}
	}

	/**
	 * Unmarshall attributes into the bean.
	 * @param root
	 * @param result
	 */
	public void unmarshallAttributesIntoBean(Element root, Object result)
	{//implements attribute support, such as <config lastUpdated="20070914t120404,123Z"
		Iterator itor = root.getAttributes().iterator();
		while(itor.hasNext()) 
		{
			Object node = itor.next();
			Attribute attr = (Attribute)node;
			setProperty(result, attr.getName(), attr.getValue());
		}
	}
	
	/**
	 * Helper to get properties set.
	 * @param result
	 * @param property
	 * @param value
	 */
	protected void setProperty(Object result, String property, Object value)
	{
		try
		{
			BeanUtils.setProperty(result, property, value);
		} 
		catch (IllegalAccessException e)
		{
			// Checked reflection exceptions become an unchecked IllegalStateException, with the
			// original kept as the cause.
			RuntimeException x = new IllegalStateException();
			x.initCause(e);
			throw x;
		} 
		catch (InvocationTargetException e)
		{
			RuntimeException x = new IllegalStateException();
			x.initCause(e);
			throw x;
		}
	}
	
	/**
	 * Helper validate the API Object is a full on one to marshall.
	 * @param object
	 */
	public void validateMarshall(Object object)
	{
		if(object == null)
		{// if a marshall call is given the Null reference, we'll throw an exception.
			throw new IllegalArgumentException("Cannot marshall Null reference");
		}
		
		// An exact class match is required here as well.
		if(!classes.contains(object.getClass()))
		{
			throw new IllegalArgumentException("Unrecognized Class: " + object.getClass());
		}
	}
	
	/**
	 * Helper to verify that the XML was legit.
	 * @param element is the XML low level element name
	 */
	public void validateUnmarshall(String element)
	{
		if(element == null)
		{// if an unmarshall call is given the Null reference, we'll throw an exception.
			throw new IllegalArgumentException("Cannot unmarshall Null reference");
		}
		
		if(!rootElements.contains(element))
		{
			throw new IllegalArgumentException("Unrecognized Root Element: " + element);
		}
	}

	/**
	 * Do a 'reflection' based marshall
	 * @param object
	 * @return XML text ready to be turned into a string
	 */
	public String marshallHelper(Object object)
	{
		try
		{			
			//gather up and sort ALL the fields on this object and its super-class's (if any)
			PropertyDescriptor[] pds = getSortedProperties(object);
			
			StringBuffer sb = new StringBuffer();
			String xml;
			
			for (int i = 0; i < pds.length; i++)
			{
				PropertyDescriptor pd = pds[i];
				String name = pd.getName();
				Method getter = pd.getReadMethod();
				
				// Write-only properties, excluded names and null values produce no element at all.
				if (getter != null)
				{
					xml = null;
					if ( includePropertyInMarshall(name) )
					{
						Object value = getter.invoke(object);
						if(value != null)
						{
							
							// The first handler returning non-null wins: properties mapping, then
							// CDATA, then custom conversion, and finally a default
							// <name>value</name> element.
							if ( (xml = marshallProperties(name, value)) != null )
							{
								sb.append(xml);
							}
							else if ( (xml = marshallCData(name, value)) != null )
							{// CDATA elements are wrapped without cleanup
								sb.append(xml);							  
							}
							else if ( (xml = convertPropertyForMarshall(name, value)) == null )
							{
								sb.append("<");
								sb.append(name);
								sb.append(">");									
								sb.append(convertPropertyValueForMarshall(name, value));
								sb.append("</");
								sb.append(name);
								sb.append(">\n");
							}
							else
							{
								sb.append(xml);
							}
						}//else don't marshall null values
					}
				}
			}
			
			return sb.toString();
		}
		catch(Exception e)
		{
			throw new RuntimeException("Problem with reflection based marshalling", e);
		}
	}

	private PropertyDescriptor[] getSortedProperties(Object object) throws IntrospectionException
	{	
		Class klass = object.getClass();
		BeanInfo bi = Introspector.getBeanInfo(klass);
		PropertyDescriptor[] pds = bi.getPropertyDescriptors();
		
		// Sorting by name alone gives marshallHelper and marshallAttributes the same stable order.
		Arrays.sort(pds, new Comparator<PropertyDescriptor>() {
			public int compare(PropertyDescriptor o1, PropertyDescriptor o2)
			{
				return o1.getName().compareTo(o2.getName());
			}
		});
		
		return pds;
	}
	
	/**
	 * Do a 'reflection' based marshalling on properties.  Returns a string containing the
	 * properties as XML attributes:
	 *  attr1="value" attr2="value"...
	 * @param object
	 * @return
	 */
	public Object marshallAttributes(Object object)
	{
		try
		{
			//gather up and sort ALL the fields on this object and its super-class's (if any)
			PropertyDescriptor[] pds = getSortedProperties(object);
			
			StringBuffer sb = new StringBuffer();
			
			for (int i = 0; i < pds.length; i++)
			{
				PropertyDescriptor pd = pds[i];
				String name = pd.getName();
				Method getter = pd.getReadMethod();
				
				// Unlike marshallHelper, no mapping, CDATA or custom conversion applies here.
				// Every value, including dontCleanup names, goes through cleanupAttribute.
				if (getter != null && includePropertyInMarshall(name) )
				{					
					Object value = getter.invoke(object);
					
					if (value != null )
					{
						// Each attribute carries a leading space, for example ` id="7" name="x"`,
						// ready to follow an element name.
						sb.append(" ");
						sb.append(name);
						sb.append("=\"");									
						sb.append(cleanupAttribute(value));
						sb.append("\"");
					}
				}
			}
			
			return sb.toString();
		}
		catch(Exception e)
		{
			throw new RuntimeException("Problem with reflection based marshalling", e);
		}
	}

	/**
	 * Provide special handling of common properties while unmarshalling.
	 * @param result the bean being filled
	 * @param elementName name of the element
	 * @param elem is the node
	 * @return true if the node was handled
	 */
	protected boolean convertPropertyforUnmarshall(Object result, String elementName, Element elem)
	{
		// Returning false leaves every element to the default text handling.
		return false;
	}

	/**
	 * Provide special handling of common properties that our standard 'reflection' 
	 * based marshalling cannot handle (usually because it requires some special Interface processing)
	 * @param name is the string version of the Property Name
	 * @param value is the object value, which is to be typecast into the appropriate type
	 * @return null if no special handling applied, otherwise return the converted XML result,
	 * 	is complete, within some root-level element.
	 */
	protected String convertPropertyForMarshall(String name, Object value)
	{
		// Returning null selects the default element output in marshallHelper.
		return null;
	}
	
	/**
	 * Provided here as a place where other conversions can be done to the actual property
	 * Value, while marshalling.  As of now, the preparation is just cleaning up for safe XML
	 * @param name is the string version of the Property Name
	 * @param value is the object value, which is to be typecast into the appropriate type
	 * @return the XML element from the value
	 */
	protected String convertPropertyValueForMarshall(String name, Object value)
	{
		if ( dontCleanup.contains(name) )
		{
			return new XMLOutputter().escapeElementEntities(value.toString());
		}
		else
		{return cleanupElement(value.toString());}
	}

	/**
	 * Determines if the property should be converted and included in the XML output
	 * based on this classes config, default is to exclude the "class" property
	 * @param name
	 * @return boolean
	 */
	protected boolean includePropertyInMarshall(String name)
	{
		return !excludedMarshallProperties.contains(name);
	}
	
	/**
	 * Applies the properties mapping config and return the 'mapped' XML name for this
	 * one, using the provided bean property name.
	 * @param beanName is the simple name of the property
	 * @return mapped XML element name
	 */
	protected String applyPropertiesForMarshall(String beanName)
	{
		// The first mapping whose bean name matches wins.
		for(Iterator iter = propsMapping.iterator();iter != null && iter.hasNext();)
		{
			PropertiesMapping pm = (PropertiesMapping)iter.next();
			if(pm.getBeanName().equals(beanName))
			{
				return pm.getXmlName();
			}
		}
		// Null tells marshallProperties that the property is not a mapped Properties value.
		return null;
	}

	/**
	 * Applies the properties mapping config and return the 'mapped' property name for this
	 * one, using the provided XML name.
	 * @param xmlName is the simple name of the XML element 
	 * @return mapped object property name
	 */
	protected String applyPropertiesForUnMarshall(String xmlName)
	{
		for(Iterator iter = propsMapping.iterator();iter != null && iter.hasNext();)
		{
			PropertiesMapping pm = (PropertiesMapping)iter.next();
			if(pm.getXmlName().equals(xmlName))
			{
				return pm.getBeanName();
			}
		}
		return null;
	}
	
    /**
     * Helper method to clean up a list of values into XML
     * @param value is a list object
     * @param listElemName is the name to wrap each list element in 
     * @return
     */
    protected String marshallList(Object value, String listElemName)
    {
    	// The result has a leading newline and one element per entry. For example, [a, b] with
    	// "log" gives "\n<log>a</log>\n<log>b</log>\n". Null entries are written as "null".
    	StringBuffer sb = new StringBuffer("\n");
    	String elemValue;
    	List list = (List)value;
    	Iterator itor = list.iterator(); 
    	while(itor.hasNext())
    	{
    		elemValue = cleanupElement(itor.next());
        	sb.append("<");
        	sb.append(listElemName);
        	sb.append(">");
    		sb.append(elemValue);
        	sb.append("</");
        	sb.append(listElemName);
        	sb.append(">\n");
    	}
    	return sb.toString();
    }

	/**
	 * Helper class to convert an object to become a single XML element
	 * using CDATA to protect it.
	 * @param beanName  is the actual name of the Property bean
	 * @param obj is the object to present the name value pair.
	 * @return property used NOT by reflection but by direct controls, or null if the property was 
	 * empty or null, or is not a CDATA element.
	 */
	protected String marshallCData(String beanName, Object obj)
	{
		String xml = null;
		if(beanName == null || beanName.length() == 0)
			return xml;
		
		if(obj == null)
			return xml;
		
		if(!unmarshallsCdataElement(beanName))
		{
			return xml;
		}
		
		// The value must be a String. It is written inside the CDATA section without cleanup; at a
		// "]]>" in it the section ends, the ">" follows as text and a new section begins.
		String value = (String)obj;
		StringBuffer sb = new StringBuffer();
		sb.append("<" + beanName + ">\n");
		sb.append("<![CDATA[");
		sb.append(value.replace("]]>", "]]]]>&gt;<![CDATA["));
		sb.append("]]>");
		sb.append("</" + beanName + ">\n");
		xml = sb.toString();
		
		return xml;
	}
	
	/**
	 * Helper class to convert and cleanup an object to become one or MANY XML <property/> objects
	 * @param bean name is the actual name of the Property bean
	 * @param obj is the object to present the name value pair.
	 * @return property used NOT by reflection but by direct controls, or null if the property was 
	 * not converted.
	 */
	protected String marshallProperties(String beanName, Object object)
	{
		String xmlName = applyPropertiesForMarshall(beanName); 
		if(xmlName == null)
			return xmlName;
		
		// A mapped property must hold a java.util.Properties value.
		Properties props = (Properties)object;
		StringBuffer sb = new StringBuffer();
		
		sb.append("<" + xmlName + ">\n");

		// sort the property names
		SortedSet sortedProps = new TreeSet(props.keySet());

		for (Iterator iter = sortedProps.iterator(); iter.hasNext();)
		{
			String key = (String) iter.next();
			// getProperty returns null for a non-String value, which is then written as "null".
			String value = props.getProperty(key);
			sb.append("<property>\n");
			sb.append("<name>");
			sb.append(cleanupElement(key));
			sb.append("</name>\n");
			sb.append("<value>");
			sb.append(cleanupElement(value));
			sb.append("</value>\n");
			sb.append("</property>\n");
		}
		
		sb.append("</" + xmlName + ">\n");
		return sb.toString();
	}
	
	/** read the properties */
	protected boolean unmarshallProperties(Element root, Object obj)
	{
		String beanName = null;
		// Only elements whose name matches a mapping's XML name are read here.
		if ((beanName = applyPropertiesForUnMarshall(root.getName())) == null)
			return false;
		
		Properties p = new Properties();
		List props = root.getChildren();
		for (Iterator iter = props.iterator(); iter.hasNext();)
		{
			Element element = (Element)iter.next();
			// A missing name or value child yields null, and Properties.put then throws
			// NullPointerException.
			String key = element.getChildTextTrim("name");
			String value = element.getChildTextTrim("value");
			p.put(key, value);
		}
		setProperty(obj, beanName, p);
		return true;
	}
    
    /**
     * Helper method to read the text of each child element into a list property
     * @param result is the bean to set the list on
     * @param elementName is the name of the list property
     * @param elem is the element holding the list entries
     */
    protected void unmarshallList(Object result, String elementName, Element elem)
    {
    	// Child element names are ignored. Only each child's trimmed text is kept, in document
    	// order.
    	List<String> values = new ArrayList<String>();
    	List children = elem.getChildren();
    	
		for(Iterator iter = children.iterator();iter != null && iter.hasNext();)
		{
			Element element = (Element)iter.next();
			String text = element.getTextTrim(); 
			values.add(text);
		}
		setProperty(result, elementName, values);
    }

    
	/**
	 * Strips bad chars out of the given string value (used for elements and attributes)
	 * @param attrVal object value which is used as an attribute
	 * @return
	 */
	protected String cleanupAttribute(Object attrVal)
	{
		// A null value becomes the text "null".
		String val = String.valueOf(attrVal);
		return xmlHelper.cleanup(val);
	}
	
	/**
	 * Strips bad chars out of the given string value (used for elements and attributes)
	 * @param elemVal
	 * @return
	 */
	protected String cleanupElement(Object elemVal)
	{
		String val = String.valueOf(elemVal);
		return xmlHelper.cleanup(val);
	}
	
}
