package com.obbenor.hadrian.common.xml;

import com.obbenor.hadrian.api.AbstractRequest;
import com.obbenor.hadrian.api.Request;

import java.util.Iterator;
import java.util.List;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;

/**
 * A Converter placed in the Transformer chain that wraps the entire outgoing
 * Hadrian response in an envelope, so that it looks as such:
 * 
 *  <?xml version="1.0" encoding="UTF-8"?>
 *	<idmbDoc version="2.4.00">
 *	...
 *  ...
 *	</idmbDoc>
 *
 */

public class IdmsEnvelopeConverter extends BaseConverter 
									implements FilteredConverter
{
    private static final String IDMS_START_TAG = "<idmbDoc version=\"2.4.00\">";
    private static final String IDMS_END_TAG = "</idmbDoc>";
    private static final String IDMS = "idmbDoc";
    private static final String IDMS_VERSION = "version";
    
    /**
     * Must be set before marshall, unmarshall or marshallsClass, since all three call it directly.
     */
    Converter nextConverter;

	private XslValidator xslValidator;
    /**
     * Off by default. While false, responses are not reparsed and xslValidator is never used.
     */
    boolean validation = false;
    
    /**
     * The version attribute of the envelope last read; null when it has none.
     */
    private String reqVersion = null;
    
    public IdmsEnvelopeConverter() { }

    public String marshall(Object object) 
    {
    	    // The declaration line ends with CRLF and every other line with LF.
    	    StringBuffer sb = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
    		sb.append(IDMS_START_TAG);
    		sb.append("\n");
    		
    		sb.append(nextConverter.marshall(object));
    		sb.append("\n");
    		
    		sb.append(IDMS_END_TAG);
    		String response = sb.toString();
    		// Runs on the complete envelope, after the wrapped content is added.
    		validateResponse(response);
    		return response;
    }
    
    private void validateResponse(String response) {
        // Make sure the response is valid XML
        if (validation)
        	getParsedDocument(response, validation);
    }
    
    public boolean marshallsClass(Class klass) {
    	return nextConverter.marshallsClass(klass);
    }
    
	private void unmarshallIdmbDocAttribute(Element root) {
		
		reqVersion = null;
		List list = root.getAttributes();
	    if(list==null) return;
	    
		for(Iterator iter = list.iterator(); iter.hasNext(); ) {
			Attribute attr = (Attribute)iter.next();
			String name = attr.getName();
			if(name.equals(IDMS_VERSION)) {
				reqVersion = attr.getValue();
				// The first "version" attribute wins.
				break;
			}
		}
	}

	public Object unmarshall(Element root) {	
		// read in the "version" attribute of the envelope and pass it on to the request
		unmarshallIdmbDocAttribute(root);
		// Only the first child element is unmarshalled. An envelope with no child throws
		// IndexOutOfBoundsException.
		Object obj =  nextConverter.unmarshall((Element)root.getChildren().get(0));
		if(obj instanceof Request) {
			// Every Request returned here is cast to AbstractRequest, so it has to extend it.
			AbstractRequest ar =  (AbstractRequest)obj;
			ar.reqVersionSet(reqVersion);
		}
		
		return obj;
	}

	public boolean unmarshallsElement(String rootElement) {
    	return IDMS.equals(rootElement);
    }

	public void setNextConverter(Converter nextConverter) {
		this.nextConverter = nextConverter;
	}

	public Object unmarshall(String xml) {
		Object retVal = null;
        if (validation)
        	retVal = super.unmarshallWithValidation(xml);
        else 
        	retVal = super.unmarshall(xml);
        return retVal;
	}
	
	protected void validationCallback(String xml, Document doc) {
		if(validation && xslValidator != null){
			xslValidator.validate(doc, xml);
		}
	}
}
