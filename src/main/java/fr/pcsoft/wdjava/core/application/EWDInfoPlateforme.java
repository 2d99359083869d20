package fr.pcsoft.wdjava.core.application;

/**
 * Informations sur l'ecran de reference du projet (celui de l'editeur), renvoyees par
 * {@link WDProjet#getInfoPlateforme(EWDInfoPlateforme)}.
 */
public enum EWDInfoPlateforme {
  /**
   * WDProjet.getInfoPlateforme() returns 0 for each of these unless the project overrides it.
   */
  DPI_ECRAN,
  HAUTEUR_ACTION_BAR,
  HAUTEUR_BARRE_SYSTEME,
  HAUTEUR_BARRE_TITRE,
  HAUTEUR_BARRE_BAS,
  HAUTEUR_ECRAN,
  LARGEUR_ECRAN
}
