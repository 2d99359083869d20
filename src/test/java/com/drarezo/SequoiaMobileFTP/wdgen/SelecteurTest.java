package com.drarezo.SequoiaMobileFTP.wdgen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.MessageQueue;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Spinner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import fr.pcsoft.wdjava.api.WDAPIFenetre;
import fr.pcsoft.wdjava.api.WDAPIPersist;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.ui.menu.WDOptionMenu;

/**
 * FEN_Sélecteur as a local file manager on a folder of the external storage (the FileProvider
 * root): listing, sorts, new folder, rename, delete, open and share, up, back, pull to refresh;
 * and FEN_ConfigAvancée, whose theme colours the bars of the next window opened.
 */
@RunWith(RobolectricTestRunner.class)
public class SelecteurTest
{
	private File m_racine;
	private Activity m_principale;

	/** A new project, as in a new process, started by its launcher; FEN_Principale is shown. */
	@Before
	public void lancer() throws IOException
	{
		new GWDPSequoia_Mobile_FTP();
		Activity lanceur = Robolectric.buildActivity(GWDPSequoia_Mobile_FTP.WDLanceur.class).setup().get();
		Intent intent = shadowOf(lanceur).getNextStartedActivity();
		m_principale = Robolectric.buildActivity(GWDFFEN_Principale.WDActiviteFenetre.class, intent).setup().get();
		// This folder sits on external storage, under the FileProvider root, so Open and Share can
		// build content URIs for its files.
		m_racine = new File(Environment.getExternalStorageDirectory(), "local");
		m_racine.mkdirs();
		// With dates × 1e9 ms: a.log is 1e12, adir 2e12, b.txt 3e12 and zdir 4e12. The sizes are
		// b.txt 10 bytes and a.log 1000. The sort assertions depend on these values.
		fichier("b.txt", 10, 3000);
		fichier("a.log", 1000, 1000);
		new File(m_racine, "zdir").mkdir();
		fichier("zdir/inner.txt", 1, 1000);
		new File(m_racine, "adir").mkdir();
		// These are set after inner.txt is written, because creating a file in zdir changes the
		// folder's modification time.
		new File(m_racine, "zdir").setLastModified(4000000000000L);
		new File(m_racine, "adir").setLastModified(2000000000000L);
	}

	/** FEN_Principale closes: its UI manager stops. */
	@After
	public void fermer()
	{
		m_principale.finish();
	}

	private void fichier(String nom, int taille, long date) throws IOException
	{
		File f = new File(m_racine, nom);
		try (FileOutputStream out = new FileOutputStream(f))
		{
			out.write(new byte[taille]);
		}
		// For example, date 3000 gives 3,000,000,000,000 ms since the epoch.
		f.setLastModified(date * 1000000000L);
	}

	/** Opens FEN_Sélecteur in upload mode, as BTN_Envoyer of FEN_Principale does, on gsRepLocalEncours. */
	private Activity ouvrirSelecteur()
	{
		GWDPSequoia_Mobile_FTP.vWD_gsRepLocalEncours.setValeur(m_racine.getPath() + "/");
		WDAPIFenetre.ouvre("FEN_S\u00e9lecteur", new WDBooleen(false));
		Intent intent = shadowOf(m_principale).getNextStartedActivity();
		// Robolectric only records the started intent, so the activity of the window is built by
		// hand from it.
		assertEquals(GWDFFEN_Selecteur.WDActiviteFenetre.class.getName(), intent.getComponent().getClassName());
		Activity activite = Robolectric.buildActivity(GWDFFEN_Selecteur.WDActiviteFenetre.class, intent).setup().get();
		// Lets the listing that the window posts to the main thread fill the rows.
		shadowOf(Looper.getMainLooper()).idle();
		return activite;
	}

	private static GWDFFEN_Selecteur fen()
	{
		return GWDPSequoia_Mobile_FTP.getInstance().mWD_FEN_Selecteur;
	}

	private static List<String> noms()
	{
		List<String> noms = new ArrayList<String>();
		for (int i = 1; i <= fen().mWD_ZR_Contenu.getNbLignes(); i++)
		{
			noms.add(fen().mWD_ZR_Contenu.getLigne(i).get("ATT_Nom").getString());
		}
		return noms;
	}

	private static ListView liste(View vue)
	{
		if (vue instanceof ListView)
		{
			return (ListView) vue;
		}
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

	private static ListView liste()
	{
		return liste(fen().mWD_ZR_Contenu.getCompPrincipal());
	}

	/** The view of the row of this name, as the list shows it. */
	private static View ligne(String nom)
	{
		// Runs pending layout so that the child views match the current rows.
		shadowOf(Looper.getMainLooper()).idle();
		int n = noms().indexOf(nom);
		assertTrue(nom, n >= 0);
		ListView l = liste();
		// Child indexes count from the first visible row. A row scrolled off screen has no child,
		// so its view is built from the adapter.
		View vue = l.getChildAt(n - l.getFirstVisiblePosition());
		return vue != null ? vue : l.getAdapter().getView(n, null, l);
	}

	/** A tap on the row of this name. */
	private static void toucher(String nom)
	{
		int n = noms().indexOf(nom);
		// The position is the index in noms(), which follows the list order.
		liste().performItemClick(ligne(nom), n, n);
	}

	/** A long press on the row of this name, then the choice of this option in the context menu. */
	private static void menu(String nom, WDOptionMenu option)
	{
		int n = noms().indexOf(nom);
		ListView l = liste();
		// The listener must consume the long press, and the popup it opens becomes the latest one.
		assertTrue(l.getOnItemLongClickListener().onItemLongClick(l, ligne(nom), n, n));
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		assertNotNull(popup.getMenu().findItem(option.getIdentifiant()));
		popup.getMenu().performIdentifierAction(option.getIdentifiant(), 0);
	}

	/**
	 * Answers the next dialogs in turn, each once it shows: the text typed (null: none), then the
	 * button. Runs when the main thread waits for a dialog; returns the count of dialogs answered.
	 */
	private static AtomicInteger repondre(final String[] textes, final int[] boutons)
	{
		final AtomicInteger nb = new AtomicInteger();
		// Dialogs are tracked by identity. The dialog already showing before the call is marked as
		// seen so that it is not answered.
		final Set<AlertDialog> vus = Collections.newSetFromMap(new IdentityHashMap<AlertDialog, Boolean>());
		vus.add(ShadowAlertDialog.getLatestAlertDialog());
		Looper.getMainLooper().getQueue().addIdleHandler(new MessageQueue.IdleHandler()
		{
			@Override
			public boolean queueIdle()
			{
				AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
				// Returning true keeps this handler registered until a new dialog shows.
				if (dialog == null || !dialog.isShowing() || !vus.add(dialog))
				{
					return true;
				}
				int n = nb.getAndIncrement();
				if (textes[n] != null)
				{
					((EditText) shadowOf(dialog).getView()).setText(textes[n]);
				}
				dialog.getButton(boutons[n]).performClick();
				// Returns false after the last answer, which removes the handler, so index n never
				// goes past the arrays.
				return n + 1 < textes.length;
			}
		});
		return nb;
	}

	private static AtomicInteger repondre(String texte, int bouton)
	{
		return repondre(new String[] {texte}, new int[] {bouton});
	}

	/** Drags the list down from its top and releases it. */
	private static void tirer()
	{
		// Touches go to the parent of the list if there is one, otherwise to the list itself.
		View zone = liste().getParent() instanceof View ? (View) liste().getParent() : liste();
		long t = SystemClock.uptimeMillis();
		// A downward drag of 295 px in steps 10 ms apart, released at the lowest point.
		float[] y = {5, 40, 160, 300, 300};
		int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
		for (int i = 0; i < y.length; i++)
		{
			MotionEvent ev = MotionEvent.obtain(t, t + 10 * i, actions[i], 50, y[i], 0);
			zone.dispatchTouchEvent(ev);
			ev.recycle();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void localFileManager() throws IOException
	{
		Activity activite = ouvrirSelecteur();
		GWDFFEN_Selecteur fen = fen();
		GWDFFEN_Selecteur.GWDMMENU_SansNom2 contexte = fen.mWD_MENU_SansNom2;
		// Folders first, then files, each by name.
		assertEquals(Arrays.asList("adir", "zdir", "a.log", "b.txt"), noms());

		// The three sorts of the context menu: name again reverses, then size, then date.
		menu("a.log", contexte.mWD_OPT_TrieParnom);
		// a.log (1000 bytes) is last by size. By date, folders and files are mixed: a.log 1e12,
		// adir 2e12, b.txt 3e12, zdir 4e12.
		assertEquals(Arrays.asList("b.txt", "a.log", "zdir", "adir"), noms());
		menu("a.log", contexte.mWD_OPT_TrieParTaille);
		assertEquals(Arrays.asList("adir", "zdir", "b.txt", "a.log"), noms());
		menu("a.log", contexte.mWD_OPT_TrieParDate);
		assertEquals(Arrays.asList("a.log", "adir", "b.txt", "zdir"), noms());
		menu("a.log", contexte.mWD_OPT_TrieParnom);
		assertEquals(Arrays.asList("adir", "zdir", "a.log", "b.txt"), noms());

		// New folder (dialog 2): the typed name is created and listed.
		AtomicInteger nb = repondre("neuf", AlertDialog.BUTTON_POSITIVE);
		fen.mWD_BTN_Nouveau_Dossier.getCompPrincipal().performClick();
		assertEquals(1, nb.get());
		assertTrue(new File(m_racine, "neuf").isDirectory());
		assertEquals(Arrays.asList("adir", "neuf", "zdir", "a.log", "b.txt"), noms());

		// Rename (dialog 4), the current name is offered.
		nb = repondre("c.txt", AlertDialog.BUTTON_POSITIVE);
		menu("b.txt", contexte.mWD_OPT_Renommer);
		assertEquals(1, nb.get());
		assertFalse(new File(m_racine, "b.txt").exists());
		assertTrue(new File(m_racine, "c.txt").isFile());
		assertEquals(Arrays.asList("adir", "neuf", "zdir", "a.log", "c.txt"), noms());

		// Delete (dialog 3) of the checked rows: a file (tap) and a folder (its icon).
		toucher("c.txt");
		((ViewGroup) ligne("neuf")).getChildAt(0).performClick();
		assertEquals(2, fen.vWD_gnNbFichiersSelectionnes.getInt());
		nb = repondre(null, AlertDialog.BUTTON_POSITIVE);
		// Delete comes from the options menu of the activity, not from the context menu of a row.
		shadowOf(activite).clickMenuItem(fen.mWD__Menu.mWD_OPT_Delete.getIdentifiant());
		assertEquals(1, nb.get());
		assertFalse(new File(m_racine, "c.txt").exists());
		assertFalse(new File(m_racine, "neuf").exists());
		assertEquals(Arrays.asList("adir", "zdir", "a.log"), noms());

		// Open: ACTION_VIEW of a content URI of the FileProvider.
		menu("a.log", contexte.mWD_OPT_Ouvrir);
		Intent vue = shadowOf(activite).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, vue.getAction());
		assertEquals("content", vue.getData().getScheme());
		assertEquals("com.drarezo.SequoiaMobileFTP.fileprovider", vue.getData().getAuthority());
		assertTrue(vue.getData().getPath().endsWith("/local/a.log"));
		// Share: the chooser of an ACTION_SEND of the same URI.
		menu("a.log", contexte.mWD_OPT_Partager);
		Intent choix = shadowOf(activite).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, choix.getAction());
		Intent envoi = choix.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, envoi.getAction());
		// Share sends the same content URI as Open.
		assertEquals(vue.getData(), (Uri) envoi.getParcelableExtra(Intent.EXTRA_STREAM));

		// A folder row opens the folder; BTN_Back1 goes back up, BTN_Up too.
		toucher("zdir");
		assertEquals(Collections.singletonList("inner.txt"), noms());
		fen.mWD_BTN_Back1.getCompPrincipal().performClick();
		assertEquals(Arrays.asList("adir", "zdir", "a.log"), noms());
		toucher("adir");
		assertEquals(Collections.emptyList(), noms());
		fen.mWD_BTN_Up.getCompPrincipal().performClick();
		assertEquals(Arrays.asList("adir", "zdir", "a.log"), noms());
		// Up below the root goes up a folder; it does not close the window.
		assertFalse(activite.isFinishing());

		// Pull to refresh shows a file written meanwhile.
		fichier("d.txt", 1, 1000);
		tirer();
		assertEquals(Arrays.asList("adir", "zdir", "a.log", "d.txt"), noms());
	}

	/** The back key presses BTN_Up, the cancel button: up folder by folder, closing only at the root. */
	@Test
	public void backKeyGoesUpThenClosesAtTheRoot() throws IOException
	{
		Activity activite = ouvrirSelecteur();
		toucher("zdir");
		activite.onBackPressed();
		assertEquals(Arrays.asList("adir", "zdir", "a.log", "b.txt"), noms());
		// Goes up at most 20 levels until the current folder is "/". Each press before the root
		// leaves the window open.
		for (int i = 0; i < 20 && !GWDPSequoia_Mobile_FTP.vWD_gsRepLocalEncours.getString().equals("/"); i++)
		{
			assertFalse(activite.isFinishing());
			activite.onBackPressed();
		}
		assertFalse(activite.isFinishing());
		activite.onBackPressed();
		assertTrue(activite.isFinishing());
	}

	@Test
	public void newFolderNamedAsAnExistingFileIsRefused()
	{
		ouvrirSelecteur();
		// Two dialogs: the name prompt, then the refusal, answered with no text.
		AtomicInteger nb = repondre(new String[] {"a.log", null}, new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_POSITIVE});
		fen().mWD_BTN_Nouveau_Dossier.getCompPrincipal().performClick();
		assertEquals(2, nb.get());
		assertTrue(new File(m_racine, "a.log").isFile());
		assertEquals(Arrays.asList("adir", "zdir", "a.log", "b.txt"), noms());
	}

	@Test
	public void newFolderWithAnEmptyNameIsIgnored()
	{
		ouvrirSelecteur();
		AtomicInteger nb = repondre("", AlertDialog.BUTTON_POSITIVE);
		fen().mWD_BTN_Nouveau_Dossier.getCompPrincipal().performClick();
		assertEquals(1, nb.get());
		// Still only b.txt, a.log, zdir and adir, and no toast was shown.
		assertEquals(4, m_racine.list().length);
		assertEquals(null, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void renameToAnExistingNameIsRefused()
	{
		ouvrirSelecteur();
		AtomicInteger nb = repondre(new String[] {"a.log", null}, new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_POSITIVE});
		menu("b.txt", fen().mWD_MENU_SansNom2.mWD_OPT_Renommer);
		assertEquals(2, nb.get());
		// The sizes show that neither file was overwritten: b.txt is still 10 bytes and a.log
		// 1000.
		assertEquals(10, new File(m_racine, "b.txt").length());
		assertEquals(1000, new File(m_racine, "a.log").length());
		assertEquals(Arrays.asList("adir", "zdir", "a.log", "b.txt"), noms());
	}

	@Test
	public void renameToAnEmptyNameIsIgnored()
	{
		ouvrirSelecteur();
		AtomicInteger nb = repondre("", AlertDialog.BUTTON_POSITIVE);
		menu("b.txt", fen().mWD_MENU_SansNom2.mWD_OPT_Renommer);
		assertEquals(1, nb.get());
		assertTrue(new File(m_racine, "b.txt").isFile());
		assertEquals(null, ShadowToast.getTextOfLatestToast());
	}

	/** FEN_ConfigAvancée opened by BTN_ConfigAvancee of FI_Configurations. */
	private Activity ouvrirConfigAvancee()
	{
		GWDPSequoia_Mobile_FTP.getInstance().getFI_Configurations().mWD_BTN_ConfigAvancee.getCompPrincipal().performClick();
		Intent intent = shadowOf(m_principale).getNextStartedActivity();
		return Robolectric.buildActivity(GWDFFEN_ConfigAvancee.WDActiviteFenetre.class, intent).setup().get();
	}

	@Test
	public void advancedSettingsDarkThemeColoursTheNextWindow() throws IOException
	{
		Activity config = ouvrirConfigAvancee();
		GWDFFEN_ConfigAvancee fen = GWDPSequoia_Mobile_FTP.getInstance().mWD_FEN_ConfigAvancee;
		((Spinner) fen.mWD_COMBO_NbTransferts.getCompPrincipal()).setSelection(3);
		((Spinner) fen.mWD_COMBO_Theme.getCompPrincipal()).setSelection(1);
		// Idling lets the selection listeners run before saving.
		shadowOf(Looper.getMainLooper()).idle();
		fen.mWD_BTN_Enregistrer.getCompPrincipal().performClick();
		// Saving closes the window.
		assertTrue(config.isFinishing());

		Activity selecteur = ouvrirSelecteur();
		assertEquals(0xFF121212, selecteur.getWindow().getStatusBarColor());
		assertEquals(0xFF121212, selecteur.getWindow().getNavigationBarColor());

		// The next start reads both settings back.
		lancer();
		// After a restart, index 3 of COMBO_NbTransferts reads back as 4 transfers, and index 1 of
		// COMBO_Theme as theme 2.
		assertEquals(4, GWDPSequoia_Mobile_FTP.vWD_gnNbTransfertsSimultanes.getInt());
		assertEquals(2, GWDCPCOL_UI.fWD_tHEME().getInt());
	}

	@Test
	public void lightThemeColoursOnlyTheStatusBar() throws IOException
	{
		// The preference is stored before the start so that lancer() reads it.
		WDAPIPersist.sauveParametre("PREF_THEME", "1");
		lancer();
		Activity selecteur = ouvrirSelecteur();
		assertEquals(0xFF2962FF, selecteur.getWindow().getStatusBarColor());
		assertFalse(0xFF121212 == selecteur.getWindow().getNavigationBarColor());
	}
}
