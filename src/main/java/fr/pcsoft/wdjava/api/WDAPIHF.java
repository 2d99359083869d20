package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.database.hf.Column;
import fr.pcsoft.wdjava.database.hf.Table;
import fr.pcsoft.wdjava.database.hf.WDHF_Connexion;
import fr.pcsoft.wdjava.database.hf.WDHF_Contexte;
import fr.pcsoft.wdjava.database.hf.WDHF_Manager;

/**
 * Fonctions WL HF (H*) : fichiers, rubriques et connexions du contexte HF du projet. Un fichier est
 * donne par lui-meme ou par une valeur qui contient son nom (ou celui d'un alias, d'une requete).
 * Une erreur HF est une erreur WL (WDException) ; HErreur rend son code, HErreurInfo son message.
 */
public final class WDAPIHF {
  /** HCopieEnreg : l'identifiant automatique est copie aussi. */
  private static final int COPIE_ID_AUTO = 2048;
  /** HAjoute : l'identifiant automatique de l'enregistrement est garde. */
  private static final int FORCE_ID_AUTO = 1024;

  private WDAPIHF() {
  }

  /** Fichier (ou requete) du projet de ce nom, sans tenir compte de la casse ni des accents. */
  public static Table getFichierSansCasseNiAccent(String nom) {
    Table fichier = WDHF_Contexte.getInstance().getFile(nom);
    if (fichier == null) {
      // An unknown name is reported as a WL error.
      WDErreurManager.raiseError("Le fichier <" + nom + "> est inconnu.");
    }
    return fichier;
  }

  /** Rubrique de ce nom (du premier fichier de l'analyse qui en a une). */
  public static Column getRubriqueSansCasseNiAccent(String nom) {
    Column rubrique = WDHF_Contexte.getInstance().getRubrique(nom);
    if (rubrique == null) {
      WDErreurManager.raiseError("La rubrique <" + nom + "> est inconnue.");
    }
    return rubrique;
  }

  /** Connexion de l'analyse de ce nom. */
  public static WDHF_Connexion getConnexion(String nom) {
    WDHF_Connexion connexion = WDHF_Contexte.getInstance().getConnexion(nom);
    if (connexion == null) {
      WDErreurManager.raiseError("La connexion <" + nom + "> est inconnue.");
    }
    return connexion;
  }

  /** HChangeConnexion : le fichier utilisera cette connexion a son prochain acces. */
  public static WDObjet hChangeConnexion(Table fichier, WDHF_Connexion connexion) {
    // Clearing the error first makes HErreur describe only this call.
    WDHF_Manager.resetErreur();
    fichier.setConnexion(connexion);
    return new WDBooleen(true);
  }

  /**
   * HDeclareExterne : declare le fichier de donnees chemin sous le nom contenu dans alias (le chemin
   * si alias est vide, et alias le recoit).
   */
  public static WDObjet hDeclareExterne(String chemin, WDObjet alias) {
    WDHF_Manager.resetErreur();
    // An empty alias receives the path before the declaration, so the file is declared under its
    // path.
    if (alias.getString().length() == 0) {
      alias.setValeur(chemin);
    }
    WDHF_Contexte.getInstance().declareExterne(chemin, alias.getString());
    return new WDBooleen(true);
  }

  /**
   * HCopieEnreg : copie l'enregistrement en cours de source dans les rubriques de meme nom de
   * destination (l'identifiant automatique seulement avec l'option 2048).
   */
  public static WDObjet hCopieEnreg(WDObjet destination, Table source, WDObjet options) {
    WDHF_Manager.resetErreur();
    // Only bit 2048 is tested. For example, options 2049 copies the identifier too, and options 1
    // does not.
    fichier(destination).copieEnreg(source, (options.getInt() & COPIE_ID_AUTO) != 0);
    return new WDBooleen(true);
  }

  /**
   * HAjoute : ajoute l'enregistrement en cours du fichier (option 1024 : garde son identifiant
   * automatique).
   */
  public static WDObjet hAjoute(WDObjet fichier, WDObjet options) {
    WDHF_Manager.resetErreur();
    // Only bit 1024 is tested, so other option bits have no effect here.
    fichier(fichier).ajoute((options.getInt() & FORCE_ID_AUTO) != 0);
    return new WDBooleen(true);
  }

  /** HModifie : ecrit l'enregistrement en cours du fichier. */
  public static WDObjet hModifie(Table fichier) {
    WDHF_Manager.resetErreur();
    fichier.modifie();
    return new WDBooleen(true);
  }

  /**
   * HVerifieStructure : mode de verification de la structure des fichiers a leur ouverture (le
   * meme pour tous les fichiers, voir {@link WDHF_Contexte#setModeVerification(int)}).
   */
  public static WDObjet hVerifieStructure(WDObjet fichiers, int mode) {
    // A single setting for the whole context, not per file. The error is not cleared here.
    WDHF_Contexte.getInstance().setModeVerification(mode);
    return new WDBooleen(true);
  }

  /**
   * HCreationSiInexistant : cree le fichier s'il n'existe pas, sinon l'ouvre en verifiant sa
   * structure (erreur 70016 si elle differe de l'analyse et que le mode ne la modifie pas).
   */
  public static WDObjet hCreationSiInexistant(WDObjet fichier) {
    WDHF_Manager.resetErreur();
    fichier(fichier).creationSiInexistant();
    return new WDBooleen(true);
  }

  /** HModifieStructure : donne au fichier la structure de sa description ; faux en cas d'erreur. */
  public static WDObjet hModifieStructure(WDObjet fichier) {
    WDHF_Manager.resetErreur();
    // A failure is returned as Faux, not only as a raised error.
    return new WDBooleen(fichier(fichier).modifieStructure());
  }

  /** HErreur : code de la derniere erreur HF (0 si aucune). */
  public static WDObjet hErreur(int niveau) {
    return new WDEntier4(WDHF_Manager.getErreur());
  }

  /** HErreurInfo : message de la derniere erreur. */
  public static WDObjet hErreurInfo() {
    return new WDChaine(WDErreurManager.getLastErrorMessage());
  }

  /** HLitPremier : lit le premier enregistrement dans l'ordre des numeros d'enregistrement. */
  public static WDObjet hLitPremier(Table fichier) {
    WDHF_Manager.resetErreur();
    fichier.litPremier(null, false);
    // Success means the file is positioned on a record after the read.
    return new WDBooleen(!fichier.isEnDehors());
  }

  /**
   * HLitRecherchePremier : lit le premier enregistrement dont la rubrique vaut la valeur (commence
   * par la valeur pour une rubrique texte).
   */
  public static WDObjet hLitRecherchePremier(Table fichier, Column rubrique, WDObjet valeur) {
    WDHF_Manager.resetErreur();
    // The field is looked up again by name in this file, so a Column taken from another file with
    // the same name maps to this file's field.
    fichier.seek(fichier.getRubriqueSansCasseNiAccent(rubrique.getName()), valeur, false);
    return new WDBooleen(fichier.isFound());
  }

  /** HTrouve : la derniere lecture a trouve un enregistrement. */
  public static WDObjet hTrouve(Table fichier) {
    return new WDBooleen(fichier.isFound());
  }

  /** HEnDehors : le fichier n'est positionne sur aucun enregistrement. */
  public static WDObjet hEnDehors(Table fichier) {
    return new WDBooleen(fichier.isEnDehors());
  }

  private static Table fichier(WDObjet fichier) {
    // A Table is used as is; any other value is taken as a file, alias or query name.
    return fichier instanceof Table ? (Table) fichier : getFichierSansCasseNiAccent(fichier.getString());
  }
}
