/*
 * Carries DurationValue objects through kSOAP2 as plain text under a single XSD type name. Writing
 * emits the object's toString. Reading returns the raw element text as a String, not as a
 * DurationValue, so a round trip hands the caller a string. The mapping applies only to envelopes
 * that register has been called on.
 */
package fr.pcsoft.wdjava.ws.marshal;

import fr.pcsoft.wdjava.ws.soap.DurationValue;

import java.io.IOException;

import org.ksoap2.serialization.Marshal;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class StringMarshal implements Marshal
{
	private final static String TYPE_NAME=decrypt(prepareChars(""));

	@Override
	public Object readInstance(final XmlPullParser xpp,final String namespace,final String name,final PropertyInfo expected)throws IOException, XmlPullParserException
	{
		// No parsing happens here: the text is returned unchanged, and the parser is left on the
		// end tag.
		return xpp.nextText();
	}

	@Override
	public void register(final SoapSerializationEnvelope cx)
	{
		// Only DurationValue is bound, and the binding is under the single decoded name.
		cx.addMapping(cx.xsd,TYPE_NAME,DurationValue.class,this);
	}

	@Override
	public void writeInstance(final XmlSerializer writer,final Object arg1)throws IOException
	{
		// The wire form is whatever DurationValue.toString produces.
		writer.text(arg1.toString());
	}

	// XOR-decodes an obfuscated string constant with a five-value key cycle
	private static String decrypt(final char data[])
	{
		final int nLen=data.length;
		for(int i=0;nLen>i;i++)
		{
			switch(i%5)
			{
			case 0:
				data[i]=(char)(data[i]^0x39);
				break;
			case 1:
				data[i]=(char)(data[i]^0x5b);
				break;
			case 2:
				data[i]=(char)(data[i]^0x0d);
				break;
			case 3:
				data[i]=(char)(data[i]^0x78);
				break;
			default:
				data[i]=(char)(data[i]^0x2d);
			}
		}
		return new String(data).intern();                        
	}

	private static char[] prepareChars(final String src)
	{
		final char data[]=src.toCharArray();
		if(data.length < 2)
		{
			data[0]=(char)(data[0]^0x2d);
		}
		return data;
	}

}
