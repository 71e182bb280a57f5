package com.obbenor.hadrian.common.xml;

import com.obbenor.hadrian.api.CertValidationDef;
import com.obbenor.hadrian.api.CertValidationDefRef;

/**
 * Maps CertValidationDef, a certificate validation profile, to and from certValidationDef: its
 * customExitInfo, applicationOutputs, and the lists assertionDefs, attributeQueryDefs (query
 * definitions), certExtensionDefs, pubKeyAlgProps (one properties element each) and
 * globalCrlDefNames.
 */
public class CertValidationDefConverter extends AbstractDefConverter {

	public CertValidationDefConverter() {
		addSupportedClass(CertValidationDef.class);
		addSupportedElement("certValidationDef");

		// A certValidationDef element with attributes becomes a CertValidationDefRef.
		setUnmarshallRefClass(CertValidationDefRef.class);

		addListElement("globalCrlDefNames");

		PropertiesMapping pm = new PropertiesMapping();
		pm.setBeanName("applicationOutputs");
		pm.setXmlName("applicationOutputs");
		addPropertiesMapping(pm);

		addNestedConverter("customExitInfo", new CustomExitInfoConverter());
		addNestedListConverter("assertionDefs", new AssertionDefConverter());
		addNestedListConverter("attributeQueryDefs", QueryDefConverter.allQueryDefs());
		addNestedListConverter("certExtensionDefs", new ExtensionDefConverter());
		addNestedListConverter("pubKeyAlgProps", new PropertiesConverter());
	}
}
