package com.obbenor.hadrian.common.xml;

import org.jdom.Document;

/**
 * Checks a parsed document further; a failure throws an unchecked exception.
 */
public interface XslValidator
{
	public void validate(Document doc, String xml);
}
