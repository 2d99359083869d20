/*
 * Stand-in (stubs/): the SOAP library that the runtime's web-service files import
 * (org.ksoap2, org.kobjects.isodate) is served by no registry; this small replacement,
 * written from its callers, builds SOAP envelopes, posts them over HTTP and reads the replies.
 */
package org.ksoap2;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * Enveloppe SOAP 1.1 ou 1.2 : écrit le corps sortant {@link #bodyOut} et lit le corps reçu dans
 * {@link #bodyIn}.
 */
public class SoapEnvelope {

  public static final int VER11 = 110;
  public static final int VER12 = 120;

  public static final String ENV11 = "http://schemas.xmlsoap.org/soap/envelope/";
  public static final String ENV12 = "http://www.w3.org/2003/05/soap-envelope";
  public static final String XSD = "http://www.w3.org/2001/XMLSchema";
  public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

  /** Corps reçu (après {@link #parse(XmlPullParser)}). */
  public Object bodyIn;
  /** Corps à envoyer. */
  public Object bodyOut;

  public final int version;
  /** Espace de noms de l'enveloppe. */
  public final String env;
  /** Espace de noms XML Schema. */
  public final String xsd = XSD;
  /** Espace de noms XML Schema instance. */
  public final String xsi = XSI;

  public SoapEnvelope(int version) {
    this.version = version;
    this.env = version == VER12 ? ENV12 : ENV11;
  }

  /**
   * Écrit l'enveloppe complète.
   */
  public void write(XmlSerializer writer) throws IOException {
    // No Header element is written here, unlike ksoap2, whose write puts a Header before the Body.
    writer.setPrefix("xsi", xsi);
    writer.setPrefix("xsd", xsd);
    writer.setPrefix("soap", env);
    writer.startTag(env, "Envelope");
    writer.startTag(env, "Body");
    writeBody(writer);
    writer.endTag(env, "Body");
    writer.endTag(env, "Envelope");
  }

  /**
   * Écrit le contenu du corps : ici {@link #bodyOut} sous forme texte.
   */
  public void writeBody(XmlSerializer writer) throws IOException {
    if (bodyOut != null) {
      // bodyOut goes out as escaped text through toString, where ksoap2 writes it as an XML
      // element tree.
      writer.text(bodyOut.toString());
    }
  }

  /**
   * Lit une enveloppe reçue : saute l'en-tête, lit le corps par {@link #parseBody(XmlPullParser)}.
   *
   * @throws IOException si le corps est une erreur SOAP (Fault) : le message en est le texte
   */
  public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
    parser.nextTag();
    parser.require(XmlPullParser.START_TAG, env, "Envelope");
    parser.nextTag();
    if (parser.getEventType() == XmlPullParser.START_TAG && "Header".equals(parser.getName())) {
      skip(parser);
      parser.nextTag();
    }
    parser.require(XmlPullParser.START_TAG, env, "Body");
    parser.nextTag();
    if (parser.getEventType() == XmlPullParser.START_TAG) {
      if ("Fault".equals(parser.getName()) && env.equals(parser.getNamespace())) {
        // A Fault throws IOException here, where ksoap2 reads it into a SoapFault object instead
        // of throwing.
        throw new IOException(readFault(parser));
      }
      parseBody(parser);
    }
  }

  /**
   * Lit le premier élément du corps (le curseur est sur sa balise ouvrante).
   */
  protected void parseBody(XmlPullParser parser) throws IOException, XmlPullParserException {
    StringBuilder text = new StringBuilder();
    int depth = parser.getDepth();
    while (!(parser.next() == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
      if (parser.getEventType() == XmlPullParser.TEXT) {
        text.append(parser.getText());
      }
    }
    // bodyIn keeps only the element's joined text with its tags dropped, unlike ksoap2's parsed
    // element.
    bodyIn = text.toString();
  }

  /**
   * @return le texte d'une erreur SOAP : faultstring (1.1) ou Reason/Text (1.2), sinon tout son texte.
   */
  private static String readFault(XmlPullParser parser) throws IOException, XmlPullParserException {
    String reason = null;
    StringBuilder all = new StringBuilder();
    int depth = parser.getDepth();
    while (!(parser.next() == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
      if (parser.getEventType() == XmlPullParser.START_TAG
          && ("faultstring".equals(parser.getName()) || "Text".equals(parser.getName()))
          && reason == null) {
        reason = parser.nextText();
        all.append(reason);
      } else if (parser.getEventType() == XmlPullParser.TEXT) {
        all.append(parser.getText().trim());
      }
    }
    return reason != null ? reason : all.toString();
  }

  private static void skip(XmlPullParser parser) throws IOException, XmlPullParserException {
    int depth = parser.getDepth();
    while (!(parser.next() == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
      // contenu ignoré
    }
  }
}
