package fr.pcsoft.wdjava.ui.champs;

/**
 * Element d'interface nomme (champ ou fenetre).
 */
public interface IChamp {

  /**
   * Nom du champ (nom WL).
   */
  String getName();

  /**
   * Unite d'affichage des coordonnees du champ : 0 = pixels de l'ecran de reference, 1 = unite
   * logique (dp).
   */
  int getDisplayUnit();
}
