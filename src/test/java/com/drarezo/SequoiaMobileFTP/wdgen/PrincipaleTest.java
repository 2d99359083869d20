/*
 * Drives FEN_Principale against an Apache FtpServer started on loopback, with user "u"/"p" whose
 * home directory holds docs/a.txt and b.txt. The launcher activity is set up first, and the window
 * activity is built from the intent the launcher started. The global configuration is then filled
 * in, and the connect click is answered by a click on the dialog's positive button, posted to the
 * main looper. After each action, attendre idles the main looper so that the window's worker
 * threads can post their results, and lignes reduces the rows to sorted "name:type" strings. The
 * window activity and the server are shut down in finally.
 */
package com.drarezo.SequoiaMobileFTP.wdgen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.Rule;
import org.junit.Before;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import fr.pcsoft.wdjava.api.WDAPIThread;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaineA;
import fr.pcsoft.wdjava.core.types.WDEntier4;

/**
 * FEN_Principale against a loopback FTP server: connecting (dialog 0) lists the remote folder,
 * a folder row opens it, BTN_Up goes back to the parent, a download shows in the transfer summary
 * and in FI_Transferts, disconnecting shows the configurations.
 */
@RunWith(RobolectricTestRunner.class)
public class PrincipaleTest
{
	/** Each test starts like a new process: the launcher initialises a project it has not seen. */
	@Before
	public void nouveauProjet()
	{
		new GWDPSequoia_Mobile_FTP();
	}

	/**
	 * TemporaryFolder gives a fresh directory for each test and deletes it afterwards; it holds
	 * the server root and both local folders.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Lets the threads of the window reach the main thread until the condition holds (10 s at most). */
	private static void attendre(java.util.function.BooleanSupplier condition) throws InterruptedException
	{
		// 200 rounds of 50 ms make the 10 s cap; the condition is checked before each round, so a
		// condition that already holds costs no wait.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++)
		{
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		// A last idle applies UI updates posted late; the assert fails the test if the condition
		// still does not hold at the cap.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(condition.getAsBoolean());
	}

	private static List<String> lignes(GWDFFEN_Principale fen)
	{
		List<String> lignes = new ArrayList<String>();
		// Rows are numbered from 1 through getNbLignes inclusive.
		for (int i = 1; i <= fen.mWD_ZR_Contenu.getNbLignes(); i++)
		{
			// Each row becomes name and type, e.g. "docs:2" for the folder and "b.txt:1" for the
			// file, as the assertions below expect.
			lignes.add(fen.mWD_ZR_Contenu.getLigne(i).get("ATT_Nom").getString() + ":" + fen.mWD_ZR_Contenu.getLigne(i).get("ATT_Type").getInt());
		}
		// Sorting makes the comparisons independent of the order in which the server lists
		// entries.
		Collections.sort(lignes);
		return lignes;
	}

	/**
	 * Returns vue itself if it is a ListView, else the first ListView found depth-first among its
	 * descendants, or null.
	 */
	private static ListView liste(View vue)
	{
		if (vue instanceof ListView)
		{
			return (ListView) vue;
		}
		// The instanceof check in the loop condition stops at leaf views, which have no children
		// to read.
		for (int i = 0; vue instanceof ViewGroup && i < ((ViewGroup) vue).getChildCount(); i++)
		{
			ListView l = liste(((ViewGroup) vue).getChildAt(i));
			if (l != null)
			{
				return l;
			}
		}
		return null;
	}

	@Test
	public void connectBrowseAndDisconnect() throws Exception
	{
		File racine = tmp.newFolder("serveur");
		new File(racine, "docs").mkdir();
		new File(racine, "docs/a.txt").createNewFile();
		new File(racine, "b.txt").createNewFile();
		int nPort;
		// Port 0 lets the system choose a free port; the socket closes at the end of the block so
		// the FTP listener can bind that port.
		try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1")))
		{
			nPort = s.getLocalPort();
		}
		FtpServerFactory sf = new FtpServerFactory();
		ListenerFactory lf = new ListenerFactory();
		lf.setServerAddress("127.0.0.1");
		lf.setPort(nPort);
		sf.addListener("default", lf.createListener());
		BaseUser u = new BaseUser();
		u.setName("u");
		u.setPassword("p");
		// The home directory is racine, so the FTP path "/" used in the configuration is that
		// folder.
		u.setHomeDirectory(racine.getPath());
		u.setAuthorities(Collections.<Authority>singletonList(new WritePermission()));
		sf.getUserManager().save(u);
		FtpServer serveur = sf.createServer();
		serveur.start();
		ActivityController<GWDFFEN_Principale.WDActiviteFenetre> activite = null;
		try
		{
			// The window activity is not started by Robolectric, so the intent the launcher asked
			// for is read and used to build it.
			ActivityController<GWDPSequoia_Mobile_FTP.WDLanceur> lanceur = Robolectric.buildActivity(GWDPSequoia_Mobile_FTP.WDLanceur.class).setup();
			Intent intent = shadowOf(lanceur.get()).getNextStartedActivity();
			activite = Robolectric.buildActivity(GWDFFEN_Principale.WDActiviteFenetre.class, intent).setup();
			final GWDFFEN_Principale fen = GWDPSequoia_Mobile_FTP.getInstance().getFEN_Principale();
			// Port, credentials, passive mode and folders must be set before the connect click,
			// which reads this configuration.
			GWDCSTConfiguration conf = GWDPSequoia_Mobile_FTP.vWD_gstConfiguration.checkType(GWDCSTConfiguration.class);
			conf.mWD_sNomServeur.setValeur("127.0.0.1");
			conf.mWD_nPort.setValeur(nPort);
			conf.mWD_bAuthentification.setValeur(true);
			conf.mWD_sUtilisateur.setValeur("u");
			conf.mWD_sMotDePasse.setValeur("p");
			conf.mWD_bPassif.setValeur(true);
			conf.mWD_nDelai.setValeur(5);
			conf.mWD_nSecurite.setValeur(1);
			conf.mWD_sRepertoireFTP.setValeur("/");
			conf.mWD_sRepertoireLocal.setValeur(tmp.newFolder("local").getPath());

			// Dialog 0 is answered "Connect".
			new Handler(Looper.getMainLooper()).post(new Runnable()
			{
				@Override
				public void run()
				{
					// Posted before the click, this runs only when the main looper next processes
					// messages, after BTN_Connecter has opened dialog 0.
					ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
				}
			});
			fen.mWD_BTN_Connecter.getCompPrincipal().performClick();
			// Two rows means the root listing (docs and b.txt) has arrived.
			attendre(() -> fen.mWD_ZR_Contenu.getNbLignes() == 2);
			// -1 stands for no connection, as the check after disconnecting shows.
			assertTrue(GWDPSequoia_Mobile_FTP.vWD_gnIDConnexion.getInt() != -1);
			assertEquals("[b.txt:1, docs:2]", lignes(fen).toString());
			assertTrue(fen.mWD_BTN_Deconnecter.getCompPrincipal().isShown());
			assertFalse(fen.mWD_CFI_Configurations.getCompPrincipal().isShown());

			// The folder row opens the folder.
			int nDocs = fen.mWD_ZR_Contenu.getLigne(1).get("ATT_Nom").getString().equals("docs") ? 0 : 1;
			// nDocs is the 0-based list position of the docs row: rows start at 1, so docs on row
			// 1 gives position 0, otherwise 1.
			liste(fen.mWD_ZR_Contenu.getCompPrincipal()).performItemClick(null, nDocs, nDocs);
			attendre(() -> fen.mWD_ZR_Contenu.getNbLignes() == 1);
			assertEquals("/docs", GWDPSequoia_Mobile_FTP.vWD_gsRepFTPEncours.getString());
			assertEquals("[a.txt:1]", lignes(fen).toString());

			// BTN_Up goes back to the parent.
			fen.mWD_BTN_Up.getCompPrincipal().performClick();
			attendre(() -> fen.mWD_ZR_Contenu.getNbLignes() == 2);
			assertEquals("/", GWDPSequoia_Mobile_FTP.vWD_gsRepFTPEncours.getString());

			// A refresh while the listing still runs: the list holds each entry once.
			fen.fWD_rafraichitListe();
			fen.fWD_rafraichitListe();
			// threadAttend counts in hundredths of a second, so 1000 waits up to 10 s; it is true
			// once no thread under "LISTE" is alive, including one restarted by the second
			// refresh.
			assertTrue(WDAPIThread.threadAttend("LISTE", 1000));
			// Row updates posted by the finished thread run only when the main looper is idled.
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("[b.txt:1, docs:2]", lignes(fen).toString());

			// A download of b.txt: the UI manager counts it done, and FI_Transferts lists it once
			// LIB_Termine is chosen.
			final File local = tmp.newFolder("telechargement");
			GWDPSequoia_Mobile_FTP.vWD_gclFTPCoordinateur.checkType(GWDCFTPCoordinateur.class).fWD_ajouteTransfert(new WDChaineA("/b.txt"), new WDChaineA(local.getPath()), new WDEntier4(1), new WDBooleen(true));
			// LIB_Termine shows the number of finished transfers as text.
			attendre(() -> fen.mWD_LIB_Termine.getValeur().getString().equals("1"));
			assertTrue(new File(local, "b.txt").exists());
			assertEquals("0", fen.mWD_LIB_EnAttente.getValeur().getString());
			fen.mWD_LIB_Termine.getCompPrincipal().performClick();
			final GWDFIFI_Transferts transferts = GWDPSequoia_Mobile_FTP.getInstance().getFI_Transferts();
			attendre(() -> transferts.mWD_ZR_Transferts.getNbLignes() == 1);
			assertEquals("/b.txt", transferts.mWD_ZR_Transferts.getLigne(1).get("ATT_Fichier").getString());

			fen.mWD_BTN_Deconnecter.getCompPrincipal().performClick();
			// Once the configurations are shown again, the connection ID and the cleared list can
			// be checked.
			attendre(() -> fen.mWD_CFI_Configurations.getCompPrincipal().isShown());
			assertEquals(-1, GWDPSequoia_Mobile_FTP.vWD_gnIDConnexion.getInt());
			assertEquals(0, fen.mWD_ZR_Contenu.getNbLignes());
		}
		finally
		{
			// activite is null if the test failed before the window activity was built; the calls
			// take it down in lifecycle order.
			if (activite != null)
			{
				activite.pause().stop().destroy();
			}
			// The server is stopped even when an assertion failed, so the port is released.
			serveur.stop();
		}
	}
}
