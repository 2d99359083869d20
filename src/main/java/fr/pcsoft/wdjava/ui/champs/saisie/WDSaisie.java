package fr.pcsoft.wdjava.ui.champs.saisie;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.ui.champs.Champ;

/**
 * Champ de saisie sur une ligne : sa valeur est le texte saisi. Le libelle du champ est affiche
 * dans la zone tant qu'elle est vide.
 */
public class WDSaisie extends Champ {

  private static final int TYPE_NUMERIQUE = 1;

  private String m_strTexte = "";
  private int m_nTypeSaisie = 0;
  private boolean m_bMotDePasse = false;

  public WDSaisie() {
    super();
  }

  /**
   * Type de la saisie : 0 texte, 1 numerique (clavier numerique).
   */
  public void setTypeSaisie(int nType) {
    m_nTypeSaisie = nType;
  }

  /**
   * Saisie d'un mot de passe : les caracteres sont masques.
   */
  public void setMotDePasse(boolean bMotDePasse) {
    m_bMotDePasse = bMotDePasse;
  }

  public void setValeurInitiale(String strValeur) {
    m_strTexte = strValeur;
  }

  /**
   * Bouton d'action du champ : ce champ n'en a pas.
   */
  public Drawable getActionButtonDrawable() {
    return null;
  }

  /**
   * Le champ est une saisie sur une ligne.
   */
  public boolean isChampSaisieMultiLigne() {
    return false;
  }

  @Override
  public WDObjet getValeur() {
    return new WDChaine(m_strTexte);
  }

  @Override
  protected void setValeurChamp(WDObjet valeur) {
    m_strTexte = valeur.getString();
    majVue();
  }

  @Override
  public View creerVue(Context context) {
    EditText vue = new EditText(context);
    vue.setSingleLine(true);
    vue.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        // Keeps m_strTexte in step with typing, so getValeur does not need the view.
        m_strTexte = s.toString();
      }
    });
    return vue;
  }

  @Override
  public void appliquerA(View vue) {
    super.appliquerA(vue);
    EditText texte = (EditText) vue;
    int nType = m_nTypeSaisie == TYPE_NUMERIQUE ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_TEXT;
    if (m_bMotDePasse) {
      // Password mode overrides the numeric type, so the input is always a text-class password.
      nType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
    }
    // The input type is set only when it differs, so reapplying leaves an unchanged field alone.
    if (texte.getInputType() != nType) {
      texte.setInputType(nType);
    }
    // The label shows as a hint while the field is empty.
    texte.setHint(m_strLibelle);
    // The text is replaced only when it differs: setText fires afterTextChanged and resets the
    // cursor, which would disturb typing on a reapply.
    if (!texte.getText().toString().equals(m_strTexte)) {
      texte.setText(m_strTexte);
    }
  }
}
