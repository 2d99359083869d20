/*
 * Keeps a checkbox's checked state in m_bCoche and keeps it in step with the screen in both
 * directions. Assigning a value stores it and calls majVue. appliquerA pushes the state and the
 * label onto the CheckBox, and the listener installed by creerVue copies user clicks back.
 */
package fr.pcsoft.wdjava.ui.champs.interrupteur;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.ui.champs.Champ;

/**
 * Interrupteur a une option : une case a cocher avec son libelle ; sa valeur est vrai quand la
 * case est cochee.
 */
public class WDInterrupteur extends Champ {

  private boolean m_bCoche = false;

  public WDInterrupteur() {
    super();
  }

  @Override
  public WDObjet getValeur() {
    return new WDBooleen(m_bCoche);
  }

  @Override
  protected void setValeurChamp(WDObjet valeur) {
    m_bCoche = valeur.getBoolean();
    majVue();
  }

  @Override
  public View creerVue(Context context) {
    CheckBox vue = new CheckBox(context);
    vue.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton bouton, boolean bCoche) {
        // The state is updated on each toggle, so getValeur follows the screen without waiting for
        // a reapply.
        m_bCoche = bCoche;
      }
    });
    return vue;
  }

  @Override
  public void appliquerA(View vue) {
    super.appliquerA(vue);
    CheckBox caseACocher = (CheckBox) vue;
    caseACocher.setText(m_strLibelle);
    // The box is set only when its state differs, which avoids firing the listener for no change.
    if (caseACocher.isChecked() != m_bCoche) {
      caseACocher.setChecked(m_bCoche);
    }
  }
}
