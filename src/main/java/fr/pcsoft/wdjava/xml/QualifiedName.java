package fr.pcsoft.wdjava.xml;

/**
 * Nom qualifié XML : espace de noms (URI ou préfixe, selon l'appelant) et nom local.
 */
public final class QualifiedName {

  private final String namespace;
  private final String localName;

  public QualifiedName(String namespace, String localName) {
    // Null parts become empty, so equals, hashCode and toString never meet null.
    this.namespace = namespace == null ? "" : namespace;
    this.localName = localName == null ? "" : localName;
  }

  public QualifiedName(String localName) {
    this("", localName);
  }

  public String getLocalName() {
    return localName;
  }

  /** Même valeur que {@link #getLocalName()}. */
  public String getLocalPart() {
    return localName;
  }

  /** L'espace de noms donné à la construction. */
  public String getNamespace() {
    return namespace;
  }

  /** Même valeur que {@link #getNamespace()}. */
  public String getNamespaceURI() {
    return namespace;
  }

  /** Même valeur que {@link #getNamespace()}. */
  public String getPrefix() {
    // Prefix, URI and namespace all return the same field. Which one it holds depends on the
    // caller.
    return namespace;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof QualifiedName)) {
      return false;
    }
    QualifiedName q = (QualifiedName) o;
    return namespace.equals(q.namespace) && localName.equals(q.localName);
  }

  @Override
  public int hashCode() {
    return 31 * namespace.hashCode() + localName.hashCode();
  }

  @Override
  public String toString() {
    // "{ns}item" when a namespace is set; with an empty namespace, just "item".
    return namespace.isEmpty() ? localName : "{" + namespace + "}" + localName;
  }
}
