package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Chaîne optionnelle WL ([ "/" ]) : dans une concaténation, elle n'est ajoutée que si elle n'est pas
 * déjà présente à cet endroit. Placée après un texte, elle est omise s'il finit par elle ; placée
 * avant, elle est omise si le texte suivant commence par elle.
 */
public class WDChaineOptionnelle extends WDChaine {

  /** Début optionnel du texte : tout le texte pour [ "/" ], "/" pour [ "/" ] + "rep". */
  public final String m_sOptionnel;

  public WDChaineOptionnelle(String valeur) {
    this(valeur, valeur);
  }

  private WDChaineOptionnelle(String valeur, String sOptionnel) {
    super(valeur);
    m_sOptionnel = sOptionnel;
  }

  /**
   * [ "/" ] + "rep" garde son début optionnel : "a/" + ([ "/" ] + "rep") donne "a/rep", comme
   * ("a/" + [ "/" ]) + "rep".
   */
  @Override
  public WDObjet opPlus(WDObjet o) {
    // Already combined, e.g. "/rep" with optional "/": the right operand is appended and the
    // optional start is kept.
    if (!valeur.equals(m_sOptionnel)) {
      return new WDChaineOptionnelle(super.opPlus(o).getString(), m_sOptionnel);
    }
    String suite = o.getString();
    // Lone optional "/": "/" + "/x" gives a plain "/x", while "/" + "x" gives "/x" that is still
    // optional.
    return suite.startsWith(valeur) ? new WDChaine(suite) : new WDChaineOptionnelle(valeur + suite, m_sOptionnel);
  }
}
