/*
 * Stand-in (stubs/): the SOAP library that the runtime's web-service files import
 * (org.ksoap2, org.kobjects.isodate) is served by no registry; this small replacement,
 * written from its callers, builds SOAP envelopes, posts them over HTTP and reads the replies.
 */
package org.ksoap2.transport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

/**
 * Envoi d'une enveloppe SOAP par HTTP POST et lecture de la réponse dans l'enveloppe.
 */
public class HttpTransportSE {
  private final String url;
  private final int timeout;
  private String xmlVersionTag = "";
  private String userAgent = null;

  /** Dernière requête envoyée (texte). */
  public String requestDump;
  /** Dernière réponse reçue (texte). */
  public String responseDump;

  public HttpTransportSE(String url, int timeout) {
    this.url = url;
    this.timeout = timeout;
  }

  /**
   * Déclaration XML écrite avant l'enveloppe.
   */
  public void setXmlVersionTag(String tag) {
    xmlVersionTag = tag != null ? tag : "";
  }

  public void setUserAgent(String userAgent) {
    this.userAgent = userAgent;
  }

  /**
   * @return le chemin de l'URL du service.
   */
  public String getPath() {
    try {
      return new URL(url).getPath();
    } catch (IOException e) {
      return url;
    }
  }

  /**
   * @return une nouvelle connexion au service.
   */
  protected ServiceConnection getServiceConnection() throws IOException {
    return new ServiceConnection(url, timeout);
  }

  /**
   * Envoie l'enveloppe (SOAP 1.1 : en-tête SOAPAction ; 1.2 : action dans le type de contenu) et
   * lit la réponse dans envelope.bodyIn.
   *
   * @return les en-têtes HTTP de la réponse.
   * @throws IOException erreur réseau, erreur HTTP sans enveloppe, ou erreur SOAP (Fault)
   */
  public List call(String soapAction, SoapEnvelope envelope, List headers)
      throws IOException, XmlPullParserException {
    byte[] request = createRequestData(envelope);
    // Both dumps are filled on every call in this stub; ksoap2 sets them only when the transport's
    // debug flag is on.
    requestDump = new String(request, StandardCharsets.UTF_8);
    ServiceConnection connection = getServiceConnection();
    if (userAgent != null) {
      connection.setRequestProperty("User-Agent", userAgent);
    }
    if (envelope.version == SoapEnvelope.VER12) {
      connection.setRequestProperty("Content-Type", "application/soap+xml;charset=utf-8"
          + (soapAction != null ? ";action=\"" + soapAction + "\"" : ""));
    } else {
      connection.setRequestProperty("SOAPAction", soapAction != null ? "\"" + soapAction + "\"" : "\"\"");
      connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
    }
    if (headers != null) {
      for (Object h : headers) {
        HeaderProperty hp = (HeaderProperty) h;
        connection.setRequestProperty(hp.getKey(), hp.getValue());
      }
    }
    connection.setRequestMethod("POST");
    OutputStream os = connection.openOutputStream();
    os.write(request);
    os.close();

    int code = connection.getResponseCode();
    byte[] response;
    InputStream is = connection.openInputStream();
    try {
      ByteArrayOutputStream buf = new ByteArrayOutputStream();
      byte[] b = new byte[8192];
      int n;
      while ((n = is.read(b)) > 0) {
        buf.write(b, 0, n);
      }
      response = buf.toByteArray();
    } finally {
      is.close();
    }
    responseDump = new String(response, StandardCharsets.UTF_8);

    List<HeaderProperty> responseHeaders = new ArrayList<HeaderProperty>();
    for (Map.Entry<String, List<String>> e : connection.getResponseProperties().entrySet()) {
      if (e.getKey() != null) {
        for (String v : e.getValue()) {
          responseHeaders.add(new HeaderProperty(e.getKey(), v));
        }
      }
    }
    if (code >= 400 && (response.length == 0 || responseDump.indexOf("Envelope") < 0)) {
      throw new IOException("HTTP " + code);
    }
    XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
    parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
    parser.setInput(new ByteArrayInputStream(response), null);
    envelope.parse(parser);
    return responseHeaders;
  }

  private byte[] createRequestData(SoapEnvelope envelope) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    out.write(xmlVersionTag.getBytes(StandardCharsets.UTF_8));
    XmlSerializer writer;
    try {
      writer = XmlPullParserFactory.newInstance().newSerializer();
    } catch (XmlPullParserException e) {
      throw new IOException(e.getMessage());
    }
    writer.setOutput(out, "UTF-8");
    envelope.write(writer);
    writer.flush();
    return out.toByteArray();
  }
}
