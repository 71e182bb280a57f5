package com.obbenor.hadrian.common.xml;

import com.obbenor.hadrian.api.QueryDef;

/**
 * Maps QueryDef to and from queryDef. Its subclasses have their own converters, and
 * allQueryDefs() gathers them for a property that may hold any of them.
 */
public class QueryDefConverter extends AbstractDefConverter {

	public QueryDefConverter() {
		addSupportedClass(QueryDef.class);
		addSupportedElement("queryDef");
		addListElement("returnAttrs");
	}

	/**
	 * @return a Transformer over the converters of QueryDef, LdapQueryDef and HttpQueryDef
	 */
	public static Transformer allQueryDefs() {
		Transformer queryDefs = new Transformer();
		queryDefs.registerConverter(new QueryDefConverter());
		queryDefs.registerConverter(new LdapQueryDefConverter());
		queryDefs.registerConverter(new HttpQueryDefConverter());
		return queryDefs;
	}
}
