/*
 * Starts the app under Robolectric the way the launcher does: the launcher activity is set up, and
 * the activity it asks for is built from its intent. The first window's name and visible controls
 * are then gathered by reflection through lister, which uses textes and ajouterTextes for each
 * control's text. Finally the decor view is drawn into a bitmap that is saved as a PNG.
 */
package com.drarezo.SequoiaMobileFTP;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import com.drarezo.SequoiaMobileFTP.wdgen.GWDPSequoia_Mobile_FTP;

import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.champs.Champ;
import fr.pcsoft.wdjava.ui.champs.WDGroupe;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDChampFenetreInterne;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

/**
 * Start command (see the README): starts the app as Android does, through the launcher activity,
 * then prints the first window, its visible controls with their texts, and saves a screenshot in
 * target/app-start.png. Not part of the test run (excluded in the pom). Option -Dqualifiers=...
 * gives the screen (for example sw600dp for a tablet).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart
{
	@Test
	public void start() throws Exception
	{
		// An empty qualifiers property keeps the default device; a value such as sw600dp changes
		// the simulated screen, so it must be set before any activity is built.
		RuntimeEnvironment.setQualifiers(System.getProperty("qualifiers", ""));
		Activity lanceur = Robolectric.buildActivity(GWDPSequoia_Mobile_FTP.WDLanceur.class).setup().get();
		// The launcher does not show the window itself but starts another activity, whose class
		// name is read from the recorded intent and loaded by reflection.
		Intent intent = org.robolectric.Shadows.shadowOf(lanceur).getNextStartedActivity();
		@SuppressWarnings("unchecked")
		Class<? extends WDActivite> classe = (Class<? extends WDActivite>) Class.forName(intent.getComponent().getClassName());
		WDActivite activite = Robolectric.buildActivity(classe, intent).setup().get();
		// Runs what was posted to the main looper during setup, so the listing and the screenshot
		// see the window after those tasks.
		org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();

		WDFenetre fenetre = activite.getOwner();
		StringBuilder sb = new StringBuilder();
		sb.append("Window: ").append(fenetre.getNom()).append(" (").append(activite.getTitle()).append(")\n");
		lister(fenetre, "  ", sb);
		View decor = activite.getWindow().getDecorView();
		// The bitmap takes the decor view's current size, and createBitmap rejects a zero width or
		// height, so the view must already have been laid out.
		Bitmap image = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(image));
		File png = new File("target", "app-start.png");
		png.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(png)) {
			image.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		sb.append("Screenshot: ").append(png.getAbsolutePath()).append(" (").append(image.getWidth()).append("x").append(image.getHeight()).append(")\n");
		System.out.println(sb);
		activite.finish();
	}

	/** The visible controls of a window (fields mWD_*), internal windows and groups included. */
	private static void lister(Object conteneur, String indent, StringBuilder sb) throws IllegalAccessException
	{
		// getFields returns only public fields, inherited ones included, so a control held in a
		// non-public field is not listed.
		for (Field champ : conteneur.getClass().getFields()) {
			if (!champ.getName().startsWith("mWD_") || !Champ.class.isAssignableFrom(champ.getType())) {
				continue;
			}
			champ.setAccessible(true);
			Champ c = (Champ) champ.get(conteneur);
			// A group is not printed itself: its own fields are listed at the same indent, as if
			// its controls belonged to the container.
			if (c instanceof WDGroupe) {
				lister(c, indent, sb);
				continue;
			}
			View vue = c.getCompPrincipal();
			// isShown is false when the view or any ancestor is hidden or detached, so controls in
			// hidden parts are left out.
			if (vue == null || !vue.isShown()) {
				continue;
			}
			sb.append(indent).append(c.getNom()).append(textes(vue, c instanceof WDChampFenetreInterne)).append("\n");
			if (c instanceof WDChampFenetreInterne) {
				lister(((WDChampFenetreInterne) c).getFenetreInterne(), indent + "  ", sb);
			}
		}
	}

	/** Text of a view, or the texts shown inside it (rows of a looper). */
	private static String textes(View vue, boolean bFenetreInterne)
	{
		if (vue instanceof TextView) {
			return " \"" + ((TextView) vue).getText() + "\"";
		}
		// An internal window gets no text summary because its controls are listed one level deeper
		// by the recursive lister call.
		if (bFenetreInterne || !(vue instanceof ViewGroup)) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		ajouterTextes(vue, sb);
		return sb.length() > 0 ? " [" + sb + "]" : "";
	}

	private static void ajouterTextes(View vue, StringBuilder sb)
	{
		// Only shown, non-empty text views are collected, joined by " | ": two rows showing "a"
		// and "b" give "a | b".
		if (vue instanceof TextView && vue.isShown() && ((TextView) vue).getText().length() > 0) {
			sb.append(sb.length() > 0 ? " | " : "").append(((TextView) vue).getText());
		} else if (vue instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) vue).getChildCount(); i++) {
				ajouterTextes(((ViewGroup) vue).getChildAt(i), sb);
			}
		}
	}
}
