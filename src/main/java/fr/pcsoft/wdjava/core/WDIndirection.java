/*
 * Finds a WL element from a name that may be dotted, such as a window, a control, a variable or an
 * HFSQL field. get2 splits the name at its dots. It looks up the first segment in the current
 * window and then in the project, and looks up each later segment inside the element found before
 * it, so every segment except the last is searched as a container. rechercherVariableDans decides
 * how to look inside a window, a looping zone or any other object. In RUBRIQUE mode the name skips
 * this walk and goes to the HFSQL context.
 */
package fr.pcsoft.wdjava.core;

import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.database.hf.Table;
import fr.pcsoft.wdjava.database.hf.WDHF_Contexte;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.zr.WDZoneRepetee;

/**
 * Indirection : retrouve un élément WL par son nom ("NOM" ou "CONTENEUR.NOM...").
 */
public final class WDIndirection {
  /** Recherche d'un conteneur (fenêtre, zone répétée). */
  public static final int CONTENEUR = 4;
  /** Recherche d'une variable ou d'un champ. */
  public static final int VARIABLE = 5;
  /** Recherche d'une rubrique HFSQL ("FICHIER.RUBRIQUE" ou "RUBRIQUE"). */
  public static final int RUBRIQUE = 6;

  private WDIndirection() {
  }

  /**
   * Élément de ce nom dans la portée courante (fenêtre en cours puis projet), ou null.
   *
   * @param nMode CONTENEUR, VARIABLE ou RUBRIQUE
   */
  public static WDObjet get2(String strNom, int nMode) {
    if (strNom == null) {
      return null;
    }
    // Only the whole name is trimmed, so spaces around the dots stay inside the segments and those
    // lookups fail.
    String strNomComplet = strNom.trim();
    if (nMode == RUBRIQUE) {
      return getRubrique(strNomComplet);
    }
    // The dot is escaped because split takes a regular expression: "FEN.ZR.CHAMP" gives three
    // segments.
    String[] parties = strNomComplet.split("\\.");
    WDObjet element = null;
    for (int i = 0; i < parties.length; i++) {
      // Only the last segment uses the caller's mode. For "FEN.CHAMP" in VARIABLE mode, FEN is
      // searched as a container and CHAMP as a variable inside FEN.
      int nModePartie = i < parties.length - 1 ? CONTENEUR : nMode;
      WDObjet parent = element;
      element = i == 0 ? rechercherDansPortee(parties[0], nModePartie)
          : rechercherVariableDans(parties[i], parent, nModePartie);
      // In VARIABLE mode a middle segment that is not a container gets a second lookup as a
      // variable, so the path can pass through an object member.
      if (element == null && nModePartie == CONTENEUR && nMode == VARIABLE) {
        // un élément intermédiaire peut aussi être une variable (membre d'une classe...)
        element = i == 0 ? rechercherDansPortee(parties[0], VARIABLE)
            : rechercherVariableDans(parties[i], parent, VARIABLE);
      }
      // The first segment that does not resolve ends the search with null, and the later segments
      // are never looked up.
      if (element == null) {
        return null;
      }
    }
    return element;
  }

  /**
   * Élément de ce nom dans le conteneur donné, ou null.
   *
   * @param nMode CONTENEUR ou VARIABLE
   */
  public static WDObjet rechercherVariableDans(String strNom, WDObjet conteneur, int nMode) {
    // A null container gives null, so a parent that was not found makes its children fail too.
    if (conteneur == null) {
      return null;
    }
    if (conteneur instanceof WDFenetre) {
      WDFenetre fenetre = (WDFenetre) conteneur;
      // In VARIABLE mode a window's global variable wins over a control with the same name. In
      // CONTENEUR mode only controls are searched.
      WDObjet variable = nMode == VARIABLE ? fenetre.getVariableGlobale(strNom) : null;
      return variable != null ? variable : fenetre.getChamp(strNom);
    }
    if (conteneur instanceof WDZoneRepetee) {
      return ((WDZoneRepetee) conteneur).getChamp(strNom);
    }
    // Other objects expose members only in VARIABLE mode, and they are read without evaluation.
    return nMode == VARIABLE ? conteneur.getElement(strNom, false) : null;
  }

  /**
   * The current window is searched first. If that fails, VARIABLE mode asks the project for a
   * global variable, and any other mode asks it for a window.
   */
  private static WDObjet rechercherDansPortee(String strNom, int nMode) {
    WDFenetre fenetre = WDContexte.getMaFenetre();
    if (fenetre != null) {
      WDObjet element = rechercherVariableDans(strNom, fenetre, nMode);
      if (element != null) {
        return element;
      }
    }
    WDProjet projet = WDProjet.getInstance();
    if (projet == null) {
      return null;
    }
    return nMode == VARIABLE ? projet.getVariableGlobale(strNom) : projet.getFenetre(strNom);
  }

  /**
   * A name without a dot is searched across the HFSQL context. Otherwise the text before the first
   * dot names the file and the rest names the field, matched without case or accents: "CLIENT.NOM"
   * looks for NOM in CLIENT. An unknown file gives null.
   */
  private static WDObjet getRubrique(String strNom) {
    WDHF_Contexte hf = WDHF_Contexte.getInstance();
    int i = strNom.indexOf('.');
    if (i < 0) {
      return hf.getRubrique(strNom);
    }
    Table fichier = hf.getFile(strNom.substring(0, i));
    return fichier != null ? fichier.getRubriqueSansCasseNiAccent(strNom.substring(i + 1)) : null;
  }
}
