/*
 * SAXException subtype with no message, built only through its no-argument constructor.
 */
package fr.pcsoft.wdjava.ui.svg;

import org.xml.sax.SAXException;

public final class XmlParseException extends SAXException
{

	public XmlParseException()
	{
		super();
	}

}
