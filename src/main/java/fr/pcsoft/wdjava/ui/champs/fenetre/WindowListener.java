package fr.pcsoft.wdjava.ui.champs.fenetre;

/**
 * Fenêtre qui prévient des observateurs de son cycle de vie (activation, désactivation,
 * fermeture). Sert aussi à retrouver la fenêtre d'un composant (getObjOrParentOfType).
 */
public interface WindowListener {
  /**
   * Ajoute un observateur de la fenêtre.
   */
  void ajouterEcouteurFenetre(WindowObserver observer);

  /**
   * Retire un observateur de la fenêtre.
   */
  void supprimerEcouteurFenetre(WindowObserver observer);
}
