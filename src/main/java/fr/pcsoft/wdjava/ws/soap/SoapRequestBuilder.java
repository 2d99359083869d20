/*
 * Prepares a ksoap2 SOAP request for one WsOperation. The constructor checks the platform version
 * and picks a SOAP 1.1 or 1.2 envelope. It registers the date, byte array and string marshals and
 * sets an empty request object named after the operation, in the operation's namespace. Callers
 * fill getBody(), and SoapHttpTransport reads the envelope, action and headers to send it. The
 * credentials become one HTTP header.
 */
package fr.pcsoft.wdjava.ws.soap;

import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.utils.VersionUtils;
import fr.pcsoft.wdjava.core.locale.StringResources;
import fr.pcsoft.wdjava.core.system.AndroidVersion;
import fr.pcsoft.wdjava.core.application.Platform;
import fr.pcsoft.wdjava.net.HttpAuth;
import fr.pcsoft.wdjava.ws.marshal.DateMarshal;
import fr.pcsoft.wdjava.ws.marshal.ByteArrayMarshal;
import fr.pcsoft.wdjava.ws.marshal.StringMarshal;
import fr.pcsoft.wdjava.ws.model.WsOperation;
import fr.pcsoft.wdjava.ws.model.WsBindingStyle;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class SoapRequestBuilder {
	/**
	 * Shared by every builder; configure registers each of them again on every new envelope.
	 */
	private static final DateMarshal dateMarshal = new DateMarshal();
	private static final ByteArrayMarshal byteArrayMarshal = new ByteArrayMarshal();
	private static final StringMarshal stringMarshal = new StringMarshal();

	public final SoapSerializationEnvelope getEnvelope() {
		return this.envelope;
	}

	private String		userName	= null;
	private String		password	= null;

	private SoapSerializationEnvelope	envelope;
	private String						namespace;
	private String						soapAction;

	public SoapRequestBuilder(WsOperation operation, String userName, String password) {
		configure(operation);
		this.userName = userName;
		this.password = password;
	}

	private final void configure(WsOperation operation) {
		// Reports an error through WDErreurManager for versions below 160 off Android and for
		// Android releases older than Froyo, before any envelope is built.
		if (VersionUtils.getPlatform() != Platform.ANDROID && !VersionUtils.isVersionAtLeast(160)) {
			WDErreurManager.raiseError(StringResources.getMainFormatted(strings[2]));
		}
		if (VersionUtils.getPlatform() == Platform.ANDROID && !VersionUtils.isAtLeast(AndroidVersion.FROYO)) {
			WDErreurManager.raiseError(StringResources.getMainFormatted(strings[1]));
		}
		this.namespace = operation.getPort().getOwner().getDefinition().getNamespace();
		this.soapAction = operation.getSoapAction();
		// When the operation gives no action, one is built from the namespace followed by the
		// operation name.
		if (this.soapAction == null) {
			this.soapAction = (this.namespace + (this.namespace.endsWith("") ? "" : "") + operation.getName());
		}

		int envelopeVersion;
		// Only a binding declared as SOAP 1.2 gets a 1.2 envelope; every other binding version
		// falls back to 1.1.
		if (operation.getBinding().getVersion() == SoapVersion.VERSION_12)
			envelopeVersion = SoapEnvelope.VER12;
		else {
			envelopeVersion = SoapEnvelope.VER11;
		}
		// Document-style operations use DocumentSoapEnvelope, which writes the body contents
		// itself; other styles keep ksoap2's default envelope.
		if (operation.getStyle() == WsBindingStyle.DOCUMENT) {
			this.envelope = new DocumentSoapEnvelope(this, envelopeVersion);
		} else {
			this.envelope = new SoapSerializationEnvelope(envelopeVersion);
		}
		dateMarshal.register(this.envelope);
		byteArrayMarshal.register(this.envelope);
		stringMarshal.register(this.envelope);

		SoapObject requestSoapObject = new SoapObject(this.namespace, operation.getName());
		this.envelope.setOutputSoapObject(requestSoapObject);
		// Turns on ksoap2's dotNet mode when the registry name contains the marker string at any
		// position after the first character.
		if (operation.getRegistry().getRegistryName().indexOf(strings[0]) > 0) {
			this.envelope.dotNet = true;
		}
		// With implicitTypes set, ksoap2 leaves type attributes out when it writes objects.
		this.envelope.implicitTypes = true;
	}

	public final List<HeaderProperty> getHeaders() {
		// Returns null, so no extra header is sent, only when both the user name and the password
		// are null or empty; a user name without a password still gets a header.
		if ((this.userName == null || this.userName.equals("")) && (this.password == null || this.password.equals(""))) {
			return null;
		}
		List<HeaderProperty> headers = new ArrayList<HeaderProperty>(1);
		headers.add(new HeaderProperty(strings[3], HttpAuth.encodeCredentials(this.userName, this.password)));
		return headers;
	}

	public final String getSoapAction() {
		return this.soapAction;
	}

	public final SoapObject getBody() {
		// The cast holds because configure sets a SoapObject as the output body.
		return (SoapObject) this.envelope.bodyOut;
	}

	private static final String[]	strings	= new String[] {
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")) };

	private static String xorDecode(char[] chars) {
		int l = chars.length;
		for (int i = 0;l > i; i++) {
			int k = i % 5;
			chars[i] ^= (char) (k == 0 ? 91 : k == 1 ? 112 : k == 2 ? 29 : k == 3 ? 79 : 90);
		}
		return new String(chars).intern();
	}
	private static char[] toXorChars(String str) {
		char[] chars = str.toCharArray();
		if (chars.length < 2) chars[0] ^= 90;
		return chars;
	}
}
