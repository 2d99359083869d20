package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Chaîne optionnelle WL ([ "/" ]) : dans une concaténation, elle n'est ajoutée que si elle n'est pas
 * déjà présente à cet endroit. Placée après un texte, elle est omise s'il finit par elle ; placée
 * avant, elle est omise si le texte suivant commence par elle.
 */
public class WDChaineOptionnelle extends WDChaine {

  public WDChaineOptionnelle(String valeur) {
    super(valeur);
  }

  @Override
  public WDObjet opPlus(WDObjet o) {
    String suite = o.getString();
    return new WDChaine(suite.startsWith(valeur) ? suite : valeur + suite);
  }
}
