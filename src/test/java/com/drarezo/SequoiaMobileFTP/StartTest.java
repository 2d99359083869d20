package com.drarezo.SequoiaMobileFTP;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import com.drarezo.SequoiaMobileFTP.wdgen.GWDFFEN_Principale;
import com.drarezo.SequoiaMobileFTP.wdgen.GWDPSequoia_Mobile_FTP;

import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.database.hf.engine.HFEngine;

/**
 * Start on a phone after a fresh install: the launcher initialises the project (Configuration file
 * created, no connection, one transfer at a time), opens FEN_Principale and ends; the main window
 * shows the configurations and the connect button.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest
{
	/** Each test starts like a new process: the launcher initialises a project it has not seen. */
	@Before
	public void nouveauProjet()
	{
		new GWDPSequoia_Mobile_FTP();
	}

	@Test
	public void freshInstallOpensTheMainWindowWithTheConfigurations()
	{
		ActivityController<GWDPSequoia_Mobile_FTP.WDLanceur> lanceur = Robolectric.buildActivity(GWDPSequoia_Mobile_FTP.WDLanceur.class).setup();
		// The launcher opens no window itself. The activity it starts tells which window comes
		// first.
		Intent intent = shadowOf(lanceur.get()).getNextStartedActivity();
		assertEquals(GWDFFEN_Principale.WDActiviteFenetre.class.getName(), intent.getComponent().getClassName());
		// The launcher finishes as soon as it has started the first window.
		assertTrue(lanceur.get().isFinishing());

		GWDPSequoia_Mobile_FTP projet = GWDPSequoia_Mobile_FTP.getInstance();
		// On a fresh install, starting creates the Configuration file in the app's data folder.
		assertTrue(HFEngine.getBaseHF(ApplicationManager.getInstance().getDataDir()).existeFichier("Configuration"));
		// -1 is the "no connection" value.
		assertEquals(-1, GWDPSequoia_Mobile_FTP.vWD_gnIDConnexion.getInt());
		assertEquals(1, GWDPSequoia_Mobile_FTP.vWD_gnNbTransfertsSimultanes.getInt());
		assertFalse(GWDPSequoia_Mobile_FTP.vWD_gbEnModeTablette.getBoolean());

		// Built with the launcher's intent, as Android would start it.
		ActivityController<GWDFFEN_Principale.WDActiviteFenetre> fenetre = Robolectric.buildActivity(GWDFFEN_Principale.WDActiviteFenetre.class, intent).setup();
		GWDFFEN_Principale principale = projet.getFEN_Principale();
		// While FEN_Principale is open, the project's internal window is the one registered under
		// its name.
		assertSame(projet.mWD_FI_Configurations, WDContexte.getFenetreInterne("FI_Configurations"));
		assertTrue(principale.getChamp("CFI_Configurations").getCompPrincipal().isShown());
		assertTrue(principale.getChamp("BTN_Connecter").getCompPrincipal().isShown());
		// With no connection, the remote contents and the disconnect button stay hidden.
		assertFalse(principale.getChamp("ZR_Contenu").getCompPrincipal().isShown());
		assertFalse(principale.getChamp("BTN_Deconnecter").getCompPrincipal().isShown());

		// Closing the window stops the UI manager and unloads its internal windows.
		fenetre.pause().stop().destroy();
		assertFalse(principale.isOuverte());
		// Once the window is destroyed, the name no longer resolves to an internal window.
		assertEquals(null, WDContexte.getFenetreInterne("FI_Configurations"));
	}
}
