package fr.pcsoft.wdjava.core;

/**
 * Variable de parcours qui désigne un nœud (XML...) : dans un parcours, la variable clé reçoit le
 * nœud de l'élément courant.
 */
public interface NodeVariable {
  /**
   * @return le nœud désigné par la variable.
   */
  WDObjet getNode();
}
