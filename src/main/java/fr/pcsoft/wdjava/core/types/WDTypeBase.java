package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;

/**
 * Base des valeurs WL portées par le runtime (types simples, collections dérivées...).
 * <p>
 * Codes WL des types simples ({@link #getTypeVar()}) :
 * 1 Booléen, 8 Entier, 9 Entier sur 8, 12 Réel, 14 Date, 15 Heure, 16 Buffer, 19 Chaîne,
 * 26 DateHeure, 27 Durée.
 */
public abstract class WDTypeBase extends WDObjet implements Cloneable {

  /**
   * Crée une valeur vide d'un type simple WL.
   *
   * @param nType le code WL du type
   * @return la nouvelle valeur
   */
  public static WDObjet creerValeur(int nType) {
    // The codes are those listed on the class. Any other code raises a WL error.
    switch (nType) {
      case 1:
        return new WDBooleen();
      case 8:
        return new WDEntier4();
      case 9:
        return new WDEntier8();
      case 12:
        return new WDReel();
      case 14:
        return new WDDate();
      case 15:
        return new WDHeure();
      case 16:
        return new WDBuffer();
      case 19:
        return new WDChaine();
      case 26:
        return new WDDateHeure();
      case 27:
        return new WDDuree();
      default:
        WDErreurManager.raiseError("Type WL " + nType + " non géré.");
        return null;
    }
  }

  /**
   * Copie de la valeur : un type simple est copié champ à champ.
   */
  @Override
  public WDObjet getClone() {
    // Object.clone copies fields shallowly. A subclass holding mutable contents must replace them
    // in its own getClone, as WDTableauSimple does.
    try {
      return (WDObjet) clone();
    } catch (CloneNotSupportedException e) {
      // Cannot happen, because this class implements Cloneable.
      throw new IllegalStateException(e);
    }
  }
}
