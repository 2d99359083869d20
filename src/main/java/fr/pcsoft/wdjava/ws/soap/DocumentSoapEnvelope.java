/*
 * A ksoap2 serialization envelope for document-style operations that changes how the body is
 * written. A marshal registered for the body object takes priority. Otherwise SoapObject and
 * KvmSerializable bodies are written through writeObjectBody, and any other body type is refused
 * with a RuntimeException. The builder that created the envelope is kept with it.
 */
package fr.pcsoft.wdjava.ws.soap;

import java.io.IOException;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.Marshal;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlSerializer;

class DocumentSoapEnvelope extends SoapSerializationEnvelope {

	final SoapRequestBuilder requestBuilder;

	DocumentSoapEnvelope(SoapRequestBuilder builder, int version) {
		super(version);
		this.requestBuilder = builder;
	}

    public void writeBody(XmlSerializer writer) throws IOException {
        // Element 3 of the info array is cast to Marshal below, so null means no marshal handles
        // this body object.
        Object inst = this.getInfo(null, this.bodyOut)[3];

        if (inst == null) {
            if (this.bodyOut instanceof SoapObject) {
            	// writeObjectBody writes the object's properties directly into the body, with no
            	// separate element for the object itself.
            	writeObjectBody(writer, (SoapObject)this.bodyOut);
            } else {
                if (!(this.bodyOut instanceof KvmSerializable)) {
                    throw new RuntimeException(unsupportedBodyPrefix + this.bodyOut);
                }

                writeObjectBody(writer, (KvmSerializable)this.bodyOut);
            }
        } else {
            ((Marshal)inst).writeInstance(writer, this.bodyOut);
        }
    }

	private static final String unsupportedBodyPrefix = xorDecode(toXorChars(
			""));
	private static String xorDecode(char[] chars) {
		int l = chars.length;
		for (int i = 0;l > i; i++) {
			int k = i % 5;
			chars[i] ^= (char) (k == 0 ? 89 : k == 1 ? 63 : k == 2 ? 21 : k == 3 ? 68 : 75);
		}
		return new String(chars).intern();
	}
	private static char[] toXorChars(String str) {
		char[] chars = str.toCharArray();
		if (chars.length < 2) chars[0] ^= 75;
		return chars;
	}
}
