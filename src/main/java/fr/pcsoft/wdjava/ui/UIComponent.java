package fr.pcsoft.wdjava.ui;

/**
 * Composant d'interface (champ ou fenêtre) vu par le moteur d'exécution.
 */
public interface UIComponent {

  /**
   * Nom WL du composant.
   */
  String getName();

  /**
   * Le composant lui-même s'il est du type demandé, sinon le premier de ses parents de ce type,
   * ou null.
   */
  <T> T getObjOrParentOfType(Class<T> classe);

  /**
   * Donne le focus au composant.
   */
  void prendreFocus();
}
