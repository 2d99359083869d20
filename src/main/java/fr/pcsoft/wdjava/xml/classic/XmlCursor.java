package fr.pcsoft.wdjava.xml.classic;

/**
 * Curseur de lecture d'un document XML : se place sur un nœud du document (repéré par sa position
 * dans l'ordre du document) et, éventuellement, sur un attribut de ce nœud.
 */
public interface XmlCursor {
  /** find : recherche d'éléments par leur nom. */
  int FIND_ELEMENT = 16;
  /** find : recherche d'attributs par leur nom (le curseur se place sur l'attribut trouvé). */
  int FIND_ATTRIBUTE = 32;

  /**
   * Position du nœud courant dans l'ordre du document (0 : l'élément racine).
   */
  int getPosition();

  /**
   * Se place sur le nœud de cette position.
   *
   * @param attribute 0 : sur le nœud lui-même, n &gt; 0 : sur son n-ième attribut
   */
  void setPosition(int position, int attribute);

  /**
   * Recherche un nœud dans le sous-arbre du nœud courant et s'y place.
   *
   * @param name nom cherché (null : tout nom)
   * @param caseSensitive vrai pour distinguer les majuscules et minuscules
   * @param maxDepth profondeur maximale sous le nœud courant (1 : ses enfants ; 0 : sans limite)
   * @param what FIND_ELEMENT et/ou FIND_ATTRIBUTE
   * @param includeCurrent vrai pour tester aussi le nœud courant
   * @param occurrence numéro (à partir de 1) de l'occurrence cherchée
   * @return vrai si trouvé ; sinon le curseur ne bouge pas
   */
  boolean find(String name, boolean caseSensitive, int maxDepth, int what, boolean includeCurrent,
      int occurrence);

  /**
   * Vrai si l'élément courant a cet attribut (null : un attribut quelconque) ; le curseur se place
   * alors sur cet attribut (le premier pour null).
   */
  boolean hasAttribute(String name);

  /**
   * Valeur de l'attribut courant, sinon texte du nœud courant.
   */
  String getValue();

  /**
   * Sort de l'élément courant : se place sur son élément parent.
   */
  void exitElement();
}
