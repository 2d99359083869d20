package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.champs.zr.WDZoneRepetee;

/**
 * Fonctions WL des zones répétées.
 */
public class WDAPIZoneRepetee {
  /**
   * ZoneRépétéeAjouteLigne(zr, valeur1, valeur2...) : ajoute une ligne, les valeurs dans l'ordre
   * des attributs.
   * 
   * @return l'indice de la ligne ajoutée
   */
  public static WDObjet zoneRepeteeAjouteLigne(WDZoneRepetee zr, WDObjet[] tabValeurs) {
    return new WDEntier4(zr.ajouterLigne(tabValeurs));
  }

  /**
   * ZoneRépétéePosition(zr) : indice de la première ligne affichée.
   */
  public static WDObjet zoneRepeteePosition(WDZoneRepetee zr) {
    return new WDEntier4(zr.getPremiereLigneAffichee());
  }

  /**
   * ZoneRépétéePosition(zr, n) : fait défiler la zone pour que la ligne n soit la première
   * affichée.
   * 
   * @return l'ancienne première ligne affichée
   */
  public static WDObjet zoneRepeteePosition(WDZoneRepetee zr, int nIndice) {
    // Read before moving, so the previous first row is what gets returned.
    final int nAncienne = zr.getPremiereLigneAffichee();
    zr.setPremiereLigneAffichee(nIndice);
    return new WDEntier4(nAncienne);
  }

  /**
   * ZoneRépétéeSupprimeTout(zr) : supprime toutes les lignes.
   */
  public static void zoneRepeteeSupprimeTout(WDZoneRepetee zr) {
    zr.supprimerTout();
  }

  /**
   * ZoneRépétéeTrie("+ATT_a\t-ATT_b") : trie la zone répétée de la fenêtre en cours qui a ces
   * attributs ("+" croissant, "-" décroissant).
   */
  public static void zoneRepeteeTrie(String strCriteres) {
    // An empty criteria string still yields one empty name.
    final String[] tabCriteres = strCriteres.split("\t");
    final String[] tabNoms = new String[tabCriteres.length];
    for (int i = 0; i < tabCriteres.length; i++) {
      final String strCritere = tabCriteres[i].trim();
      // Only the leading sign is stripped for the lookup; a criterion without a sign is used whole
      // as the name.
      tabNoms[i] = strCritere.startsWith("+") || strCritere.startsWith("-") ? strCritere.substring(1) : strCritere;
    }
    final WDZoneRepetee zr = WDZoneRepetee.getZoneAvecAttributs(tabNoms);
    if (zr == null) {
      WDErreurManager.raiseError("Aucune zone répétée de la fenêtre en cours n'a les attributs <" + strCriteres.replace('\t', ',') + ">.");
      return;
    }
    // Gets the original string, signs and tabs included, not the stripped names.
    zr.trier(strCriteres);
  }
}
