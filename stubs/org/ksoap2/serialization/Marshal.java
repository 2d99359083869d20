/*
 * Stand-in (stubs/): the SOAP library that the runtime's web-service files import
 * (org.ksoap2, org.kobjects.isodate) is served by no registry; this small replacement,
 * written from its callers, builds SOAP envelopes, posts them over HTTP and reads the replies.
 */
package org.ksoap2.serialization;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * Lecture et écriture d'un type XSD qui n'est pas un objet SOAP.
 */
public interface Marshal {
  /**
   * Lit la valeur de l'élément courant, de type XSD namespace:name.
   */
  Object readInstance(XmlPullParser parser, String namespace, String name, PropertyInfo expected)
      throws IOException, XmlPullParserException;

  /**
   * Écrit le contenu de l'élément pour la valeur.
   */
  void writeInstance(XmlSerializer writer, Object instance) throws IOException;

  /**
   * Déclare ses types dans l'enveloppe ({@link SoapSerializationEnvelope#addMapping}).
   */
  void register(SoapSerializationEnvelope envelope);
}
