/*
 * These Robolectric tests open FEN_Principale through the project's launcher and start a loopback
 * server on 127.0.0.1. The server is plain FTP, implicit FTPS or FTPES on Apache FtpServer, or
 * SFTP on MINA SSHD. The tests then point the global configuration at that server and drive the
 * window's buttons and dialogs. Each server must start before configure runs, because configure
 * needs the server's port. The ftplet reads two flags that tests set, chmod and couper, so a test
 * can change how the server answers. Both servers serve racine, a folder holding only b.txt, and
 * arrete stops whichever server was started.
 */
package com.drarezo.SequoiaMobileFTP.wdgen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.apache.ftpserver.DataConnectionConfigurationFactory;
import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.DefaultFtpReply;
import org.apache.ftpserver.ftplet.DefaultFtplet;
import org.apache.ftpserver.ftplet.FtpRequest;
import org.apache.ftpserver.ftplet.FtpletResult;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.ssl.SslConfiguration;
import org.apache.ftpserver.ssl.SslConfigurationFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import fr.pcsoft.wdjava.api.WDAPIFtp;
import fr.pcsoft.wdjava.api.WDAPITrace;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaineA;

/**
 * Jobs 2 and 10 of FEN_Principale: connecting (dialog 0) and disconnecting in each security mode,
 * the connection error, SITE CHMOD and the keep-alive; quitting (dialog 1) and the debug trace.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnexionQuitterTest
{
	/**
	 * JUnit deletes this folder after each test; it holds the served folder, the generated
	 * keystore and the SSH host key.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * This is user u's home on either server; its single empty file makes a successful listing
	 * exactly one row, b.txt.
	 */
	private File racine;
	/**
	 * Stays null unless the test started an FTP server, so arrete stops only the servers that
	 * exist.
	 */
	private FtpServer ftp;
	private SshServer ssh;
	/**
	 * Kept so arrete can run the lifecycle down unless the test already finished the activity by
	 * quitting.
	 */
	private ActivityController<GWDFFEN_Principale.WDActiviteFenetre> activite;
	private GWDFFEN_Principale fen;
	/** SITE HELP lists CHMOD; the next NOOP drops the session. */
	private final AtomicBoolean chmod = new AtomicBoolean();
	/**
	 * Read with getAndSet(false), so only the first NOOP after it is set drops the session and
	 * later NOOPs are answered normally.
	 */
	private final AtomicBoolean couper = new AtomicBoolean();

	/** Each test starts like a new process, with FEN_Principale open. */
	@Before
	public void demarre() throws Exception
	{
		new GWDPSequoia_Mobile_FTP();
		racine = tmp.newFolder("serveur");
		new File(racine, "b.txt").createNewFile();
		// Robolectric does not follow the launcher's startActivity, so the intent it sent is
		// captured and FEN_Principale is built from it by hand.
		ActivityController<GWDPSequoia_Mobile_FTP.WDLanceur> lanceur = Robolectric.buildActivity(GWDPSequoia_Mobile_FTP.WDLanceur.class).setup();
		Intent intent = shadowOf(lanceur.get()).getNextStartedActivity();
		activite = Robolectric.buildActivity(GWDFFEN_Principale.WDActiviteFenetre.class, intent).setup();
		fen = GWDPSequoia_Mobile_FTP.getInstance().getFEN_Principale();
	}

	@After
	public void arrete() throws Exception
	{
		// quitAsksDialog1 finishes the activity itself, so pause, stop and destroy run only when
		// it is still alive.
		if (!activite.get().isFinishing())
		{
			activite.pause().stop().destroy();
		}
		if (ftp != null)
		{
			ftp.stop();
		}
		if (ssh != null)
		{
			// Passing true stops the server at once instead of waiting for open sessions.
			ssh.stop(true);
		}
	}

	/** Lets the threads of the window reach the main thread until the condition holds (10 s at most). */
	private static void attendre(java.util.function.BooleanSupplier condition) throws InterruptedException
	{
		// There are 200 tries of 50 ms each, which gives the 10 s limit; each idle runs the
		// main-thread work that background threads have posted so far.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++)
		{
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		shadowOf(Looper.getMainLooper()).idle();
		// Asserted after a last idle, so a condition that never holds fails the test instead of
		// passing silently.
		assertTrue(condition.getAsBoolean());
	}

	/** Clicks a button of the next dialog opened by the main thread. */
	private static void repondre(final int nBouton)
	{
		new Handler(Looper.getMainLooper()).post(() -> ShadowAlertDialog.getLatestAlertDialog().getButton(nBouton).performClick());
	}

	private static int portLibre() throws Exception
	{
		// Binding to port 0 makes the system pick a free port, and try-with-resources releases it
		// so the server can bind it next.
		try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1")))
		{
			return s.getLocalPort();
		}
	}

	/** The current configuration: the server, user u, the password, passive, 5 s. */
	private void configure(int nPort, String sMotDePasse, int nSecurite)
	{
		// Fields are set in place on the shared global, which the connection code reads when
		// BTN_Connecter is clicked.
		GWDCSTConfiguration conf = GWDPSequoia_Mobile_FTP.vWD_gstConfiguration.checkType(GWDCSTConfiguration.class);
		conf.mWD_sNomServeur.setValeur("127.0.0.1");
		conf.mWD_nPort.setValeur(nPort);
		conf.mWD_bAuthentification.setValeur(true);
		conf.mWD_sUtilisateur.setValeur("u");
		conf.mWD_sMotDePasse.setValeur(sMotDePasse);
		conf.mWD_bPassif.setValeur(true);
		conf.mWD_nDelai.setValeur(5);
		// The tests use 1 for plain FTP, 2 for implicit FTPS, 3 for SFTP and 4 for FTPES.
		conf.mWD_nSecurite.setValeur(nSecurite);
		conf.mWD_sRepertoireFTP.setValeur("/");
		// The local folder is the temporary root that contains serveur.
		conf.mWD_sRepertoireLocal.setValeur(racine.getParent());
	}

	/** Apache FtpServer on 127.0.0.1 (FTPS/FTPES with a keystore made by keytool); returns its port. */
	private int demarreFtp(boolean bSsl, boolean bImplicite) throws Exception
	{
		FtpServerFactory sf = new FtpServerFactory();
		ListenerFactory lf = new ListenerFactory();
		lf.setServerAddress("127.0.0.1");
		int nPort = portLibre();
		lf.setPort(nPort);
		DataConnectionConfigurationFactory dc = new DataConnectionConfigurationFactory();
		// Passive data connections are announced on loopback, matching the control listener.
		dc.setPassiveAddress("127.0.0.1");
		if (bSsl)
		{
			File ks = new File(tmp.getRoot(), "ftp.jks");
			// Uses the keytool of the running JDK, so no tool on the PATH is needed.
			String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
			Process p = new ProcessBuilder(keytool, "-genkeypair", "-keyalg", "RSA", "-alias", "ftp", "-keystore", ks.getPath(),
					"-storepass", "secret", "-keypass", "secret", "-dname", "CN=localhost", "-validity", "2", "-storetype", "JKS")
					.redirectErrorStream(true).start();
			// The output, merged with stderr, is read to the end before waitFor, so the child
			// cannot block on a full pipe.
			p.getInputStream().readAllBytes();
			assertEquals(0, p.waitFor());
			SslConfigurationFactory ssl = new SslConfigurationFactory();
			ssl.setKeystoreFile(ks);
			ssl.setKeystorePassword("secret");
			SslConfiguration conf = ssl.createSslConfiguration();
			lf.setSslConfiguration(conf);
			lf.setImplicitSsl(bImplicite);
			dc.setSslConfiguration(conf);
			// Control and data channels get the same implicit flag: with true, TLS starts on
			// connect; with false, it waits for the client's AUTH.
			dc.setImplicitSsl(bImplicite);
		}
		lf.setDataConnectionConfiguration(dc.createDataConnectionConfiguration());
		sf.addListener("default", lf.createListener());
		// A mutable map: the server clears it when it stops.
		sf.setFtplets(new java.util.HashMap<String, org.apache.ftpserver.ftplet.Ftplet>(Collections.singletonMap("test", new DefaultFtplet()
		{
			@Override
			public FtpletResult beforeCommand(org.apache.ftpserver.ftplet.FtpSession session, FtpRequest request) throws org.apache.ftpserver.ftplet.FtpException, java.io.IOException
			{
				// Only when chmod is set is SITE HELP answered here with a 214 listing CHMOD; SKIP
				// keeps the server's own handler from replying too.
				if (request.getCommand().equals("SITE") && "help".equalsIgnoreCase(request.getArgument()) && chmod.get())
				{
					session.write(new DefaultFtpReply(214, "SITE commands: CHMOD HELP"));
					return FtpletResult.SKIP;
				}
				if (request.getCommand().equals("NOOP") && couper.getAndSet(false))
				{
					// DISCONNECT closes the session instead of answering, so the client's NOOP
					// fails.
					return FtpletResult.DISCONNECT;
				}
				return super.beforeCommand(session, request);
			}
		})));
		BaseUser u = new BaseUser();
		u.setName("u");
		// The wrong-password test configures "faux", so login is refused.
		u.setPassword("p");
		u.setHomeDirectory(racine.getPath());
		// WritePermission lets u change files under the home folder.
		u.setAuthorities(Collections.<Authority>singletonList(new WritePermission()));
		sf.getUserManager().save(u);
		ftp = sf.createServer();
		ftp.start();
		return nPort;
	}

	/** BTN_Connecter, dialog 0 answered "Connect": the remote folder is listed. */
	private void connecte() throws Exception
	{
		// The answer is queued before the click, so it is waiting on the main looper when dialog 0
		// opens.
		repondre(AlertDialog.BUTTON_POSITIVE);
		fen.mWD_BTN_Connecter.getCompPrincipal().performClick();
		// The wait ends only once the row for b.txt is listed and BTN_Deconnecter is visible.
		attendre(() -> fen.mWD_ZR_Contenu.getNbLignes() == 1 && fen.mWD_BTN_Deconnecter.getCompPrincipal().isShown());
		// A value of -1 means no connection, as deconnecte checks after closing.
		assertNotEquals(-1, GWDPSequoia_Mobile_FTP.vWD_gnIDConnexion.getInt());
		assertEquals("b.txt", fen.mWD_ZR_Contenu.getLigne(1).get("ATT_Nom").getString());
		assertFalse(GWDPSequoia_Mobile_FTP.vWD_gbEnErreurDeConnexion.getBoolean());
	}

	/** BTN_Deconnecter: no connection, the configurations again. */
	private void deconnecte() throws Exception
	{
		fen.mWD_BTN_Deconnecter.getCompPrincipal().performClick();
		// The wait ends when the configurations frame is visible again.
		attendre(() -> fen.mWD_CFI_Configurations.getCompPrincipal().isShown());
		assertEquals(-1, GWDPSequoia_Mobile_FTP.vWD_gnIDConnexion.getInt());
		assertEquals("", GWDPSequoia_Mobile_FTP.vWD_gsRepFTPEncours.getString());
		assertFalse(fen.mWD_BTN_Droits.getCompPrincipal().isShown());
	}

	/** Plain FTP: SITE HELP lists CHMOD, so the rights button shows; nothing is traced out of debug mode. */
	@Test
	public void ftpConnectsWithChmodAndDisconnects() throws Exception
	{
		chmod.set(true);
		configure(demarreFtp(false, false), "p", 1);
		ShadowLog.clear();
		connecte();
		assertTrue(GWDPSequoia_Mobile_FTP.vWD_gbCMODDisponible.getBoolean());
		assertTrue(fen.mWD_BTN_Droits.getCompPrincipal().isShown());
		assertTrue(ShadowLog.getLogsForTag(WDAPITrace.TAG).isEmpty());
		deconnecte();
	}

	/** Implicit FTPS (ftps://): secure, so no CHMOD even if the server lists it. */
	@Test
	public void implicitFtps() throws Exception
	{
		chmod.set(true);
		// The server lists CHMOD, yet the assertion below expects it to be unavailable in this
		// secure mode.
		configure(demarreFtp(true, true), "p", 2);
		connecte();
		assertFalse(GWDPSequoia_Mobile_FTP.vWD_gbCMODDisponible.getBoolean());
		deconnecte();
	}

	/** FTPES (ftpes://): explicit TLS. */
	@Test
	public void explicitFtpes() throws Exception
	{
		// chmod stays false, so SITE HELP gets the server's default reply.
		configure(demarreFtp(true, false), "p", 4);
		connecte();
		deconnecte();
	}

	/** SFTP (sftp://) on MINA SSHD. */
	@Test
	public void sftp() throws Exception
	{
		ssh = SshServer.setUpDefaultServer();
		ssh.setHost("127.0.0.1");
		// Port 0 lets SSHD choose a port; getPort returns the bound port after start.
		ssh.setPort(0);
		// The host key is generated once and stored in the temporary folder.
		ssh.setKeyPairProvider(new SimpleGeneratorHostKeyProvider(tmp.getRoot().toPath().resolve("hote.ser")));
		ssh.setPasswordAuthenticator((u, p, s) -> "u".equals(u) && "p".equals(p));
		ssh.setSubsystemFactories(Collections.singletonList(new SftpSubsystemFactory()));
		// The virtual root is racine, so "/" shows b.txt just as in the FTP tests.
		ssh.setFileSystemFactory(new VirtualFileSystemFactory(racine.toPath()));
		ssh.start();
		configure(ssh.getPort(), "p", 3);
		connecte();
		assertFalse(GWDPSequoia_Mobile_FTP.vWD_gbCMODDisponible.getBoolean());
		deconnecte();
	}

	/** A wrong password: the app shows ErreurFTP's translation and flags the connection error. */
	@Test
	public void wrongPasswordShowsTheTranslatedError() throws Exception
	{
		configure(demarreFtp(false, false), "faux", 1);
		repondre(AlertDialog.BUTTON_POSITIVE);
		fen.mWD_BTN_Connecter.getCompPrincipal().performClick();
		// The connection dialog is captured here so the wait can tell the later error dialog apart
		// from it.
		final AlertDialog dialogue0 = ShadowAlertDialog.getLatestAlertDialog();
		attendre(() -> ShadowAlertDialog.getLatestAlertDialog() != dialogue0 && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		AlertDialog erreur = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Error during the connection.\nCheck your connection settings.", shadowOf(erreur).getMessage().toString());
		assertTrue(GWDPSequoia_Mobile_FTP.vWD_gbEnErreurDeConnexion.getBoolean());
		// The error dialog is already showing, so it is clicked directly instead of through
		// repondre.
		erreur.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		attendre(() -> !erreur.isShowing());
		assertEquals(-1, GWDPSequoia_Mobile_FTP.vWD_gnIDConnexion.getInt());
		assertTrue(fen.mWD_BTN_Connecter.getCompPrincipal().isShown());
	}

	/** The keep-alive: a NOOP on a dropped session fails, so CheckConnexion opens a new session. */
	@Test
	public void checkConnexionReconnectsADroppedSession() throws Exception
	{
		configure(demarreFtp(false, false), "p", 1);
		connecte();
		int nAncien = GWDPSequoia_Mobile_FTP.vWD_gnIDConnexion.getInt();
		// Set after connecte, so the NOOPs sent while connecting are not affected.
		couper.set(true);
		// Called on the test thread: its NOOP meets the dropped session, and the reconnection
		// finishes before the next line.
		GWDCPProceduresGlobales.fWD_checkConnexion();
		int nNouveau = GWDPSequoia_Mobile_FTP.vWD_gnIDConnexion.getInt();
		assertNotEquals(-1, nNouveau);
		assertNotEquals(nAncien, nNouveau);
		// couper was reset by the first NOOP, so this NOOP on the new session succeeds.
		assertTrue(WDAPIFtp.ftpCommande(nNouveau, "NOOP", new WDChaineA()).getBoolean());
	}

	/**
	 * BTN_Quitter: "Do not exit" keeps the window, "Exit" closes it; the UI manager's thread ends
	 * (its last trace) with no error logged.
	 */
	@Test
	public void quitAsksDialog1() throws Exception
	{
		// Debug mode is turned on so the UI manager's stop message is written to the trace.
		GWDCPProceduresGlobales.fWD_modeDebug(new WDBooleen(true));
		ShadowLog.clear();
		repondre(AlertDialog.BUTTON_NEGATIVE);
		fen.mWD_BTN_Quitter.getCompPrincipal().performClick();
		// Idling runs the queued click on "Do not exit", so the window stays open.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(activite.get().isFinishing());
		repondre(AlertDialog.BUTTON_POSITIVE);
		fen.mWD_BTN_Quitter.getCompPrincipal().performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activite.get().isFinishing());
		// The trace is written from the UI manager's thread, so the test polls for it.
		attendre(() -> ShadowLog.getLogsForTag(WDAPITrace.TAG).stream().anyMatch(l -> l.msg.equals("Arr\u00eat de l'UI manager.")));
		// An empty log for the WDThread tag shows that no thread reported an error while stopping.
		assertTrue(ShadowLog.getLogsForTag("WDThread").isEmpty());
	}

	/** Trace writes only in debug mode. */
	@Test
	public void traceOnlyInDebugMode()
	{
		ShadowLog.clear();
		// Written before debug mode, so it is dropped; only "b" reaches the log.
		GWDCPProceduresGlobales.fWD_trace(new WDChaineA("a"));
		GWDCPProceduresGlobales.fWD_modeDebug(new WDBooleen(true));
		GWDCPProceduresGlobales.fWD_trace(new WDChaineA("b"));
		assertEquals(1, ShadowLog.getLogsForTag(WDAPITrace.TAG).size());
		assertEquals("b", ShadowLog.getLogsForTag(WDAPITrace.TAG).get(0).msg);
	}
}
