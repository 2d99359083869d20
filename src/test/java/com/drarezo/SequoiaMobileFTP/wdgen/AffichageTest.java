package com.drarezo.SequoiaMobileFTP.wdgen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetreInterne;

/**
 * What the start shows: on a phone FEN_Principale with the configurations list and its two buttons
 * at full height inside their area; on a tablet FEN_Principale_Tablette, whose list creates a
 * configuration in FEN_EditerConfiguration_Tablette; a window taller than the screen scrolls.
 * Closing the first window ends the application: the next start runs the project again.
 */
@RunWith(RobolectricTestRunner.class)
public class AffichageTest
{
	/** Each test starts like a new process: the launcher initialises a project it has not seen. */
	@Before
	public void nouveauProjet()
	{
		new GWDPSequoia_Mobile_FTP();
	}

	/** Starts the app through the launcher; returns the first window's activity. */
	private static WDActivite demarrer() throws ClassNotFoundException
	{
		// The first window differs between phone and tablet, so its class is read from the intent
		// rather than fixed.
		ActivityController<GWDPSequoia_Mobile_FTP.WDLanceur> lanceur = Robolectric.buildActivity(GWDPSequoia_Mobile_FTP.WDLanceur.class).setup();
		Intent intent = shadowOf(lanceur.get()).getNextStartedActivity();
		@SuppressWarnings("unchecked")
		Class<? extends WDActivite> classe = (Class<? extends WDActivite>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(classe, intent).setup().get();
	}

	/** The buttons of the list keep their height and stay inside the area of the internal window. */
	private static void boutonsVisibles(WDFenetreInterne fi, String... boutons)
	{
		View zone = fi.getChamp("ZR_Configurations").getCompPrincipal();
		assertTrue(zone.isShown() && zone.getHeight() > 0);
		// The area's bottom limit is the height of the list's parent.
		int hauteur = ((View) zone.getParent()).getHeight();
		for (String bouton : boutons)
		{
			View vue = fi.getChamp(bouton).getCompPrincipal();
			assertTrue(bouton, vue.isShown());
			// 40 px is the buttons' full height, so a squeezed button fails here.
			assertEquals(bouton, 40, vue.getHeight());
			// Each button must sit below the list and end within the parent, not be pushed past
			// its bottom.
			assertTrue(bouton, vue.getTop() >= zone.getBottom() && vue.getBottom() <= hauteur);
		}
	}

	@Test
	public void phoneStartShowsTheConfigurationsAndTheirButtons() throws Exception
	{
		WDActivite activite = demarrer();
		assertTrue(activite instanceof GWDFFEN_Principale.WDActiviteFenetre);
		boutonsVisibles(GWDPSequoia_Mobile_FTP.getInstance().getFI_Configurations(), "BTN_Ajouter", "BTN_ConfigAvancee");
		activite.finish();
	}

	@Test
	@Config(qualifiers = "w600dp-h900dp")
	public void tabletStartOpensTheTabletWindow() throws Exception
	{
		WDActivite activite = demarrer();
		assertTrue(activite instanceof GWDFFEN_Principale_Tablette.WDActiviteFenetre);
		assertTrue(GWDPSequoia_Mobile_FTP.vWD_gbEnModeTablette.getBoolean());
		GWDFIFI_Configurations_Tablette fi = GWDPSequoia_Mobile_FTP.getInstance().getFI_Configurations_Tablette();
		boutonsVisibles(fi, "BTN_Ajouter", "BTN_ConfigAvancee");
		// On a tablet, adding a configuration starts the tablet edit window.
		fi.mWD_BTN_Ajouter.getCompPrincipal().performClick();
		assertEquals(GWDFFEN_EditerConfiguration_Tablette.WDActiviteFenetre.class.getName(), shadowOf(activite).getNextStartedActivity().getComponent().getClassName());
		activite.finish();
	}

	@Test
	public void aWindowTallerThanTheScreenScrolls()
	{
		GWDPSequoia_Mobile_FTP projet = GWDPSequoia_Mobile_FTP.getInstance();
		// create() alone initialises the project. The window under test is then opened directly,
		// without going through FEN_Principale.
		Robolectric.buildActivity(GWDPSequoia_Mobile_FTP.WDLanceur.class).create();
		projet.mWD_FEN_EditerConfiguration.ouvrir();
		WDActivite activite = Robolectric.buildActivity(GWDFFEN_EditerConfiguration.WDActiviteFenetre.class).setup().get();
		View bouton = projet.mWD_FEN_EditerConfiguration.mWD_BTN_Enregistrer.getCompPrincipal();
		// The window's root is wrapped in a ScrollView. If it is not, this cast fails.
		ScrollView defilement = (ScrollView) ((ViewGroup) activite.findViewById(android.R.id.content)).getChildAt(0);
		// The button must start below the visible height, or scrolling would prove nothing.
		assertTrue(bouton.getBottom() > defilement.getHeight());
		defilement.scrollTo(0, bouton.getBottom());
		assertTrue(defilement.getScrollY() + defilement.getHeight() >= bouton.getBottom());
		activite.finish();
	}

	@Test
	public void closingTheFirstWindowEndsTheAppAndTheNextStartRunsANewUIManager() throws Exception
	{
		WDActivite activite = demarrer();
		// The first manager is kept so the restart can be shown to create a different one.
		GWDCUIManager ancien = GWDPSequoia_Mobile_FTP.vWD_gclUIManager.checkType(GWDCUIManager.class);
		activite.finish();
		// Finishing the first window asks the whole application to quit.
		assertTrue(ApplicationManager.getInstance().isQuitRequested());

		// Started again at once, while the stopped manager still ends its last pass.
		activite = demarrer();
		GWDCUIManager ui = GWDPSequoia_Mobile_FTP.vWD_gclUIManager.checkType(GWDCUIManager.class);
		assertNotSame(ancien, ui);
		// About 400 ms (8 rounds of 50 ms) for the old manager's last pass and the new manager's
		// thread to reach the main thread.
		for (int i = 0; i < 8; i++)
		{
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		// The old manager's stop must not switch off the new one.
		assertTrue(ui.mWD_bEnFonction.getBoolean());
		activite.finish();
	}
}
