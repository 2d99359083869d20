package fr.pcsoft.wdjava.ui.champs.zr;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.ui.champs.Champ;

/**
 * Attribut d'une zone répétée : une valeur par ligne, éventuellement liée à une propriété d'un
 * champ de la ligne (la valeur de la ligne est alors affichée par ce champ).<br>
 * Comme variable, l'attribut vaut sa valeur dans la ligne courante de la zone répétée.
 */
public class WDAttributZR extends WDObjet {
  private String m_strNom = "";
  /**
   * Null means the attribute is only row data, shown by no field.
   */
  private Champ m_champAssocie = null;
  /**
   * Defaults to the value property when no property is given.
   */
  private EWDPropriete m_propriete = EWDPropriete.PROP_VALEUR;
  private WDZoneRepetee m_zone = null;

  /**
   * Début de la description de l'attribut (le code généré appelle ensuite ses setters).
   */
  public void initialiserObjet() {
  }

  /**
   * Fin de la description de l'attribut.
   */
  public void terminerInitialisation() {
  }

  public void setNom(String strNom) {
    m_strNom = strNom;
  }

  public String getNom() {
    return m_strNom;
  }

  /**
   * Champ de la ligne qui affiche l'attribut (aucun : l'attribut n'est qu'une donnée de la ligne).
   */
  public void setChampAssocie(Champ champ) {
    m_champAssocie = champ;
  }

  public Champ getChampAssocie() {
    return m_champAssocie;
  }

  /**
   * Propriété du champ associé qui prend la valeur de l'attribut (valeur, libellé, visible...).
   */
  public void setProprieteAssocie(EWDPropriete propriete) {
    m_propriete = propriete;
  }

  public EWDPropriete getProprieteAssocie() {
    return m_propriete;
  }

  void setZoneRepetee(WDZoneRepetee zone) {
    m_zone = zone;
  }

  /**
   * Valeur de l'attribut dans la ligne courante.
   */
  @Override
  public WDObjet getValeur() {
    // Reads the attribute in the current row; setZoneRepetee must have been called, since m_zone
    // is used without a null check.
    return m_zone.getLigne(m_zone.getIndiceCourantValide()).getValeurAttribut(this);
  }

  /**
   * Change la valeur de l'attribut dans la ligne courante.
   */
  @Override
  public void setValeur(WDObjet valeur) {
    // Writes only the current row; other rows keep their values.
    m_zone.getLigne(m_zone.getIndiceCourantValide()).setValeurAttribut(this, valeur);
  }
}
