package com.obbenor.hadrian.common.xml;

import com.obbenor.hadrian.common.NameValuePair;

import java.util.Iterator;
import java.util.List;

/**
 * Converts a module (ie: a self-contained group of Hadrian classes) to and from xml.
 * Note that encapsulating a list of Converters in your own ModuleConverter is the easiest way to break up a large number of
 * converters into small groups, each of which is directed at a different area of functionality.
 */
public class ModuleConverter extends Transformer
{
    /**
     * Entries are NameValuePairs whose values are Converters.
     */
    private List converters;

    public void setConverters(List converters)
    {
        this.converters = converters;
    }

    /**
     * setConverters must be called first. Only each entry's value is registered and its name is
     * ignored.
     */
    public void init() throws Exception
    {
        Iterator iter = converters.iterator();
        while (iter.hasNext()) {
            NameValuePair element = (NameValuePair) iter.next();            
            Converter converter = (Converter)element.getValue();
            registerConverter(converter);            
        }
    }

}
