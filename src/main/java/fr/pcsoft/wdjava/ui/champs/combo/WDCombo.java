/*
 * A non-editable drop-down list whose value is the 1-based index of the chosen option, or -1 when
 * nothing is chosen. The options come from text with one option per line and feed the Spinner's
 * ArrayAdapter. A choice made by the user updates m_nSelection through the listener, and
 * appliquerA pushes m_nSelection back into the Spinner.
 */
package fr.pcsoft.wdjava.ui.champs.combo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.champs.Champ;

/**
 * Combo non saisissable : une liste deroulante d'options ; sa valeur est l'indice (a partir de 1)
 * de l'option choisie, -1 si aucune.
 */
public class WDCombo extends Champ {

  /** Largeur (px) de la fleche de la liste deroulante, a droite de la vue. */
  public static final int ARROW_WIDTH = fr.pcsoft.wdjava.ui.utils.DrawableDimens.toPixels(24, android.util.TypedValue.COMPLEX_UNIT_DIP);

  private final List<String> m_options = new ArrayList<String>();
  private int m_nSelection = -1;

  public WDCombo() {
    super();
  }

  /**
   * Options de la combo, une par ligne.
   */
  public void setContenuInitial(String strContenu) {
    m_options.clear();
    // Empty text leaves no options at all instead of a single empty one. Lines are split on CRLF
    // or LF, and trailing empty lines are dropped by split.
    if (!strContenu.isEmpty()) {
      m_options.addAll(Arrays.asList(strContenu.split("\r\n|\n")));
    }
  }

  /**
   * Indice de l'option choisie a l'ouverture.
   */
  public void setValeurInitiale(String strValeur) {
    // A value that is not numeric makes parseInt throw. Unlike setValeurChamp, this does no range
    // check.
    m_nSelection = Integer.parseInt(strValeur.trim());
  }

  @Override
  public WDObjet getValeur() {
    return new WDEntier4(m_nSelection);
  }

  @Override
  protected void setValeurChamp(WDObjet valeur) {
    int nIndice = valeur.getInt();
    // Example with 3 options: 2 stays 2, while 0 or 4 become -1.
    m_nSelection = nIndice >= 1 && nIndice <= m_options.size() ? nIndice : -1;
    majVue();
  }

  @Override
  public View creerVue(Context context) {
    Spinner vue = new Spinner(context, Spinner.MODE_DROPDOWN);
    ArrayAdapter<String> adaptateur = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, m_options);
    adaptateur.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    vue.setAdapter(adaptateur);
    vue.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Spinner positions start at 0 and values start at 1, so position 1 is stored as 2.
        m_nSelection = position + 1;
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {
      }
    });
    return vue;
  }

  @Override
  public void appliquerA(View vue) {
    super.appliquerA(vue);
    Spinner liste = (Spinner) vue;
    // A selection of -1 leaves the Spinner as it is. The position check avoids selecting again the
    // item that is already shown, for example m_nSelection 2 against position 1.
    if (m_nSelection >= 1 && liste.getSelectedItemPosition() != m_nSelection - 1) {
      liste.setSelection(m_nSelection - 1);
    }
  }
}
