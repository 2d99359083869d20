/*
 * Builds a window whose main menu has one option and whose action bar has a left button, then
 * drives them through a Robolectric activity. The activity class returns the static FenMenu
 * instance. initialiserObjet configures the action bar and adds it, then initialises the menu,
 * which adds its option. The option's selection code records the window and option names in
 * m_choix, which the test reads afterwards.
 */
package fr.pcsoft.wdjava.ui.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.view.MenuItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.ui.actionbar.WDActionBar;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

/**
 * The main menu fills the activity's options menu with its visible options, follows their
 * visibility, runs the chosen option as code of its window; the action bar's left button closes
 * the window.
 */
@RunWith(RobolectricTestRunner.class)
public class WDMenuPrincipalTest {

  static class FenMenu extends WDFenetre {
    static final FenMenu ms_fenetre = new FenMenu();
    /**
     * Filled by the selection code of the option, as "window name:option name".
     */
    final List<String> m_choix = new ArrayList<String>();

    public static class WDActiviteFenetre extends WDActivite {
      @Override
      protected WDFenetre getFenetre() {
        return ms_fenetre;
      }
    }

    Menu mWD__Menu;
    WDActionBar mWD_ACTB;

    class Menu extends WDMenuPrincipal {
      final Opt mWD_OPT_Delete = new Opt();

      @Override
      public void initialiserSousObjets() {
        mWD_OPT_Delete.initialiserObjet();
        ajouterMenu(mWD_OPT_Delete);
      }

      @Override
      public void initialiserObjet() {
        super.initialiserObjet();
        setFenetre(getWDFenetreThis());
        setNom("_Menu");
        initialiserSousObjets();
      }

      class Opt extends WDOptionMenu {
        Opt() {
          super(true, true);
        }

        @Override
        public void initialiserObjet() {
          super.initialiserObjet();
          setFenetre(getWDFenetreThis());
          setConteneurMenu(Menu.this);
          setNom("OPT_Delete");
          setLibelle("Supprimer");
          // The option starts hidden, so the first options menu is empty.
          setVisible(false);
          setAffichageDansActionBar(true);
          // Without this listener, choosing the option would not reach selectionOptionMenu.
          activerEcouteurSelectionMenu();
        }

        @Override
        public void selectionOptionMenu() {
          // MaFenetre gives FEN_Menu here, which shows that the option runs as code of its window.
          m_choix.add(WDContexte.getMaFenetre().getNom() + ":" + getNom());
        }
      }
    }

    @Override
    protected void creerChamps() {
      mWD__Menu = new Menu();
      mWD_ACTB = new WDActionBar();
    }

    @Override
    public void initialiserObjet() {
      setNom("FEN_Menu");
      setTailleInitiale(320, 400);
      mWD_ACTB.setFenetre(this);
      mWD_ACTB.setParamBoutonGauche(true, 1, "", "");
      mWD_ACTB.setStyleActionBar(16777215, 16736809, true);
      mWD_ACTB.terminerInitialisation();
      ajouterActionBar(mWD_ACTB);
      mWD__Menu.initialiserObjet();
      ajouterMenuPrincipal(mWD__Menu);
      terminerInitialisation();
    }
  }

  @Test
  public void optionsFollowVisibilityAndRunAsWindowCode() {
    FenMenu fenetre = FenMenu.ms_fenetre;
    Activity activite = Robolectric.buildActivity(FenMenu.WDActiviteFenetre.class).setup().get();

    // onCreateOptionsMenu fills the menu it is given, so each check uses a new RoboMenu.
    RoboMenu menu = new RoboMenu(activite);
    activite.onCreateOptionsMenu(menu);
    assertEquals(0, menu.size());

    // Once the option is visible, the next options menu holds it under its label "Supprimer".
    fenetre.mWD__Menu.mWD_OPT_Delete.setProp(EWDPropriete.PROP_VISIBLE, true);
    menu = new RoboMenu(activite);
    activite.onCreateOptionsMenu(menu);
    assertEquals(1, menu.size());
    MenuItem item = menu.getItem(0);
    assertEquals("Supprimer", item.getTitle().toString());

    // Selecting the item returns true and runs the option's code once.
    assertTrue(activite.onOptionsItemSelected(item));
    assertEquals("[FEN_Menu:OPT_Delete]", fenetre.m_choix.toString());

    // android.R.id.home is the id Android gives the action bar's left button; selecting it closes
    // the window, so the activity finishes.
    assertTrue(activite.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
    assertTrue(activite.isFinishing());
  }
}
