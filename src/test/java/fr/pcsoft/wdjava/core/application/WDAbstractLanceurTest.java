/*
 * A test project subclass records each initialisation step in a static list, and a launcher
 * activity names the project class to build. The first test creates that activity twice and checks
 * one run of the steps, the project held by ApplicationManager, and lookups of associated files by
 * id. The second builds projects directly under different default locales and checks the language
 * they select, restoring locale and language state in finally.
 */
package fr.pcsoft.wdjava.core.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import fr.pcsoft.wdjava.core.types.WDChaineMultilangue;

/**
 * The launcher builds the project once and runs its initialisation steps in order; the project's
 * language follows the system; associated files are found whatever the density suffix and case.
 */
@RunWith(RobolectricTestRunner.class)
public class WDAbstractLanceurTest {

  /**
   * Static so that constructor and callback steps from any instance land in one list, cleared
   * before the launcher test.
   */
  static final List<String> ms_etapes = new ArrayList<String>();

  public static class ProjetTest extends WDProjet {
    public ProjetTest() {
      super();
      ms_etapes.add("constructeur");
      // Per the comment in the language test, the last index, 2, is English, the default.
      setLangueProjet(new int[] {1, 2}, new int[] {0, 0}, 2, true);
    }

    protected void declarerRessources() {
      ms_etapes.add("declarerRessources");
      // Registers three associated files with ids 21, 22 and 51, which the launcher test looks up.
      ajouterFichierAssocie("btn_prev.png", 21, "");
      ajouterFichierAssocie("C:\\Projet\\images\\menu_bar\\btn_prev.png?E2", 22, "");
      ajouterFichierAssocie("C:\\Projet\\IMAGES\\IC_MENU_FORWARD.PNG?E2", 51, "");
    }

    public void initCollections() {
      ms_etapes.add("initCollections");
    }

    public void initClasses() {
      ms_etapes.add("initClasses");
    }

    public void trtInitProjet() {
      ms_etapes.add("trtInitProjet");
    }
  }

  /** Project launched only by the launcher test. */
  public static class ProjetLance extends ProjetTest {
  }

  public static class Lanceur extends WDAbstractLanceur {
    public Class<? extends WDProjet> getClasseProjet() {
      return ProjetLance.class;
    }
  }

  @Test
  public void lanceurConstruitEtInitialiseLeProjetUneFois() {
    ms_etapes.clear();
    // The second creation must not build or initialise the project again.
    Robolectric.buildActivity(Lanceur.class).create();
    Robolectric.buildActivity(Lanceur.class).create();

    assertEquals(Arrays.asList("constructeur", "declarerRessources", "initCollections", "initClasses", "trtInitProjet"), ms_etapes);
    WDProjet projet = ApplicationManager.getInstance().getProject();
    assertSame(WDProjet.getInstance(), projet);
    assertEquals(ProjetLance.class, projet.getClass());

    // Density suffix and case are ignored; the "?..." options choose the state drawable.
    assertEquals(21, projet.getIdFichierAssocie("btn_prev@dpi160.png"));
    assertEquals(22, projet.getIdFichierAssocie("C:\\Projet\\images\\menu_bar\\btn_prev@dpi160.png?E2"));
    assertEquals(51, projet.getIdFichierAssocie("C:\\Projet\\images\\ic_menu_forward@dpi160.png?E2"));
    // An unregistered file gives -1.
    assertEquals(-1, projet.getIdFichierAssocie("inconnu.png"));
  }

  @Test
  public void langueDuProjetSuitLeSysteme() {
    Locale locale = Locale.getDefault();
    // Saves the current language slot (the returned string is "0" or "1") and the manager's
    // language, so finally can restore both.
    int nIndice = Integer.parseInt(WDChaineMultilangue.getString("0", "1"));
    int nLangue = ApplicationManager.getInstance().getLanguage();
    try {
      Locale.setDefault(Locale.FRANCE);
      // Building a project sets the language from the default locale.
      new ProjetTest();
      assertEquals("fr", WDChaineMultilangue.getString("fr", "en"));
      assertEquals(ApplicationManager.LANGUE_FRANCAIS, ApplicationManager.getInstance().getLanguage());

      // A system language the project lacks gives the default language (2 = English).
      Locale.setDefault(Locale.GERMANY);
      new ProjetTest();
      assertEquals("en", WDChaineMultilangue.getString("fr", "en"));
      assertEquals(ApplicationManager.LANGUE_ANGLAIS, ApplicationManager.getInstance().getLanguage());
    } finally {
      Locale.setDefault(locale);
      WDChaineMultilangue.setIndiceLangue(nIndice);
      ApplicationManager.getInstance().setLanguage(nLangue);
    }
  }
}
