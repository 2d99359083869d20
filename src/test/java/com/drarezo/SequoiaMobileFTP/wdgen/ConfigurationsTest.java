/*
 * Exercises the project's configuration windows under Robolectric, each test starting from a fresh
 * project built by lancer. The first test hosts FI_Configurations in FenHote, a window with no
 * controls, and drives FEN_EditerConfiguration through editer and saisir. It checks the rows
 * through noms, picks one through the ListView found by liste, then calls lancer again to check
 * that the choice is read back. The second test saves FEN_ConfigAvancee settings. The third
 * connects to an in-process FTP server from demarreFtp and checks the SITE CHMOD argument that the
 * server records.
 */
package com.drarezo.SequoiaMobileFTP.wdgen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.DefaultFtpReply;
import org.apache.ftpserver.ftplet.DefaultFtplet;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.ftplet.FtpRequest;
import org.apache.ftpserver.ftplet.FtpSession;
import org.apache.ftpserver.ftplet.FtpletResult;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import fr.pcsoft.wdjava.api.WDAPIFtp;
import fr.pcsoft.wdjava.api.WDAPIPersist;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaineA;
import fr.pcsoft.wdjava.core.types.WDEntier8;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.zr.WDZoneRepetee;

/**
 * The configuration windows of the project: a configuration created in FEN_EditerConfiguration
 * shows in FI_Configurations at its place by name, choosing it makes it the current one (IDCONFIG),
 * an edit of the current one reaches gstConfiguration; the advanced settings are saved; FEN_Droits
 * sends SITE CHMOD to the server.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigurationsTest
{
	/**
	 * TemporaryFolder gives each test a fresh directory and deletes it afterwards; demarreFtp
	 * takes the FTP user's home from it.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Window that hosts the internal window in the test. */
	static class FenHote extends WDFenetre
	{
		/**
		 * A single static window shared by every test; the activity returns it from getFenetre,
		 * and the test reaches its view through ms_fenetre.
		 */
		static final FenHote ms_fenetre = new FenHote();

		/**
		 * Activity class that Robolectric builds for the host window; getFenetre ties every
		 * instance to the same ms_fenetre.
		 */
		public static class WDActiviteFenetre extends WDActivite
		{
			@Override
			protected WDFenetre getFenetre()
			{
				return ms_fenetre;
			}
		}

		/**
		 * The host has no controls of its own: the test adds the internal window's view to it
		 * directly.
		 */
		@Override
		protected void creerChamps()
		{
		}

		@Override
		public void initialiserObjet()
		{
			setNom("FEN_Hote");
			setTailleInitiale(320, 480);
			terminerInitialisation();
		}
	}

	/**
	 * The project is read from getInstance after the launcher's create step has run, so callers
	 * get the project the launcher initialised.
	 */
	private static GWDPSequoia_Mobile_FTP lancer()
	{
		// A new project, as in a new process: the launcher initialises a project it has not seen.
		new GWDPSequoia_Mobile_FTP();
		Robolectric.buildActivity(GWDPSequoia_Mobile_FTP.WDLanceur.class).create();
		return GWDPSequoia_Mobile_FTP.getInstance();
	}

	private static void saisir(View vue, String texte)
	{
		((EditText) vue).setText(texte);
	}

	/**
	 * Each parameter must be a Number and is wrapped as a WDEntier8 from its long value:
	 * editer(projet) passes nothing, as when a configuration is created, and editer(projet,
	 * idZeta) passes an ID. The window is opened before its activity is built, so the activity
	 * shows the window that was just opened.
	 */
	private static Activity editer(GWDPSequoia_Mobile_FTP projet, Object... parametres)
	{
		WDObjet[] tab = new WDObjet[parametres.length];
		for (int i = 0; i < tab.length; i++)
		{
			// A non-Number argument fails the cast with a ClassCastException, and a fractional
			// value is truncated by longValue.
			tab[i] = new WDEntier8(((Number) parametres[i]).longValue());
		}
		projet.mWD_FEN_EditerConfiguration.ouvrir(tab);
		return Robolectric.buildActivity(GWDFFEN_EditerConfiguration.WDActiviteFenetre.class).setup().get();
	}

	/**
	 * Reads ATT_Nom from every row; rows are numbered from 1 to getNbLignes inclusive, so an empty
	 * area gives an empty list.
	 */
	private static List<String> noms(WDZoneRepetee zr)
	{
		List<String> noms = new ArrayList<String>();
		for (int i = 1; i <= zr.getNbLignes(); i++)
		{
			noms.add(zr.getLigne(i).get("ATT_Nom").getString());
		}
		return noms;
	}

	/**
	 * Depth-first search for the first ListView in the tree, the view itself included; returns
	 * null when there is none. The test clicks an item of the ListView found inside the repeated
	 * area's main view.
	 */
	private static ListView liste(View vue)
	{
		if (vue instanceof ListView)
		{
			return (ListView) vue;
		}
		if (vue instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) vue).getChildCount(); i++)
			{
				ListView l = liste(((ViewGroup) vue).getChildAt(i));
				if (l != null)
				{
					return l;
				}
			}
		}
		return null;
	}

	@Test
	public void aNewConfigurationIsListedByNameAndChoosingItMakesItCurrent()
	{
		GWDPSequoia_Mobile_FTP projet = lancer();
		// The host activity is set up first; the next line adds the view returned by charger to
		// the host's main view, cast to ViewGroup.
		Robolectric.buildActivity(FenHote.WDActiviteFenetre.class).setup();
		GWDFIFI_Configurations fi = projet.mWD_FI_Configurations;
		((ViewGroup) FenHote.ms_fenetre.getCompPrincipal()).addView(fi.charger(FenHote.ms_fenetre));
		assertTrue(projet.getFI_Configurations() == fi);
		// A freshly started project has no configuration rows.
		assertEquals(0, fi.mWD_ZR_Configurations.getNbLignes());

		// A configuration without a server is refused: the error is answered, nothing is written
		// and the window stays open.
		Activity edition = editer(projet);
		GWDFFEN_EditerConfiguration fen = projet.mWD_FEN_EditerConfiguration;
		saisir(fen.mWD_SAI_Nom.getCompPrincipal(), "vide");
		// The runnable is posted before the click so that it is already queued when the error
		// dialog appears; it takes the latest AlertDialog and presses its positive button.
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
				dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			}
		});
		fen.mWD_BTN_Enregistrer.getCompPrincipal().performClick();
		// A refused save leaves isFinishing false; the activity is then finished by hand so that
		// the next editer starts clean.
		assertFalse(edition.isFinishing());
		assertEquals(0, fi.mWD_ZR_Configurations.getNbLignes());
		edition.finish();

		// "zeta" first, then a configuration with no name, which takes its server's name.
		edition = editer(projet);
		saisir(fen.mWD_SAI_Nom.getCompPrincipal(), "zeta");
		saisir(fen.mWD_SAI_NomServeur.getCompPrincipal(), "ftp.zeta.example");
		saisir(fen.mWD_SAI_Port.getCompPrincipal(), "2121");
		// The combo value 3 is checked later as conf.mWD_nSecurite, once this configuration is
		// chosen.
		fen.mWD_COMBO_Securite.setValeur(3);
		fen.mWD_BTN_Enregistrer.getCompPrincipal().performClick();
		assertTrue(edition.isFinishing());
		edition = editer(projet);
		// No name is typed here, so the row is expected to show the server name alpha.example
		// instead.
		saisir(fen.mWD_SAI_NomServeur.getCompPrincipal(), "alpha.example");
		fen.mWD_BTN_Enregistrer.getCompPrincipal().performClick();
		assertTrue(edition.isFinishing());
		// Rows follow name order, not creation order: alpha.example was saved after zeta but comes
		// first.
		assertEquals(Arrays.asList("alpha.example", "zeta"), noms(fi.mWD_ZR_Configurations));

		// Choosing "zeta" loads it and keeps its ID for the next start.
		shadowOf(Looper.getMainLooper()).idle();
		// After that sort, row 2 is zeta; its ID is read before the click so that it can be
		// compared with what the click stores.
		long idZeta = fi.mWD_ZR_Configurations.getLigne(2).get("ATT_IDConfiguration").getLong();
		// performItemClick takes a 0-based position, so position 1 is the second row, zeta.
		liste(fi.mWD_ZR_Configurations.getCompPrincipal()).performItemClick(null, 1, 1);
		GWDCSTConfiguration conf = GWDPSequoia_Mobile_FTP.vWD_gstConfiguration.checkType(GWDCSTConfiguration.class);
		assertEquals("ftp.zeta.example", conf.mWD_sNomServeur.getString());
		assertEquals(2121, conf.mWD_nPort.getInt());
		assertEquals(3, conf.mWD_nSecurite.getInt());
		// IDCONFIG is read back as a string, so the long ID is compared through String.valueOf;
		// the default 0 would come back if nothing had been saved.
		assertEquals(String.valueOf(idZeta), WDAPIPersist.chargeParametre("IDCONFIG", "0").getString());
		assertEquals(idZeta, GWDPSequoia_Mobile_FTP.vWD_gnIDConfiguration.getLong());

		// Editing the current configuration shows its items and reaches gstConfiguration.
		edition = editer(projet, idZeta);
		// Opening the window with idZeta fills its fields from that configuration.
		assertEquals("ftp.zeta.example", ((EditText) fen.mWD_SAI_NomServeur.getCompPrincipal()).getText().toString());
		saisir(fen.mWD_SAI_Port.getCompPrincipal(), "21");
		fen.mWD_BTN_Enregistrer.getCompPrincipal().performClick();
		assertTrue(edition.isFinishing());
		// conf is the object read before this edit and is not reassigned, so the new port showing
		// in it means the save updated that same gstConfiguration object.
		assertEquals(21, conf.mWD_nPort.getInt());
		// Changing only the port leaves the names and their order unchanged.
		assertEquals(Arrays.asList("alpha.example", "zeta"), noms(fi.mWD_ZR_Configurations));
		// Unloads the internal window before the simulated restart.
		fi.decharger();

		// The next start reads IDCONFIG back and loads the chosen configuration.
		lancer();
		// The restarted project is expected to have read IDCONFIG back into gnIDConfiguration and
		// loaded the matching configuration, including its edited port.
		assertEquals(idZeta, GWDPSequoia_Mobile_FTP.vWD_gnIDConfiguration.getLong());
		conf = GWDPSequoia_Mobile_FTP.vWD_gstConfiguration.checkType(GWDCSTConfiguration.class);
		assertEquals("zeta", conf.mWD_sNom.getString());
		assertEquals("ftp.zeta.example", conf.mWD_sNomServeur.getString());
		assertEquals(21, conf.mWD_nPort.getInt());
	}

	@Test
	public void advancedSettingsAreSavedAndUsed()
	{
		GWDPSequoia_Mobile_FTP projet = lancer();
		projet.mWD_FEN_ConfigAvancee.ouvrir();
		Activity activite = Robolectric.buildActivity(GWDFFEN_ConfigAvancee.WDActiviteFenetre.class).setup().get();
		GWDFFEN_ConfigAvancee fen = projet.mWD_FEN_ConfigAvancee;
		// The combo opens on the current global count of simultaneous transfers.
		assertEquals(GWDPSequoia_Mobile_FTP.vWD_gnNbTransfertsSimultanes.getInt(), fen.mWD_COMBO_NbTransferts.getInt());
		fen.mWD_COMBO_NbTransferts.setValeur(3);
		fen.mWD_COMBO_Theme.setValeur(2);
		fen.mWD_BTN_Enregistrer.getCompPrincipal().performClick();
		assertTrue(activite.isFinishing());
		// Both settings are persisted as strings; the default of 1 passed to chargeParametre would
		// come back if nothing had been saved.
		assertEquals("3", WDAPIPersist.chargeParametre("NBTRANSFERTS", "1").getString());
		assertEquals(3, GWDPSequoia_Mobile_FTP.vWD_gnNbTransfertsSimultanes.getInt());
		assertEquals("2", WDAPIPersist.chargeParametre("PREF_THEME", "1").getString());
		// The chosen theme value must also reach GWDCPCOL_UI.fWD_tHEME.
		assertEquals(2, GWDCPCOL_UI.fWD_tHEME().getInt());
	}

	@Test
	public void rightsAreSentAsSiteChmod() throws Exception
	{
		GWDPSequoia_Mobile_FTP projet = lancer();
		final List<String> commandes = Collections.synchronizedList(new ArrayList<String>());
		FtpServer serveur = demarreFtp(commandes);
		try
		{
			// Connects to the loopback server on the port that demarreFtp picked, and keeps the
			// returned connection ID in the global that FEN_Droits is expected to use.
			GWDPSequoia_Mobile_FTP.vWD_gnIDConnexion.setValeur(WDAPIFtp.ftpConnecte("127.0.0.1", "u", "p", m_nPort, 1, 5));
			projet.mWD_FEN_Droits.ouvrir(new WDChaineA("/www/index.php"));
			Activity activite = Robolectric.buildActivity(GWDFFEN_Droits.WDActiviteFenetre.class).setup().get();
			GWDFFEN_Droits fen = projet.mWD_FEN_Droits;
			// Checking owner read, write and execute, group read and execute, and others read
			// gives the octal digits 4+2+1=7, 4+1=5 and 4=4, hence CHMOD 754.
			fen.mWD_INT_ProprietaireLecture.getCompPrincipal().performClick();
			fen.mWD_INT_ProprietaireEcriture.getCompPrincipal().performClick();
			fen.mWD_INT_ProprietaireExecution.getCompPrincipal().performClick();
			fen.mWD_INT_GroupeLecture.getCompPrincipal().performClick();
			fen.mWD_INT_GroupeExecution.getCompPrincipal().performClick();
			fen.mWD_INT_AutresLecture.getCompPrincipal().performClick();
			fen.mWD_BTN_Valider.getCompPrincipal().performClick();
			// The ftplet records only the argument of SITE, so the entry has no SITE word, and
			// exactly one such command must have been sent.
			assertEquals(Collections.singletonList("CHMOD 754 /www/index.php"), commandes);
			assertTrue(activite.isFinishing());
			WDAPIFtp.ftpDeconnecte(GWDPSequoia_Mobile_FTP.vWD_gnIDConnexion.getInt());
		}
		finally
		{
			// Runs even when an assertion fails: restores -1, the no-connection value that
			// StartTest sees at start, then stops the server.
			GWDPSequoia_Mobile_FTP.vWD_gnIDConnexion.setValeur(-1);
			serveur.stop();
		}
	}

	/**
	 * Port chosen by demarreFtp before the server starts; rightsAreSentAsSiteChmod reads it to
	 * connect.
	 */
	private int m_nPort;

	/** Loopback FTP server that answers 200 to SITE CHMOD and records its argument. */
	private FtpServer demarreFtp(final List<String> commandes) throws Exception
	{
		FtpServerFactory sf = new FtpServerFactory();
		ListenerFactory lf = new ListenerFactory();
		lf.setServerAddress("127.0.0.1");
		// Binding port 0 lets the system pick a free port; the socket is closed at once so that
		// the FTP listener can bind that port.
		try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1")))
		{
			m_nPort = s.getLocalPort();
		}
		lf.setPort(m_nPort);
		sf.addListener("default", lf.createListener());
		// Runs before each command: a SITE command whose argument starts with CHMOD, in any case,
		// is recorded and answered 200 here, and SKIP stops the server's own handling of it; any
		// other command gets DEFAULT and is handled normally.
		sf.getFtplets().put("chmod", new DefaultFtplet()
		{
			@Override
			public FtpletResult beforeCommand(FtpSession session, FtpRequest request) throws FtpException, IOException
			{
				if ("SITE".equalsIgnoreCase(request.getCommand()) && request.getArgument().toUpperCase().startsWith("CHMOD"))
				{
					commandes.add(request.getArgument());
					session.write(new DefaultFtpReply(200, "SITE CHMOD command successful"));
					return FtpletResult.SKIP;
				}
				return FtpletResult.DEFAULT;
			}
		});
		// The user's home is a new folder under the rule's temporary directory, so each run starts
		// with an empty server root.
		File racine = tmp.newFolder("serveur");
		BaseUser u = new BaseUser();
		u.setName("u");
		u.setPassword("p");
		u.setHomeDirectory(racine.getPath());
		// WritePermission is the only authority granted to user u.
		u.setAuthorities(Collections.<Authority>singletonList(new WritePermission()));
		sf.getUserManager().save(u);
		FtpServer serveur = sf.createServer();
		// start binds the listener to the chosen port; the caller must stop the returned server,
		// as the finally block does.
		serveur.start();
		return serveur;
	}
}
