/*
 * Stand-in (stubs/): the SOAP library that the runtime's web-service files import
 * (org.ksoap2, org.kobjects.isodate) is served by no registry; this small replacement,
 * written from its callers, builds SOAP envelopes, posts them over HTTP and reads the replies.
 */
package org.ksoap2.serialization;

import java.io.IOException;
import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * Enveloppe qui écrit un {@link SoapObject} (style rpc : l'élément de l'opération, puis ses
 * propriétés) et lit la réponse en arbre de SoapObject dont les feuilles sont des chaînes (ou la
 * valeur lue par le {@link Marshal} du type xsi:type de l'élément).
 */
public class SoapSerializationEnvelope extends SoapEnvelope {

  /** Propriétés qualifiées par l'espace de noms de leur parent (services .NET). */
  public boolean dotNet;
  /** N'écrit pas d'attribut xsi:type. */
  public boolean implicitTypes;

  /** Correspondances : {espace de noms, nom XSD, classe Java, Marshal}. */
  private final ArrayList<Object[]> mappings = new ArrayList<Object[]>();

  public SoapSerializationEnvelope(int version) {
    super(version);
  }

  /**
   * Associe un type XSD et une classe Java, lus et écrits par le marshal.
   */
  public void addMapping(String namespace, String name, Class clazz, Marshal marshal) {
    mappings.add(new Object[] {namespace, name, clazz, marshal});
  }

  public void setOutputSoapObject(Object body) {
    bodyOut = body;
  }

  /**
   * @param type une classe Java ou un nom XSD ; null pour chercher par la classe de instance
   * @return {espace de noms, nom XSD, classe, Marshal} du type, ou un tableau de 4 null.
   */
  public Object[] getInfo(Object type, Object instance) {
    Object key = type != null ? type : (instance != null ? instance.getClass() : null);
    if (key != null) {
      for (Object[] m : mappings) {
        if (key.equals(m[2]) || key.equals(m[1])) {
          return m;
        }
      }
    }
    return new Object[4];
  }

  @Override
  public void writeBody(XmlSerializer writer) throws IOException {
    Object[] info = getInfo(null, bodyOut);
    if (info[3] != null) {
      ((Marshal) info[3]).writeInstance(writer, bodyOut);
    } else if (bodyOut instanceof SoapObject) {
      SoapObject so = (SoapObject) bodyOut;
      writer.startTag(so.getNamespace(), so.getName());
      writeObjectBody(writer, so);
      writer.endTag(so.getNamespace(), so.getName());
    } else {
      super.writeBody(writer);
    }
  }

  /**
   * Écrit les propriétés de l'objet SOAP, chacune comme un élément.
   */
  public void writeObjectBody(XmlSerializer writer, SoapObject object) throws IOException {
    writeProperties(writer, object, object.getNamespace());
  }

  /**
   * Écrit les propriétés de l'objet, chacune comme un élément.
   */
  public void writeObjectBody(XmlSerializer writer, KvmSerializable object) throws IOException {
    writeProperties(writer, object, null);
  }

  private void writeProperties(XmlSerializer writer, KvmSerializable object, String parentNs)
      throws IOException {
    PropertyInfo info = new PropertyInfo();
    for (int i = 0; i < object.getPropertyCount(); i++) {
      object.getPropertyInfo(i, info);
      String ns = info.namespace != null ? info.namespace : (dotNet && parentNs != null ? parentNs : "");
      writer.startTag(ns, info.name);
      writeElement(writer, object.getProperty(i));
      writer.endTag(ns, info.name);
    }
  }

  private void writeElement(XmlSerializer writer, Object value) throws IOException {
    if (value == null) {
      writer.attribute(xsi, "nil", "true");
      return;
    }
    Object[] info = getInfo(null, value);
    if (!implicitTypes && info[1] != null) {
      writer.attribute(xsi, "type", writer.getPrefix((String) info[0], true) + ":" + info[1]);
    }
    if (info[3] != null) {
      ((Marshal) info[3]).writeInstance(writer, value);
    } else if (value instanceof SoapObject) {
      writeObjectBody(writer, (SoapObject) value);
    } else if (value instanceof KvmSerializable) {
      writeObjectBody(writer, (KvmSerializable) value);
    } else {
      writer.text(value.toString());
    }
  }

  @Override
  protected void parseBody(XmlPullParser parser) throws IOException, XmlPullParserException {
    bodyIn = readElement(parser);
  }

  /**
   * Lit l'élément courant : SoapObject s'il a des éléments fils ou aucun contenu, valeur du
   * marshal de son xsi:type, sinon son texte.
   */
  private Object readElement(XmlPullParser parser) throws IOException, XmlPullParserException {
    String ns = parser.getNamespace();
    String name = parser.getName();
    if ("true".equals(parser.getAttributeValue(xsi, "nil"))) {
      while (parser.next() != XmlPullParser.END_TAG) {
        // élément nul
      }
      return null;
    }
    String xsiType = parser.getAttributeValue(xsi, "type");
    if (xsiType != null) {
      Object[] info = getInfo(xsiType.substring(xsiType.indexOf(':') + 1), null);
      if (info[3] != null) {
        PropertyInfo expected = new PropertyInfo();
        expected.name = name;
        expected.namespace = ns;
        return ((Marshal) info[3]).readInstance(parser, (String) info[0], (String) info[1], expected);
      }
    }
    SoapObject object = null;
    StringBuilder text = new StringBuilder();
    int event;
    while ((event = parser.next()) != XmlPullParser.END_TAG) {
      if (event == XmlPullParser.START_TAG) {
        if (object == null) {
          object = new SoapObject(ns, name);
        }
        String childName = parser.getName();
        String childNs = parser.getNamespace();
        object.addProperty(childNs, childName, readElement(parser));
      } else if (event == XmlPullParser.TEXT) {
        text.append(parser.getText());
      }
    }
    if (object != null) {
      return object;
    }
    return text.length() == 0 ? new SoapObject(ns, name) : text.toString();
  }
}
