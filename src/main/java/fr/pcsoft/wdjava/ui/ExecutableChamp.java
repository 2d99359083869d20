package fr.pcsoft.wdjava.ui;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Element d'interface qui execute du code WL (champ, fenetre) et qui sait remonter vers ses
 * conteneurs.
 */
public interface ExecutableChamp {

  /**
   * L'objet vu comme une instance de classe, ou null s'il n'en est pas une.
   */
  <T> T checkType(Class<T> classe);

  /**
   * Execute le traitement de l'evenement nEvenement du champ ; null si le champ n'a pas de code
   * pour cet evenement.
   */
  WDObjet appelPCode(int nEvenement, WDObjet... tabParam);

  /**
   * Le champ lui-meme s'il est une instance de classe, sinon son premier conteneur qui l'est.
   */
  <T> T getObjOrParentOfType(Class<T> classe);

  /**
   * Conteneur direct (zone repetee, fenetre...) ou null pour une fenetre.
   */
  ExecutableChamp getPere();
}
