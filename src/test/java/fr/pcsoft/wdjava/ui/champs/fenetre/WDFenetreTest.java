/*
 * Defines a window with a label and a button, and opens it through an activity that Robolectric
 * builds. The activity class returns the single static FenTest instance. creerChamps builds the
 * two fields, and initialiserObjet then sizes the window, initialises each field and adds it under
 * its name. The test and the button's click code share the m_bFermerAuClic flag, which decides
 * whether a click also closes the window.
 */
package fr.pcsoft.wdjava.ui.champs.fenetre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import fr.pcsoft.wdjava.api.WDAPIFenetre;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.champs.bouton.WDBouton;
import fr.pcsoft.wdjava.ui.champs.libelle.WDLibelle;

/**
 * A window opened through its activity on a screen wider than its 320-unit design: its label shows
 * its text at its place, stretched by its width anchor, the right-anchored button moves by the
 * extra width, a click on the button runs the click code as MaFenetre, and Ferme ends the activity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h700dp")
public class WDFenetreTest {

  static class FenTest extends WDFenetre {
    /**
     * Robolectric creates the activity by class, so the activity can't be given a window;
     * getFenetre returns this shared instance instead.
     */
    static final FenTest ms_fenetre = new FenTest();

    public static class WDActiviteFenetre extends WDActivite {
      @Override
      protected WDFenetre getFenetre() {
        return ms_fenetre;
      }
    }

    Lib mWD_LIB;
    Btn mWD_BTN;
    /**
     * Read by the click code; the test sets it to choose whether a click closes the window.
     */
    boolean m_bFermerAuClic = false;

    class Lib extends WDLibelle {
      @Override
      public void initialiserObjet() {
        super.initialiserObjet();
        setFenetre(getWDFenetreThis());
        setNom("LIB_Texte");
        setLibelle("avant");
        setPositionInitiale(10, 20);
        setTailleInitiale(200, 30);
        setAncrageInitial(8, 1000, 1000, 1000, 1000, 0);
        terminerInitialisation();
      }
    }

    class Btn extends WDBouton {
      @Override
      public void initialiserObjet() {
        super.initialiserObjet();
        setFenetre(getWDFenetreThis());
        setNom("BTN_Ok");
        setLibelle("OK");
        setPositionInitiale(10, 100);
        setTailleInitiale(100, 40);
        setAncrageInitial(4, 1000, 1000, 1000, 1000, 0);
        // The overridden activerEcoute turns on the click listener, so clicks reach
        // clicSurBoutonGauche.
        activerEcoute();
        terminerInitialisation();
      }

      @Override
      public void activerEcoute() {
        activerEcouteurClic();
      }

      @Override
      public void clicSurBoutonGauche() {
        super.clicSurBoutonGauche();
        mWD_LIB.setValeur("apres");
        // During the click, MaFenetre is this window, so the activity's title changes.
        WDContexte.getMaFenetre().setProp(EWDPropriete.PROP_TITRE, "Clic");
        if (m_bFermerAuClic) {
          WDAPIFenetre.ferme();
        }
      }
    }

    @Override
    protected void creerChamps() {
      mWD_LIB = new Lib();
      mWD_BTN = new Btn();
    }

    @Override
    public void initialiserObjet() {
      setNom("FEN_Test");
      setTitre("Test");
      setTailleInitiale(320, 400);
      // Each field is initialised before it is added under its name.
      mWD_LIB.initialiserObjet();
      ajouter("LIB_Texte", mWD_LIB);
      mWD_BTN.initialiserObjet();
      ajouter("BTN_Ok", mWD_BTN);
      terminerInitialisation();
    }
  }

  @Test
  public void leClicDuBoutonChangeLeLibelleEtFermeFermeLaFenetre() {
    FenTest fenetre = FenTest.ms_fenetre;
    // The window is static and outlives a single test, so the flag is reset first.
    fenetre.m_bFermerAuClic = false;
    Activity activite = Robolectric.buildActivity(FenTest.WDActiviteFenetre.class).setup().get();

    TextView libelle = (TextView) fenetre.mWD_LIB.getCompPrincipal();
    assertEquals("avant", libelle.getText().toString());
    // Design units are dp, so the expected pixels are the design values times the density.
    float densite = activite.getResources().getDisplayMetrics().density;
    assertEquals(Math.round(20 * densite), libelle.getTop());
    // The screen is 400 wide against a design of 320, 80 more: the label grows from 200 to 280,
    // its top stays at 20, and the button's left moves from 10 to 90.
    assertEquals(Math.round(280 * densite), libelle.getWidth());
    assertEquals(Math.round(90 * densite), fenetre.mWD_BTN.getCompPrincipal().getLeft());
    assertEquals("Test", activite.getTitle().toString());

    fenetre.mWD_BTN.getCompPrincipal().performClick();
    assertEquals("apres", libelle.getText().toString());
    // The new text shows both in the Android view and in the field's own value.
    assertEquals("apres", fenetre.mWD_LIB.getString());
    assertEquals("Clic", activite.getTitle().toString());

    fenetre.m_bFermerAuClic = true;
    fenetre.mWD_BTN.getCompPrincipal().performClick();
    // With the flag set, Ferme during the click finishes the activity and marks the window as no
    // longer open.
    assertTrue(activite.isFinishing());
    assertFalse(fenetre.isOuverte());
  }
}
