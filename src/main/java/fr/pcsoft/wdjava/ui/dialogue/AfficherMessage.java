package fr.pcsoft.wdjava.ui.dialogue;

import fr.pcsoft.wdjava.api.WDAPIDialogue;

/**
 * Affichage d'un message a l'utilisateur : boite modale avec un bouton OK.
 */
public final class AfficherMessage {

  /**
   * Holds no state, so one eagerly created instance serves every caller.
   */
  private static final AfficherMessage ms_instance = new AfficherMessage();

  private AfficherMessage() {
  }

  public static AfficherMessage getInstance() {
    return ms_instance;
  }

  /**
   * Affiche le message et attend que l'utilisateur le ferme.
   *
   * @param nIcone type d'icone de la boite
   * @param sMessage message
   * @param sTitre titre de la boite (null : sans titre)
   * @param nIdImage ressource de l'image de la boite, 0 si aucune
   */
  public void showMessage(int nIcone, String sMessage, String sTitre, int nIdImage) {
    // A single OK button that returns 1. A null title becomes an empty string, so the dialog
    // always receives text.
    WDAPIDialogue.dialogue(sMessage, new String[] {"OK"}, new int[] {1}, nIcone, 1, 1, sTitre != null ? sTitre : "", 0,
        nIdImage, null, null);
  }
}
