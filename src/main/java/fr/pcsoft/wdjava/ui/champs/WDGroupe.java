package fr.pcsoft.wdjava.ui.champs;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.view.View;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Groupe de champs : sans vue propre, ses proprietes Visible et Etat s'appliquent a chacun de ses
 * champs.
 */
public class WDGroupe extends Champ {

  private final List<Champ> m_champs = new ArrayList<Champ>();

  public WDGroupe() {
    super();
  }

  public void init(String strNom) {
    setNom(strNom);
  }

  /**
   * Ajoute un champ au groupe.
   */
  public void ajouterChamp(Champ champ) {
    // There is no duplicate check, so a field added twice receives each propagated property twice.
    m_champs.add(champ);
  }

  @Override
  public View creerVue(Context context) {
    // A group has no view; only its member fields are displayed.
    return null;
  }

  @Override
  public void setProp(EWDPropriete prop, WDObjet valeur) {
    // The group keeps its own value first. Only Visible and Etat are passed on to the members.
    super.setProp(prop, valeur);
    if (prop == EWDPropriete.PROP_VISIBLE || prop == EWDPropriete.PROP_ETAT) {
      for (Champ champ : m_champs) {
        champ.setProp(prop, valeur);
      }
    }
  }
}
