/*
 * Binds Version to the version element through DefaultConverter's bean handling.
 */
package com.obbenor.hadrian.common.xml;

import com.obbenor.hadrian.common.system.Version;

public class VersionConverter extends DefaultConverter 
{
	public VersionConverter()
	{
		addSupportedClass(Version.class);
		addSupportedElement("version");
	}
}
