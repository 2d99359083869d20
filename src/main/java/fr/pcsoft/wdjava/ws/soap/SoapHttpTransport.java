/*
 * An HTTP transport for SOAP calls built on ksoap2's HttpTransportSE. execute takes the action,
 * envelope and headers from a SoapRequestBuilder and sends them through call, which sets the XML
 * declaration and turns an empty action into null. Parser errors go to WDErreurManager and I/O
 * errors become WsException. The request dump is logged when the debug setting is on. One service
 * connection is created on first use, configured from the SSL flags, and reused afterwards.
 */
package fr.pcsoft.wdjava.ws.soap;

import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.core.application.AppSettings;
import fr.pcsoft.wdjava.core.application.SettingsSection;
import fr.pcsoft.wdjava.core.locale.StringResources;
import fr.pcsoft.wdjava.net.http.HttpUtils;
import fr.pcsoft.wdjava.ws.WsException;

import java.io.IOException;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.ksoap2.transport.ServiceConnection;
import org.xmlpull.v1.XmlPullParserException;

public class SoapHttpTransport extends HttpTransportSE {

	private ServiceConnection	connection	= null;
	/**
	 * Bit flags read only when the connection is first created, so setSslFlags must be called
	 * before the first request to take effect.
	 */
	private int					sslFlags	= 0;

	/**
	 * @return the connection
	 */
	public final ServiceConnection getConnection() {
		return this.connection;
	}

	@Override
	public List call(String soapAction, SoapEnvelope envelope, List headers) throws IOException, XmlPullParserException {
		try {
			this.setXmlVersionTag(StringUtils.format(strings[3], new String[] { strings[5] }));
			// An empty action is passed to ksoap2 as null rather than as an empty string.
			return super.call(StringUtils.isEmpty(soapAction) ? null : soapAction, envelope, headers);
		} catch (NullPointerException e) {
			// A NullPointerException raised inside the library call becomes an IOException naming
			// the service path, so execute reports it as a WsException.
			throw new IOException(StringResources.getMainFormatted(strings[4], getPath()));
		}
	}

	public SoapHttpTransport(String url) {
		// Every request on this transport uses the application's default HTTP timeout and user
		// agent.
		super(url, HttpUtils.getDefaultTimeout());
		setUserAgent(ApplicationManager.getInstance().getUserAgent());
	}

	/**
	 * Envoie la requête SOAP.
	 * 
	 * @throws WsException
	 */
	public void execute(SoapRequestBuilder requestBuilder) throws WsException {
		try {
			call(requestBuilder.getSoapAction(), requestBuilder.getEnvelope(), requestBuilder.getHeaders());
		} catch (XmlPullParserException e) {
			WDErreurManager.raiseError(e.getMessage(), StringResources.getMainFormatted(strings[0]));
		} catch (IOException e) {
			throw new WsException(StringResources.getMainFormatted(strings[1], e.getMessage()));
		} finally {
			// Runs whether the call succeeded or failed, so the request dump is also logged for
			// failed calls.
			if (AppSettings.getBoolean(SettingsSection.DEBUG, strings[2], false)) {
				DebugLog.debug(requestDump);
			}
		}
	}

	/**
	 * Connexion créée une seule fois, configurée selon les options SSL.
	 */
	@Override
	protected ServiceConnection getServiceConnection() throws IOException {
		if (this.connection == null) {
			this.connection = super.getServiceConnection();
			// Example: flags 2 install only the hostname verifier, flags 3 install both the
			// verifier and a socket factory built from the flags, flags 1 install only the
			// factory, and 0 leaves the connection as created.
			if (this.sslFlags > 0) {
				if ((this.sslFlags & 2) > 0) this.connection.setHostnameVerifier(HttpUtils.getHostnameVerifier());
				if (this.sslFlags != 2) this.connection.setSSLSocketFactory(HttpUtils.getSSLSocketFactory(this.sslFlags));
			}
		}
		return this.connection;
	}

	/**
	 * @param flags
	 */
	public final void setSslFlags(int flags) {
		this.sslFlags = flags;
	}

	private static final String[]	strings	= new String[] {
			xorDecode(toXorChars("")), xorDecode(toXorChars("")),
			xorDecode(toXorChars("")), xorDecode(toXorChars("")),
			xorDecode(toXorChars("")), xorDecode(toXorChars("")) };

	private static String xorDecode(char[] chars) {
		int l = chars.length;
		for (int i = 0;l > i; i++) {
			int k = i % 5;
			chars[i] ^= (char) (k == 0 ? 36 : k == 1 ? 92 : k == 2 ? 34 : k == 3 ? 51 : 16);
		}
		return new String(chars).intern();
	}
	private static char[] toXorChars(String str) {
		char[] chars = str.toCharArray();
		if (chars.length < 2) chars[0] ^= 16;
		return chars;
	}
}
