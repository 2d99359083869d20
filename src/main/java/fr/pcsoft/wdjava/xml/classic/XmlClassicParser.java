package fr.pcsoft.wdjava.xml.classic;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

import java.util.ArrayList;

/**
 * Curseur XML sur un document DOM déjà analysé. Les nœuds (éléments, textes...) sont numérotés
 * dans l'ordre du document ; le type d'évènement est le type DOM du nœud courant
 * (Node.ELEMENT_NODE = 1).
 */
public class XmlClassicParser implements XmlCursor {
  private final String name;
  private Document document;
  private ArrayList<Node> nodes = new ArrayList<Node>();
  private int position = -1;
  private Attr attribute = null;

  /**
   * @param name nom du curseur (document lu)
   * @param document document analysé
   */
  public XmlClassicParser(String name, Document document) {
    this.name = name;
    this.document = document;
    // Only the root element's subtree is listed. Comments or instructions outside the root are not
    // reachable.
    if (document != null && document.getDocumentElement() != null) {
      addNodes(document.getDocumentElement());
    }
  }

  private void addNodes(Node node) {
    // Pre-order: a node precedes its descendants, so each subtree is a contiguous run. find relies
    // on this.
    nodes.add(node);
    for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
      addNodes(child);
    }
  }

  /**
   * Se place sur l'élément racine.
   */
  public void start() {
    // On an empty document, position 0 has no node and the getters return "" or 0.
    setPosition(0, 0);
  }

  /**
   * Passe au nœud suivant dans l'ordre du document.
   *
   * @return faux à la fin du document
   */
  public boolean next() {
    // position starts at -1, so the first next() moves to the root.
    if (position + 1 >= nodes.size()) {
      return false;
    }
    setPosition(position + 1, 0);
    return true;
  }

  private Node current() {
    return (position >= 0 && position < nodes.size()) ? nodes.get(position) : null;
  }

  /**
   * Nom du nœud courant (de l'attribut courant s'il y en a un), "" s'il n'en a pas.
   */
  public String getName() {
    if (attribute != null) {
      return attribute.getName();
    }
    Node node = current();
    // Only elements have a name here; text and other nodes give "".
    return (node != null && node.getNodeType() == Node.ELEMENT_NODE) ? node.getNodeName() : "";
  }

  /**
   * Type DOM du nœud courant (1 : élément, 2 : attribut, 3 : texte...), 0 hors du document.
   */
  public int getEventType() {
    if (attribute != null) {
      return Node.ATTRIBUTE_NODE;
    }
    Node node = current();
    return node != null ? node.getNodeType() : 0;
  }

  /**
   * Vrai si le nœud courant a des nœuds enfants.
   */
  public boolean hasContent() {
    Node node = current();
    return node != null && node.hasChildNodes();
  }

  @Override
  public int getPosition() {
    return position;
  }

  @Override
  public void setPosition(int position, int attribute) {
    // Any current attribute is cleared on every move.
    this.position = position;
    this.attribute = null;
    Node node = current();
    // The attribute index is 1-based; 0 or out of range leaves no current attribute. DOM attribute
    // order is not guaranteed to follow the source.
    if (attribute > 0 && node != null && node.getAttributes() != null
        && attribute <= node.getAttributes().getLength()) {
      this.attribute = (Attr) node.getAttributes().item(attribute - 1);
    }
  }

  @Override
  public boolean find(String name, boolean caseSensitive, int maxDepth, int what,
      boolean includeCurrent, int occurrence) {
    Node start = current();
    if (start == null) {
      return false;
    }
    int count = 0;
    // The search starts at the current node only when includeCurrent is set.
    for (int i = includeCurrent ? position : position + 1; i < nodes.size(); i++) {
      Node node = nodes.get(i);
      int depth = depthBelow(start, node);
      if (depth < 0) {
        // The subtree is contiguous, so the first node outside it ends the search.
        break; // sorti du sous-arbre du nœud de départ
      }
      // maxDepth 0 or below means unlimited; depth 0 is the start node itself.
      if (maxDepth > 0 && depth > maxDepth) {
        continue;
      }
      if ((what & FIND_ELEMENT) != 0 && node.getNodeType() == Node.ELEMENT_NODE
          && matches(node.getNodeName(), name, caseSensitive) && ++count == occurrence) {
        setPosition(i, 0);
        return true;
      }
      NamedNodeMap attributes = node.getAttributes();
      if ((what & FIND_ATTRIBUTE) != 0 && attributes != null) {
        for (int a = 0; a < attributes.getLength(); a++) {
          if (matches(attributes.item(a).getNodeName(), name, caseSensitive) && ++count == occurrence) {
            setPosition(i, a + 1);
            return true;
          }
        }
      }
    }
    return false;
  }

  private static boolean matches(String nodeName, String name, boolean caseSensitive) {
    // A null name matches any node.
    return name == null || (caseSensitive ? nodeName.equals(name) : nodeName.equalsIgnoreCase(name));
  }

  /** Profondeur de node sous start (0 : start lui-même), -1 s'il n'est pas dans son sous-arbre. */
  private static int depthBelow(Node start, Node node) {
    int depth = 0;
    // Walks up the parents, so the cost grows with depth for every node scanned.
    for (Node n = node; n != null; n = n.getParentNode(), depth++) {
      if (n == start) {
        return depth;
      }
    }
    return -1;
  }

  @Override
  public boolean hasAttribute(String name) {
    Node node = current();
    NamedNodeMap attributes = node != null ? node.getAttributes() : null;
    if (attributes == null) {
      return false;
    }
    for (int a = 0; a < attributes.getLength(); a++) {
      // Case-sensitive, unlike find; null takes the first attribute. A match becomes the current
      // attribute; with no match the previous one is kept.
      if (name == null || attributes.item(a).getNodeName().equals(name)) {
        attribute = (Attr) attributes.item(a);
        return true;
      }
    }
    return false;
  }

  @Override
  public String getValue() {
    if (attribute != null) {
      return attribute.getValue();
    }
    Node node = current();
    // getTextContent joins all descendant text, so an element's value includes its children's
    // text.
    return node != null ? node.getTextContent() : "";
  }

  @Override
  public void exitElement() {
    Node node = current();
    Node parent = node != null ? node.getParentNode() : null;
    // At the root the parent is the document, which is not listed, so the position stays and only
    // the attribute is cleared.
    int i = parent != null ? nodes.indexOf(parent) : -1;
    setPosition(i >= 0 ? i : position, 0);
  }

  /**
   * Libère le document.
   */
  public void release() {
    // After release, next() returns false and the getters give "" or 0.
    nodes.clear();
    document = null;
    position = -1;
    attribute = null;
  }

  @Override
  public String toString() {
    return name;
  }
}
