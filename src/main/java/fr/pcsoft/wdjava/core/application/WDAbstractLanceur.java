package fr.pcsoft.wdjava.core.application;

import java.lang.reflect.InvocationTargetException;

import android.app.Activity;
import android.os.Bundle;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

/**
 * Activite de lancement de l'application (celle que le manifeste declare comme LAUNCHER). Elle
 * enregistre le contexte de l'application, construit le projet et l'initialise (une seule fois par
 * processus), puis ouvre la premiere fenetre.
 */
public abstract class WDAbstractLanceur extends Activity {

  /**
   * Classe du projet a lancer.
   */
  public abstract Class<? extends WDProjet> getClasseProjet();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ApplicationManager manager = ApplicationManager.getInstance();
    // Must run before the project is built, because its constructor and initialisation use the
    // application context.
    manager.initApplication(this);
    // When the process survives, the project already built is reused instead of being constructed
    // again.
    WDProjet projet = manager.hasProject(getClasseProjet()) ? manager.getProject(getClasseProjet()) : construireProjet();
    // m_bLance is cleared when the first window closes, so a relaunch in the same process
    // initialises the project again.
    if (!projet.m_bLance) {
      projet.m_bLance = true;
      lancerProjet(projet);
    }
    ouvrirPremiereFenetre();
  }

  /**
   * Construit le projet (son constructeur fait les enregistrements : langues, collections,
   * fenetres, requetes).
   */
  protected WDProjet construireProjet() {
    try {
      return getClasseProjet().getDeclaredConstructor().newInstance();
    } catch (InvocationTargetException e) {
      Throwable cause = e.getCause();
      if (cause instanceof RuntimeException) {
        throw (RuntimeException) cause;
      }
      if (cause instanceof Error) {
        throw (Error) cause;
      }
      throw new IllegalStateException(cause);
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException("Construction du projet " + getClasseProjet().getName() + " impossible", e);
    }
  }

  /**
   * Initialisation du projet, dans cet ordre : ressources, collections de procedures (leurs
   * variables globales), classes, puis code d'initialisation du projet (qui utilise les globales
   * des collections).
   */
  protected void lancerProjet(WDProjet projet) {
    projet.declarerRessources();
    projet.initCollections();
    projet.initClasses();
    projet.trtInitProjet();
    // Un ecran de tablette (plus petite largeur >= 600 dp) passe le projet en mode tablette.
    WDObjet bTablette = projet.getVariableGlobale("gbEnModeTablette");
    // Set after trtInitProjet(), so this overrides whatever the init code assigned. It is skipped
    // if the project declares no such global.
    if (bTablette != null) {
      bTablette.setValeur(getResources().getConfiguration().smallestScreenWidthDp >= 600);
    }
  }

  /**
   * Ouvre la premiere fenetre du projet : FEN_Principale, ou FEN_Principale_Tablette en mode
   * tablette (gbEnModeTablette) ; le lanceur se termine ensuite (la fenetre prend sa place).
   */
  protected void ouvrirPremiereFenetre() {
    // Uses the last constructed project.
    WDProjet projet = WDProjet.getInstance();
    WDObjet bTablette = projet.getVariableGlobale("gbEnModeTablette");
    WDFenetre fenetre = projet.getFenetre(bTablette != null && bTablette.getBoolean() ? "FEN_Principale_Tablette" : "FEN_Principale");
    // If no such window exists, nothing is opened and no first window is recorded. The launcher
    // still finishes.
    if (fenetre != null) {
      projet.m_fenetrePremiere = fenetre;
      fenetre.ouvrir();
    }
    finish();
  }
}
