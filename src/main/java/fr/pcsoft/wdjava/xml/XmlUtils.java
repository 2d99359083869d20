/*
 * Static helpers around the DOM parser. They build a namespace-aware DocumentBuilder, parse from a
 * value's bytes or from a URL with parser errors turned into XmlException, and read qualified
 * names, attributes and typed children from DOM nodes. Callers create a builder once and pass it
 * to parse. getQNameAttribute builds on getAttribute to resolve prefixed references such as
 * type="tns:Name".
 */
package fr.pcsoft.wdjava.xml;

import fr.pcsoft.wdjava.core.WDObjet;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

/**
 * Utilitaires XML (DOM).
 */
public final class XmlUtils {

  /**
   * Only static members, so no instance is ever made.
   */
  private XmlUtils() {
  }

  /**
   * Nouveau DocumentBuilder sensible aux espaces de noms, ou null si la plateforme n'en fournit pas.
   */
  public static DocumentBuilder createDocumentBuilder() {
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    // Without namespace awareness, getLocalName returns null and getNamespaceURI gives nothing, so
    // getQName would fall back to the prefixed node name.
    factory.setNamespaceAware(true);
    // Each feature is turned off on its own, so one the platform rejects does not stop the others
    // from being set.
    disableFeature(factory, "http://xml.org/sax/features/external-general-entities");
    disableFeature(factory, "http://xml.org/sax/features/external-parameter-entities");
    disableFeature(factory, "http://apache.org/xml/features/nonvalidating/load-external-dtd");
    try {
      return factory.newDocumentBuilder();
    } catch (ParserConfigurationException e) {
      // Callers get null instead of an exception and must check for it before parse.
      return null;
    }
  }

  private static void disableFeature(DocumentBuilderFactory factory, String feature) {
    try {
      factory.setFeature(feature, false);
    } catch (ParserConfigurationException e) {
      // fonctionnalité non prise en charge par la plateforme
    }
  }

  /**
   * Analyse le document XML contenu dans la valeur (buffer ou chaîne).
   *
   * @param encoding encodage du document, null pour celui que déclare le document
   * @throws XmlException si le document n'est pas un XML valide
   */
  public static Document parse(DocumentBuilder builder, WDObjet source, String encoding)
      throws XmlException {
    // The whole value is read as bytes, so a string source is parsed from its byte form.
    InputSource input = new InputSource(new ByteArrayInputStream(source.getDonneeBinaire()));
    if (encoding != null) {
      // An explicit encoding overrides the one the document declares.
      input.setEncoding(encoding);
    }
    try {
      return builder.parse(input);
    } catch (SAXException e) {
      // Parse errors and read errors both surface as XmlException carrying the parser's message.
      throw new XmlException(e.getMessage());
    } catch (IOException e) {
      throw new XmlException(e.getMessage());
    }
  }

  /**
   * Analyse le document XML à l'adresse donnée (URL ou chemin de fichier).
   *
   * @throws XmlException si le document ne peut être lu ou n'est pas un XML valide
   */
  public static Document parse(DocumentBuilder builder, String url) throws XmlException {
    try {
      // The string is taken as a URI by DocumentBuilder.parse.
      return builder.parse(url);
    } catch (SAXException e) {
      throw new XmlException(e.getMessage());
    } catch (IOException e) {
      throw new XmlException(e.getMessage());
    }
  }

  /**
   * @return le nom qualifié (espace de noms, nom local) du noeud.
   */
  public static QualifiedName getQName(Node node) {
    // The fallback covers nodes built without namespace awareness; for example, a node named
    // xs:element then gives the local name "xs:element".
    String local = node.getLocalName() != null ? node.getLocalName() : node.getNodeName();
    return new QualifiedName(node.getNamespaceURI(), local);
  }

  /**
   * @param namespace espace de noms de l'attribut, null pour un attribut sans espace de noms
   * @return la valeur de l'attribut, null s'il est absent.
   */
  public static String getAttribute(String name, String namespace, Element element) {
    if (namespace == null) {
      // hasAttribute comes first because getAttribute returns an empty string for an absent
      // attribute, and here absent must mean null.
      return element.hasAttribute(name) ? element.getAttribute(name) : null;
    }
    return element.hasAttributeNS(namespace, name) ? element.getAttributeNS(namespace, name) : null;
  }

  /**
   * @return le premier fils du noeud de ce type, null s'il n'y en a pas.
   */
  public static <T extends Node> T getFirstChild(Node node, Class<T> type) {
    return nextOfType(node.getFirstChild(), type);
  }

  /**
   * @return le frère suivant du noeud de ce type, null s'il n'y en a pas.
   */
  public static <T extends Node> T getNextSibling(Node node, Class<T> type) {
    return nextOfType(node.getNextSibling(), type);
  }

  private static <T extends Node> T nextOfType(Node node, Class<T> type) {
    // Nodes of other types, such as whitespace text or comments, are skipped. For example,
    // getFirstChild(el, Element.class) passes over the indentation text before the first element.
    while (node != null && !type.isInstance(node)) {
      node = node.getNextSibling();
    }
    // Class.cast returns null for null, so running off the end gives null.
    return type.cast(node);
  }

  /**
   * Lit un attribut dont la valeur est un nom qualifié "préfixe:nom" : le préfixe est résolu par
   * les déclarations en portée de l'élément ; sans préfixe, l'espace de noms est defaultNamespace
   * s'il est donné, sinon l'espace de noms par défaut en portée.
   *
   * @param attributeNamespace espace de noms de l'attribut, null pour un attribut sans espace de noms
   * @return le nom qualifié, null si l'attribut est absent.
   */
  public static QualifiedName getQNameAttribute(Element element, String name, String defaultNamespace,
      String attributeNamespace) {
    String value = getAttribute(name, attributeNamespace, element);
    if (value == null) {
      return null;
    }
    int colon = value.indexOf(':');
    // Only a colon after at least one character counts as a prefix. For "tns:Person" the prefix
    // tns is looked up and the local name is Person. A value starting with a colon goes to the
    // no-prefix branch whole, and an undeclared prefix gives a null namespace.
    if (colon > 0) {
      return new QualifiedName(element.lookupNamespaceURI(value.substring(0, colon)),
          value.substring(colon + 1));
    }
    // For "string" with no defaultNamespace, the default namespace in scope at the element
    // applies, or null if none is declared.
    return new QualifiedName(defaultNamespace != null ? defaultNamespace
        : element.lookupNamespaceURI(null), value);
  }
}
