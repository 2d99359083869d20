package com.drarezo.SequoiaMobileFTP.wdgen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Arrays;
import java.time.Duration;
import java.util.Collections;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.impl.DefaultFtpServer;
import org.apache.ftpserver.ftplet.DefaultFtplet;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.ftplet.FtpRequest;
import org.apache.ftpserver.ftplet.FtpSession;
import org.apache.ftpserver.ftplet.FtpletResult;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.ConcurrentLoginPermission;
import org.apache.ftpserver.usermanager.impl.TransferRatePermission;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.ui.champs.zr.WDZoneRepetee;

/**
 * Transfers from FEN_Principale against a loopback FTP server: an upload of the files ticked in
 * FEN_Sélecteur (dialog 6), a download of the remote files ticked in ZR_Contenu into the folder
 * chosen in FEN_Sélecteur (dialog 5), and what the UI manager shows of them (phone summary, tablet
 * list by gnModeZR, failed transfer); on a tablet, the download reads the tablet window's list.
 */
@RunWith(RobolectricTestRunner.class)
public class TransfertsTest
{
	/**
	 * Each test gets fresh folders, which are removed after it.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Home folder of every server account; the tests read uploaded files from it and put files to
	 * download in it.
	 */
	private File racine;
	/**
	 * The app's local folder, given to configurer.
	 */
	private File local;
	private FtpServer serveur;
	/** Uploads under way on the server now, and the most seen at once. */
	private final AtomicInteger envoisEnCours = new AtomicInteger();
	private final AtomicInteger envoisMax = new AtomicInteger();
	/** The next NOOP drops the session. */
	private final AtomicBoolean couper = new AtomicBoolean();
	/** The user of the configuration: u, or seul, who may have one session at a time. */
	private String utilisateur = "u";
	/** The Timeout of the configuration, in seconds. */
	private int delai = 5;
	/**
	 * Kept so arreter can take the main window through its lifecycle; it stays null if a test
	 * fails before building it.
	 */
	private ActivityController<? extends Activity> principale;
	private int nPort;

	@Before
	public void demarrer() throws Exception
	{
		new GWDPSequoia_Mobile_FTP();
		racine = tmp.newFolder("serveur");
		local = tmp.newFolder("local");
		// A free loopback port is found by binding port 0, then the socket is closed and its
		// number is reused for the FTP listener.
		int nPort;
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
		u.setHomeDirectory(racine.getPath());
		// Downloads at 200 kB/s at most: a file of some 100 kB is seen under way.
		u.setAuthorities(Arrays.<Authority>asList(new WritePermission(), new TransferRatePermission(200000, 0)));
		sf.getUserManager().save(u);
		// seul starts from u (name aside, password p and the same home folder) but with its own
		// authorities, so it has no transfer rate cap.
		BaseUser seul = new BaseUser(u);
		seul.setName("seul");
		// One login at a time, and one per address, so the app cannot open a second session while
		// its first is alive; the reconnect test relies on this.
		seul.setAuthorities(Arrays.<Authority>asList(new WritePermission(), new ConcurrentLoginPermission(1, 1)));
		sf.getUserManager().save(seul);
		// Takes uploads in at 250 kB/s.
		BaseUser lent = new BaseUser(u);
		lent.setName("lent");
		// The first argument is the download cap and 0 leaves downloads uncapped. For example, the
		// 2,500,000-byte upload in the slow test takes about 10 s at 250,000 B/s.
		lent.setAuthorities(Arrays.<Authority>asList(new WritePermission(), new TransferRatePermission(0, 250000)));
		sf.getUserManager().save(lent);
		sf.setFtplets(new java.util.HashMap<String, org.apache.ftpserver.ftplet.Ftplet>(Collections.singletonMap("compte", new DefaultFtplet()
		{
			@Override
			public FtpletResult beforeCommand(FtpSession session, FtpRequest request) throws FtpException, IOException
			{
				// getAndSet(false) makes the drop one-shot: only the first NOOP after
				// couper.set(true) disconnects. The && means only a NOOP consumes the flag.
				return request.getCommand().equals("NOOP") && couper.getAndSet(false) ? FtpletResult.DISCONNECT : super.beforeCommand(session, request);
			}

			@Override
			public FtpletResult onUploadStart(FtpSession session, FtpRequest request) throws FtpException, IOException
			{
				// Keeps the highest number of uploads that were under way at the same moment.
				envoisMax.accumulateAndGet(envoisEnCours.incrementAndGet(), Math::max);
				try
				{
					// Long enough for a second upload to start if the coordinator let it.
					Thread.sleep(300);
				}
				catch (InterruptedException e)
				{
					// The interrupt flag is restored so the server thread can still see it.
					Thread.currentThread().interrupt();
				}
				return FtpletResult.DEFAULT;
			}

			@Override
			public FtpletResult onUploadEnd(FtpSession session, FtpRequest request) throws FtpException, IOException
			{
				// Paired with the increment in onUploadStart, so envoisEnCours counts the uploads
				// under way.
				envoisEnCours.decrementAndGet();
				return FtpletResult.DEFAULT;
			}
		})));
		serveur = sf.createServer();
		serveur.start();
		// Stored only once the server has started, from the local of the same name.
		this.nPort = nPort;
	}

	@After
	public void arreter()
	{
		if (principale != null)
		{
			principale.pause().stop().destroy();
		}
		serveur.stop();
	}

	/** Lets the threads of the windows reach the main thread until the condition holds (10 s at most). */
	private static void attendre(java.util.function.BooleanSupplier condition) throws InterruptedException
	{
		attendre(condition, 10);
	}

	private static void attendre(java.util.function.BooleanSupplier condition, int nSecondes) throws InterruptedException
	{
		// nSecondes times 20 rounds of 50 ms, so 10 s gives 200 rounds. Each round idles the main
		// looper so that what worker threads posted, such as counter and gauge updates, is applied
		// before the condition is checked again.
		for (int i = 0; i < nSecondes * 20 && !condition.getAsBoolean(); i++)
		{
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		// A last idle and check means a condition that became true during the final sleep still
		// passes, and a timeout fails as an assertion.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(condition.getAsBoolean());
	}

	/** The next dialog opened is answered with this button. */
	private static void repondre(final int nBouton)
	{
		// Posted rather than run now because the dialog does not exist yet. It runs when the main
		// looper next handles messages, after the click that opens the dialog, and presses the
		// button on the latest dialog then.
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				ShadowAlertDialog.getLatestAlertDialog().getButton(nBouton).performClick();
			}
		});
	}

	private static ListView liste(View vue)
	{
		if (vue instanceof ListView)
		{
			return (ListView) vue;
		}
		// Depth-first search; the first ListView found in the view tree wins.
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

	/** Taps the row of the zone whose ATT_Nom is this name. */
	private static void toucher(WDZoneRepetee zr, String sNom)
	{
		// Zone rows count from 1 and ListView positions from 0, hence i - 1 in the click.
		for (int i = 1; i <= zr.getNbLignes(); i++)
		{
			if (zr.getLigne(i).get("ATT_Nom").getString().equals(sNom))
			{
				liste(zr.getCompPrincipal()).performItemClick(null, i - 1, i - 1);
				return;
			}
		}
		// A name missing from the zone fails the test at once instead of tapping a wrong row.
		throw new AssertionError(sNom + " is not listed");
	}

	private static byte[] octets(int n)
	{
		byte[] tab = new byte[n];
		// Seeding with n gives the same bytes for a given size on every run. Random content means
		// any reordering or truncation shows up in assertArrayEquals.
		new Random(n).nextBytes(tab);
		return tab;
	}

	/** The configuration of the loopback server, made current. */
	private void configurer()
	{
		// Writes into the same configuration object the app reads, so it must run before the main
		// window starts.
		GWDCSTConfiguration conf = GWDPSequoia_Mobile_FTP.vWD_gstConfiguration.checkType(GWDCSTConfiguration.class);
		conf.mWD_sNomServeur.setValeur("127.0.0.1");
		// The port found in demarrer.
		conf.mWD_nPort.setValeur(nPort);
		conf.mWD_bAuthentification.setValeur(true);
		// u by default; a test changes utilisateur or delai before connecter to pick another
		// account or timeout.
		conf.mWD_sUtilisateur.setValeur(utilisateur);
		conf.mWD_sMotDePasse.setValeur("p");
		conf.mWD_bPassif.setValeur(true);
		conf.mWD_nDelai.setValeur(delai);
		conf.mWD_nSecurite.setValeur(1);
		conf.mWD_sRepertoireFTP.setValeur("/");
		// As the app stores it (ChargeConfiguration): with a final "/".
		conf.mWD_sRepertoireLocal.setValeur(local.getPath() + "/");
	}

	/** Starts the app on the phone and connects (dialog 0 answered "Connect"). */
	private GWDFFEN_Principale connecter()
	{
		// The launcher picks the main window and starts it through an intent, which Robolectric
		// records but does not launch. That intent is replayed below, with configurer run in
		// between.
		ActivityController<GWDPSequoia_Mobile_FTP.WDLanceur> lanceur = Robolectric.buildActivity(GWDPSequoia_Mobile_FTP.WDLanceur.class).setup();
		Intent intent = shadowOf(lanceur.get()).getNextStartedActivity();
		configurer();
		principale = Robolectric.buildActivity(GWDFFEN_Principale.WDActiviteFenetre.class, intent).setup();
		GWDFFEN_Principale fen = GWDPSequoia_Mobile_FTP.getInstance().getFEN_Principale();
		// Queued before the click, because the click is what opens dialog 0.
		repondre(AlertDialog.BUTTON_POSITIVE);
		fen.mWD_BTN_Connecter.getCompPrincipal().performClick();
		return fen;
	}

	/** The window the last click opened, started as Android would. */
	private ActivityController<GWDFFEN_Selecteur.WDActiviteFenetre> selecteur()
	{
		// The assertion checks that the last click opened FEN_Sélecteur and not another window
		// before it is built.
		Intent intent = shadowOf(principale.get()).getNextStartedActivity();
		assertEquals(GWDFFEN_Selecteur.WDActiviteFenetre.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(GWDFFEN_Selecteur.WDActiviteFenetre.class, intent).setup();
	}

	@Test
	public void uploadOfTwoTickedFiles() throws Exception
	{
		byte[] a = octets(70000);
		byte[] b = "beta".getBytes("UTF-8");
		Files.write(new File(local, "a.bin").toPath(), a);
		Files.write(new File(local, "b.txt").toPath(), b);
		// c.txt is left unticked, to show that only ticked files are sent.
		Files.write(new File(local, "c.txt").toPath(), b);
		final GWDFFEN_Principale fen = connecter();
		// The upload button is only used once a connection id exists and the button is shown.
		attendre(() -> GWDPSequoia_Mobile_FTP.vWD_gnIDConnexion.getInt() != -1 && fen.mWD_BTN_Envoyer.getCompPrincipal().isShown());

		fen.mWD_BTN_Envoyer.getCompPrincipal().performClick();
		ActivityController<GWDFFEN_Selecteur.WDActiviteFenetre> sel = selecteur();
		final GWDFFEN_Selecteur fs = GWDPSequoia_Mobile_FTP.getInstance().getFEN_Selecteur();
		// The selector lists the three local files.
		attendre(() -> fs.mWD_ZR_Contenu.getNbLignes() == 3);
		toucher(fs.mWD_ZR_Contenu, "a.bin");
		toucher(fs.mWD_ZR_Contenu, "b.txt");
		assertEquals(2, fs.vWD_gnNbFichiersSelectionnes.getInt());

		repondre(AlertDialog.BUTTON_POSITIVE);
		fs.mWD_BTN_Valider.getCompPrincipal().performClick();
		// Confirming closes the selector.
		assertTrue(sel.get().isFinishing());
		GWDCFTPCoordinateur coord = GWDPSequoia_Mobile_FTP.vWD_gclFTPCoordinateur.checkType(GWDCFTPCoordinateur.class);
		// Both uploads are queued as soon as the dialog is confirmed, before any has finished.
		assertEquals(2, coord.mWD_m_tabTransferts.getProp(EWDPropriete.PROP_OCCURRENCE).getInt());
		// LIB_Termine counts finished transfers.
		attendre(() -> fen.mWD_LIB_Termine.getValeur().getString().equals("2"));
		assertArrayEquals(a, Files.readAllBytes(new File(racine, "a.bin").toPath()));
		assertArrayEquals(b, Files.readAllBytes(new File(racine, "b.txt").toPath()));
		// The unticked file never reaches the server.
		assertFalse(new File(racine, "c.txt").exists());
		// gnNbTransfertsSimultanés is 1: the server never saw two uploads at once.
		assertEquals(1, envoisMax.get());
	}

	@Test
	public void declinedUploadQueuesNothingAndKeepsTheSelector() throws Exception
	{
		new File(local, "a.txt").createNewFile();
		final GWDFFEN_Principale fen = connecter();
		attendre(() -> GWDPSequoia_Mobile_FTP.vWD_gnIDConnexion.getInt() != -1 && fen.mWD_BTN_Envoyer.getCompPrincipal().isShown());
		fen.mWD_BTN_Envoyer.getCompPrincipal().performClick();
		ActivityController<GWDFFEN_Selecteur.WDActiviteFenetre> sel = selecteur();
		final GWDFFEN_Selecteur fs = GWDPSequoia_Mobile_FTP.getInstance().getFEN_Selecteur();
		attendre(() -> fs.mWD_ZR_Contenu.getNbLignes() == 1);
		toucher(fs.mWD_ZR_Contenu, "a.txt");

		// Answered No this time.
		repondre(AlertDialog.BUTTON_NEGATIVE);
		fs.mWD_BTN_Valider.getCompPrincipal().performClick();
		// The selector stays open with the tick kept, and nothing is queued.
		assertFalse(sel.get().isFinishing());
		assertTrue(fs.mWD_ZR_Contenu.getLigne(1).get("ATT_Check").getBoolean());
		GWDCFTPCoordinateur coord = GWDPSequoia_Mobile_FTP.vWD_gclFTPCoordinateur.checkType(GWDCFTPCoordinateur.class);
		assertEquals(0, coord.mWD_m_tabTransferts.getProp(EWDPropriete.PROP_OCCURRENCE).getInt());
	}

	@Test
	public void downloadOfTickedFilesIntoTheChosenFolder() throws Exception
	{
		byte[] a = octets(50000);
		byte[] b = "beta".getBytes("UTF-8");
		Files.write(new File(racine, "a.bin").toPath(), a);
		Files.write(new File(racine, "b.txt").toPath(), b);
		Files.write(new File(racine, "c.txt").toPath(), b);
		File dest = new File(local, "dest");
		dest.mkdir();
		final GWDFFEN_Principale fen = connecter();
		// Here the zone lists the remote folder.
		attendre(() -> fen.mWD_ZR_Contenu.getNbLignes() == 3);
		toucher(fen.mWD_ZR_Contenu, "a.bin");
		toucher(fen.mWD_ZR_Contenu, "b.txt");

		fen.mWD_BTN_Telecharger.getCompPrincipal().performClick();
		ActivityController<GWDFFEN_Selecteur.WDActiviteFenetre> sel = selecteur();
		final GWDFFEN_Selecteur fs = GWDPSequoia_Mobile_FTP.getInstance().getFEN_Selecteur();
		// The local folder holds only dest, so the selector shows one row.
		attendre(() -> fs.mWD_ZR_Contenu.getNbLignes() == 1);
		// The folder row opens the folder: it becomes the destination.
		toucher(fs.mWD_ZR_Contenu, "dest");
		// Stored with a final "/", as configurer writes the local folder.
		assertEquals(dest.getPath() + "/", GWDPSequoia_Mobile_FTP.vWD_gsRepLocalEncours.getString());

		repondre(AlertDialog.BUTTON_POSITIVE);
		fs.mWD_BTN_Valider.getCompPrincipal().performClick();
		assertTrue(sel.get().isFinishing());
		attendre(() -> fen.mWD_LIB_Termine.getValeur().getString().equals("2"));
		assertArrayEquals(a, Files.readAllBytes(new File(dest, "a.bin").toPath()));
		assertArrayEquals(b, Files.readAllBytes(new File(dest, "b.txt").toPath()));
		// Only the ticked files reach the chosen folder.
		assertFalse(new File(dest, "c.txt").exists());
	}

	/**
	 * An upload to a server slower than the Timeout allows for the last bytes: shown under way
	 * (gauge, percentage, upload arrow) until the server has the whole file, then done.
	 */
	@Test
	public void slowUploadIsUnderWayUntilTheServerHasTheFile() throws Exception
	{
		// At lent's 250,000 B/s these 2,500,000 bytes need about 10 s, longer than the 6 s Timeout
		// set below.
		byte[] a = octets(2500000);
		Files.write(new File(local, "gros.bin").toPath(), a);
		utilisateur = "lent";
		delai = 6;
		final GWDFFEN_Principale fen = connecter();
		attendre(() -> GWDPSequoia_Mobile_FTP.vWD_gnIDConnexion.getInt() != -1 && fen.mWD_BTN_Envoyer.getCompPrincipal().isShown());
		fen.mWD_BTN_Envoyer.getCompPrincipal().performClick();
		selecteur();
		final GWDFFEN_Selecteur fs = GWDPSequoia_Mobile_FTP.getInstance().getFEN_Selecteur();
		attendre(() -> fs.mWD_ZR_Contenu.getNbLignes() == 1);
		toucher(fs.mWD_ZR_Contenu, "gros.bin");
		repondre(AlertDialog.BUTTON_POSITIVE);
		fs.mWD_BTN_Valider.getCompPrincipal().performClick();

		// The gauge counts bytes sent, with its maximum set to the file size.
		attendre(() -> fen.mWD_JAUGE_Jauge.getValeur().getLong() > 0);
		long nFait = fen.mWD_JAUGE_Jauge.getValeur().getLong();
		assertEquals(2500000, fen.mWD_JAUGE_Jauge.getProp(EWDPropriete.PROP_BORNEMAX).getLong());
		// Integer percentage of bytes sent; for example, 1,000,000 of 2,500,000 reads "40 %".
		assertEquals((nFait * 100 / 2500000) + " %", fen.mWD_LIB_PourcentageEnCoursDeTransfert.getValeur().getString());
		assertEquals(fen.mWD_IMG_EnCours_Sens_Upload.getValeur().getString(), fen.mWD_IMG_EnCours_Sens.getValeur().getString());
		File recu = new File(racine, "gros.bin");
		// The wait ends on either counter so that a failure stops it early and the asserts below
		// tell which one it was. 30 s covers the roughly 10 s transfer.
		attendre(() -> !fen.mWD_LIB_Termine.getValeur().getString().equals("0") || !fen.mWD_LIB_EnErreur.getValeur().getString().equals("0"), 30);
		// Checked right after the counter moves: the whole file is on the server when the transfer
		// is shown as done.
		assertEquals(2500000, recu.length());
		assertEquals("1", fen.mWD_LIB_Termine.getValeur().getString());
		assertEquals("0", fen.mWD_LIB_EnErreur.getValeur().getString());
		assertArrayEquals(a, Files.readAllBytes(recu.toPath()));
	}

	/**
	 * One session at a time: the download shares the app's session, which the server drops; the
	 * check before the transfer reconnects, and the download runs on the new session.
	 */
	@Test
	public void downloadAfterTheCheckReconnectedRunsOnTheNewSession() throws Exception
	{
		byte[] a = octets(5000);
		Files.write(new File(racine, "a.bin").toPath(), a);
		// With seul, a second session is refused, so the download has to share the app's session.
		utilisateur = "seul";
		final GWDFFEN_Principale fen = connecter();
		attendre(() -> fen.mWD_ZR_Contenu.getNbLignes() == 1);
		// Connection id before the session is dropped.
		int nAncien = GWDPSequoia_Mobile_FTP.vWD_gnIDConnexion.getInt();
		toucher(fen.mWD_ZR_Contenu, "a.bin");
		// Set after the listing, so the next NOOP, sent by the check before the transfer, drops
		// the session.
		couper.set(true);

		fen.mWD_BTN_Telecharger.getCompPrincipal().performClick();
		selecteur();
		repondre(AlertDialog.BUTTON_POSITIVE);
		GWDPSequoia_Mobile_FTP.getInstance().getFEN_Selecteur().mWD_BTN_Valider.getCompPrincipal().performClick();
		attendre(() -> !fen.mWD_LIB_Termine.getValeur().getString().equals("0") || !fen.mWD_LIB_EnErreur.getValeur().getString().equals("0"));
		assertEquals("1", fen.mWD_LIB_Termine.getValeur().getString());
		assertArrayEquals(a, Files.readAllBytes(new File(local, "a.bin").toPath()));
		// A different id shows that the check reconnected.
		assertNotEquals(nAncien, GWDPSequoia_Mobile_FTP.vWD_gnIDConnexion.getInt());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void transferDisplayAndFailedTransfer() throws Exception
	{
		// At u's 200,000 B/s this takes about 1.5 s, long enough to catch it under way.
		Files.write(new File(racine, "gros.bin").toPath(), octets(300000));
		File perdu = new File(racine, "perdu.txt");
		// An empty file that is listed and then deleted below.
		perdu.createNewFile();
		final GWDFFEN_Principale fen = connecter();
		attendre(() -> fen.mWD_ZR_Contenu.getNbLignes() == 2);
		toucher(fen.mWD_ZR_Contenu, "gros.bin");
		toucher(fen.mWD_ZR_Contenu, "perdu.txt");
		// Gone from the server once listed: its download fails.
		perdu.delete();

		fen.mWD_BTN_Telecharger.getCompPrincipal().performClick();
		ActivityController<GWDFFEN_Selecteur.WDActiviteFenetre> sel = selecteur();
		repondre(AlertDialog.BUTTON_POSITIVE);
		GWDPSequoia_Mobile_FTP.getInstance().getFEN_Selecteur().mWD_BTN_Valider.getCompPrincipal().performClick();
		assertTrue(sel.get().isFinishing());

		// Under way: the gauge counts bytes, the percentage follows them, the image shows a download;
		// both transfers still count as waiting.
		attendre(() -> fen.mWD_JAUGE_Jauge.getValeur().getLong() > 0);
		long nFait = fen.mWD_JAUGE_Jauge.getValeur().getLong();
		assertEquals(300000, fen.mWD_JAUGE_Jauge.getProp(EWDPropriete.PROP_BORNEMAX).getLong());
		// Fewer bytes than the file size shows the reading was taken mid-transfer.
		assertTrue(nFait < 300000);
		assertEquals((nFait * 100 / 300000) + " %", fen.mWD_LIB_PourcentageEnCoursDeTransfert.getValeur().getString());
		assertEquals(fen.mWD_IMG_EnCours_Sens_Download.getValeur().getString(), fen.mWD_IMG_EnCours_Sens.getValeur().getString());
		// While the first download runs, both still count as waiting.
		assertEquals("2", fen.mWD_LIB_EnAttente.getValeur().getString());
		assertTrue(fen.mWD_JAUGE_Jauge.getCompPrincipal().isShown());
		// Drawn by GaugeView once its animation has run: the filled share of its width follows the bytes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		View jauge = fen.mWD_JAUGE_Jauge.getCompPrincipal();
		// The gauge view is drawn into a bitmap of its own size to count filled pixels.
		Bitmap image = Bitmap.createBitmap(jauge.getWidth(), jauge.getHeight(), Bitmap.Config.ARGB_8888);
		jauge.draw(new Canvas(image));
		int nRempli = 0;
		for (int x = 0; x < image.getWidth(); x++)
		{
			// Counts the pixels on the middle row that have the fill colour the test expects.
			nRempli += image.getPixel(x, image.getHeight() / 2) == 0xFF1E88E5 ? 1 : 0;
		}
		// Expected filled width is width × bytes / 300000 in integer arithmetic; for example, a
		// 600-pixel gauge at 150,000 bytes gives 300.
		assertEquals(jauge.getWidth() * fen.mWD_JAUGE_Jauge.getValeur().getLong() / 300000, nRempli);
		// The last pixel has the colour of the unfilled track.
		assertEquals(0xFFE0E0E0, image.getPixel(image.getWidth() - 1, image.getHeight() / 2));

		// One download done and one failed.
		attendre(() -> fen.mWD_LIB_EnErreur.getValeur().getString().equals("1") && fen.mWD_LIB_Termine.getValeur().getString().equals("1"));
		assertEquals("0", fen.mWD_LIB_EnAttente.getValeur().getString());
		// Once nothing is waiting, the gauge is hidden.
		assertFalse(fen.mWD_JAUGE_Jauge.getCompPrincipal().isShown());
		assertTrue(new File(local, "gros.bin").length() == 300000);
		// The failure is shown in a toast.
		assertFalse(ShadowToast.getTextOfLatestToast().isEmpty());
		// Each transfer's own session is closed, the failed one's too: only the window's stays.
		attendre(() -> ((DefaultFtpServer) serveur).getServerContext().getFtpStatistics().getCurrentLoginNumber() == 1);
	}

	@Test
	@Config(qualifiers = "sw600dp")
	public void tabletListFollowsTheChosenCount() throws Exception
	{
		// Uploads from a tablet: a.txt succeeds, and b.txt is deleted once ticked so that its
		// upload fails.
		Files.write(new File(local, "a.txt").toPath(), "alpha".getBytes("UTF-8"));
		File perdu = new File(local, "b.txt");
		perdu.createNewFile();
		ActivityController<GWDPSequoia_Mobile_FTP.WDLanceur> lanceur = Robolectric.buildActivity(GWDPSequoia_Mobile_FTP.WDLanceur.class).setup();
		Intent intent = shadowOf(lanceur.get()).getNextStartedActivity();
		// On an sw600dp screen the launcher starts the tablet window.
		assertEquals(GWDFFEN_Principale_Tablette.WDActiviteFenetre.class.getName(), intent.getComponent().getClassName());
		configurer();
		principale = Robolectric.buildActivity(GWDFFEN_Principale_Tablette.WDActiviteFenetre.class, intent).setup();
		final GWDFFEN_Principale_Tablette fen = GWDPSequoia_Mobile_FTP.getInstance().getFEN_Principale_Tablette();
		repondre(AlertDialog.BUTTON_POSITIVE);
		fen.mWD_BTN_Connecter.getCompPrincipal().performClick();
		attendre(() -> GWDPSequoia_Mobile_FTP.vWD_gnIDConnexion.getInt() != -1 && fen.mWD_BTN_Envoyer.getCompPrincipal().isShown());

		fen.mWD_BTN_Envoyer.getCompPrincipal().performClick();
		selecteur();
		final GWDFFEN_Selecteur fs = GWDPSequoia_Mobile_FTP.getInstance().getFEN_Selecteur();
		attendre(() -> fs.mWD_ZR_Contenu.getNbLignes() == 2);
		toucher(fs.mWD_ZR_Contenu, "a.txt");
		toucher(fs.mWD_ZR_Contenu, "b.txt");
		// Gone once ticked: its upload fails.
		perdu.delete();
		repondre(AlertDialog.BUTTON_POSITIVE);
		fs.mWD_BTN_Valider.getCompPrincipal().performClick();

		// gnModeZR 1: the running upload and the waiting one.
		final WDZoneRepetee zr = fen.mWD_SC_Transferts.mWD_ZR_Transferts;
		attendre(() -> zr.getNbLignes() == 2);
		attendre(() -> fen.mWD_SC_Transferts.mWD_LIB_Termine.getValeur().getString().equals("1") && fen.mWD_SC_Transferts.mWD_LIB_EnErreur.getValeur().getString().equals("1"));
		// Once both have ended, mode 1 lists nothing, since nothing is running or waiting.
		attendre(() -> zr.getNbLignes() == 0);
		assertEquals("0", fen.mWD_SC_Transferts.mWD_LIB_EnAttente.getValeur().getString());
		assertFalse(ShadowToast.getTextOfLatestToast().isEmpty());

		// Tapping the done count switches gnModeZR to 2 and lists only the finished upload.
		fen.mWD_SC_Transferts.mWD_LIB_Termine.getCompPrincipal().performClick();
		assertEquals(2, fen.vWD_gnModeZR.getInt());
		attendre(() -> zr.getNbLignes() == 1 && zr.getLigne(1).get("ATT_Fichier").getString().endsWith("/a.txt"));
		// Tapping the error count lists only the failed upload.
		fen.mWD_SC_Transferts.mWD_LIB_EnErreur.getCompPrincipal().performClick();
		attendre(() -> zr.getNbLignes() == 1 && zr.getLigne(1).get("ATT_Fichier").getString().endsWith("/b.txt"));
		assertTrue(new File(racine, "a.txt").exists());
	}

	@Test
	@Config(qualifiers = "sw600dp")
	public void tabletDownloadTakesTheFilesTickedInTheTabletWindow() throws Exception
	{
		// b.txt is listed but not ticked, and must not be downloaded.
		Files.write(new File(racine, "a.txt").toPath(), "alpha".getBytes("UTF-8"));
		new File(racine, "b.txt").createNewFile();
		ActivityController<GWDPSequoia_Mobile_FTP.WDLanceur> lanceur = Robolectric.buildActivity(GWDPSequoia_Mobile_FTP.WDLanceur.class).setup();
		Intent intent = shadowOf(lanceur.get()).getNextStartedActivity();
		configurer();
		principale = Robolectric.buildActivity(GWDFFEN_Principale_Tablette.WDActiviteFenetre.class, intent).setup();
		final GWDFFEN_Principale_Tablette fen = GWDPSequoia_Mobile_FTP.getInstance().getFEN_Principale_Tablette();
		repondre(AlertDialog.BUTTON_POSITIVE);
		fen.mWD_BTN_Connecter.getCompPrincipal().performClick();
		attendre(() -> fen.mWD_ZR_Contenu.getNbLignes() == 2);
		// The tick is made in the tablet window's own list, which is what the download reads.
		toucher(fen.mWD_ZR_Contenu, "a.txt");

		fen.mWD_BTN_Telecharger.getCompPrincipal().performClick();
		ActivityController<GWDFFEN_Selecteur.WDActiviteFenetre> sel = selecteur();
		repondre(AlertDialog.BUTTON_POSITIVE);
		GWDPSequoia_Mobile_FTP.getInstance().getFEN_Selecteur().mWD_BTN_Valider.getCompPrincipal().performClick();
		assertTrue(sel.get().isFinishing());
		attendre(() -> fen.mWD_SC_Transferts.mWD_LIB_Termine.getValeur().getString().equals("1"));
		// Downloaded into the configured local folder with its content intact.
		assertEquals("alpha", new String(Files.readAllBytes(new File(local, "a.txt").toPath()), "UTF-8"));
		assertFalse(new File(local, "b.txt").exists());
	}
}
