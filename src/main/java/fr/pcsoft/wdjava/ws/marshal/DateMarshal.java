/*
 * Maps three XSD date and time type names to the DateTimeValue, DateValue and TimeValue classes
 * for kSOAP2. Writing relies on each value's toString to give the wire text. Reading parses the
 * element text with IsoDate and picks the date, time or date-time format from the element name.
 * The index order of the name table ties each name both to its class in register and to its format
 * in readInstance.
 */
package fr.pcsoft.wdjava.ws.marshal;

import fr.pcsoft.wdjava.ws.soap.DateTimeValue;
import fr.pcsoft.wdjava.ws.soap.DateValue;
import fr.pcsoft.wdjava.ws.soap.TimeValue;

import java.io.IOException;

import org.kobjects.isodate.IsoDate;
import org.ksoap2.serialization.Marshal;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class DateMarshal implements Marshal
{
	private final static String TYPE_NAMES[]=new String[] {decrypt(prepareChars("")),decrypt(prepareChars("")),decrypt(prepareChars(""))};

	@Override
	public void register(final SoapSerializationEnvelope cx)
	{
		// Index 2 goes with DateTimeValue, 0 with DateValue and 1 with TimeValue, and readInstance
		// depends on the same positions 0 and 1.
		cx.addMapping(cx.xsd,TYPE_NAMES[2],DateTimeValue.class,this);
		cx.addMapping(cx.xsd,TYPE_NAMES[0],DateValue.class,this);
		cx.addMapping(cx.xsd,TYPE_NAMES[1],TimeValue.class,this);
	}

	@Override
	public void writeInstance(final XmlSerializer writer,final Object oe)throws IOException
	{
		// Each value class supplies its own lexical form through toString.
		writer.text(oe.toString());
	}

	@Override
	public Object readInstance(final XmlPullParser xp,final String namespace,final String name,final PropertyInfo arg3)throws IOException, XmlPullParserException
	{
		// The name is matched against entry 0 for DATE, then entry 1 for TIME, and any other name,
		// entry 2 included, falls back to DATE_TIME. The result is returned exactly as
		// IsoDate.stringToDate produces it.
		return IsoDate.stringToDate(xp.nextText(),name.equals(TYPE_NAMES[0]) ? IsoDate.DATE : name.equals(TYPE_NAMES[1]) ? IsoDate.TIME : IsoDate.DATE_TIME);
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
				data[i]=(char)(data[i]^0x5f);
				break;
			case 1:
				data[i]=(char)(data[i]^0x21);
				break;
			case 2:
				data[i]=(char)(data[i]^0x6a);
				break;
			case 3:
				data[i]=(char)(data[i]^0x12);
				break;
			default:
				data[i]=(char)(data[i]^0x2c);
			}
		}
		// Interning makes the decoded names canonical instances, and readInstance compares name
		// against them.
		return new String(data).intern();                        
	}

	private static char[] prepareChars(final String src)
	{
		final char data[]=src.toCharArray();
		if(data.length < 2)
		{
			data[0]=(char)(data[0]^0x2c);
		}
		return data;
	}

}
