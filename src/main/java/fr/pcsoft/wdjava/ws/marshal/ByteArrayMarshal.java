/*
 * Serializes Java byte arrays as element text in SOAP messages through the kSOAP2 Marshal
 * interface. register binds two XSD type names to byte[] on an envelope, so values of either type
 * are routed here. writeInstance turns the bytes into a string with StringUtils and then into text
 * with ValueConverter. readInstance runs that chain in reverse on the element text. The type names
 * are decoded once, when the class is initialized.
 */
package fr.pcsoft.wdjava.ws.marshal;

import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.utils.StringUtils;

import java.io.IOException;

import org.ksoap2.serialization.Marshal;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class ByteArrayMarshal implements Marshal
{
	/**
	 * Both names map to the same class in register, so readInstance doesn't need to know which one
	 * it matched.
	 */
	private final static String TYPE_NAMES[]=new String[] {decrypt(prepareChars("")),decrypt(prepareChars(""))};
	/**
	 * Public and non-final, so register binds whatever class this field holds at the moment it
	 * runs.
	 */
	public static Class BYTE_ARRAY_CLASS=byte[].class;
	@Override
	public void register(final SoapSerializationEnvelope cx)
	{
		cx.addMapping(cx.xsd,TYPE_NAMES[0],BYTE_ARRAY_CLASS,this);
		cx.addMapping(cx.xsd,TYPE_NAMES[1],BYTE_ARRAY_CLASS,this);
	}

	@Override
	public void writeInstance(final XmlSerializer writer,final Object obj)throws IOException
	{
		// The cast holds because register maps this marshal only to BYTE_ARRAY_CLASS.
		writer.text(ValueConverter.toText(StringUtils.fromByteArray((byte[])obj)));
	}

	@Override
	public Object readInstance(final XmlPullParser xpp,final String namespace,final String name,final PropertyInfo expected)throws IOException, XmlPullParserException
	{
		// nextText returns the element's text content and leaves the parser on its end tag.
		return StringUtils.toByteArray(ValueConverter.fromText(xpp.nextText()));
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
				data[i]=(char)(data[i]^0x7f);
				break;
			case 1:
				data[i]=(char)(data[i]^0x0d);
				break;
			case 2:
				data[i]=(char)(data[i]^0x2c);
				break;
			case 3:
				data[i]=(char)(data[i]^0x70);
				break;
			default:
				data[i]=(char)(data[i]^0x1a);
			}
		}
		// Interning gives equal decoded names one shared instance, so they also compare equal by
		// identity.
		return new String(data).intern();                        
	}

	private static char[] prepareChars(final String src)
	{
		final char data[]=src.toCharArray();
		if(data.length < 2)
		{
			data[0]=(char)(data[0]^0x1a);
		}
		return data;
	}

}
