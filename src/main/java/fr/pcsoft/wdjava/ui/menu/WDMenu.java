package fr.pcsoft.wdjava.ui.menu;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.view.Menu;
import android.view.View;

import fr.pcsoft.wdjava.ui.champs.Champ;
import fr.pcsoft.wdjava.ui.font.FontStyle;

/**
 * Base des menus d'une fenêtre (menu principal, menus contextuels) : la liste de leurs options.
 * Un menu remplit un menu Android avec ses options visibles et exécute l'option choisie.
 */
public abstract class WDMenu extends Champ {
  private final ArrayList<WDOptionMenu> m_options = new ArrayList<WDOptionMenu>();
  private int m_nCouleurOptionRepos = 0;
  private int m_nCouleurFondOptionRepos = 0;
  private FontStyle m_policeOptionRepos = null;
  private int m_nCouleurOptionSurvol = 0;
  private int m_nCouleurFondOptionSurvol = 0;
  private FontStyle m_policeOptionSurvol = null;

  /**
   * Déclaration des options du menu (redéfini par le code généré).
   */
  public void initialiserSousObjets() {
  }

  /**
   * Ajoute une option au menu.
   */
  public void ajouterMenu(WDOptionMenu option) {
    // The container is set first so that changes made on the option reach this menu.
    option.setConteneurMenu(this);
    m_options.add(option);
  }

  public List<WDOptionMenu> getOptions() {
    // The live list, not a copy.
    return m_options;
  }

  public void setStyleOptionRepos(int nCouleur, int nCouleurFond, FontStyle police) {
    m_nCouleurOptionRepos = nCouleur;
    m_nCouleurFondOptionRepos = nCouleurFond;
    m_policeOptionRepos = police;
  }

  public void setStyleOptionSurvol(int nCouleur, int nCouleurFond, FontStyle police) {
    m_nCouleurOptionSurvol = nCouleur;
    m_nCouleurFondOptionSurvol = nCouleurFond;
    m_policeOptionSurvol = police;
  }

  /**
   * Vrai si les options sont affichées dans l'action bar.
   */
  public boolean isModeActionBar() {
    // Always true here; the contextual menu chooses between the action bar and a popup from this
    // value.
    return true;
  }

  /**
   * Remplit le menu Android avec les options visibles, dans l'ordre de leur numéro.
   */
  public void remplirMenu(Menu menu) {
    // Items are added in list order, and Android then orders them by each option's number. Hidden
    // options are skipped by ajouterDans.
    for (WDOptionMenu option : m_options) {
      option.ajouterDans(menu, isModeActionBar());
    }
  }

  /**
   * Exécute l'option du menu qui a cet identifiant (MenuItem.getItemId()).
   * 
   * @return false si aucune option du menu n'a cet identifiant
   */
  public boolean selectionner(int nIdentifiant) {
    // Identifiers come from a shared counter, so at most one option matches.
    for (WDOptionMenu option : m_options) {
      if (option.getIdentifiant() == nIdentifiant) {
        option.executerSelection();
        // True even when the option has no selection listener and nothing runs.
        return true;
      }
    }
    return false;
  }

  /**
   * Une option a changé (visible, état, libellé...) : le menu affiché doit être refait.
   */
  protected void surModificationOption() {
  }

  @Override
  public View creerVue(Context context) {
    return null;
  }
}
