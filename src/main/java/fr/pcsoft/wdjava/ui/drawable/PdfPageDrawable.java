package fr.pcsoft.wdjava.ui.drawable;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.resource.ResourceManager;
import fr.pcsoft.wdjava.core.utils.IoUtils;
import fr.pcsoft.wdjava.file.FilePaths;
import fr.pcsoft.wdjava.ui.utils.DrawableDimens;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Encapsule un {@link PdfRenderer} et peut être affiché dans la GUI.
 * <p>
 * <b>Exemple</b> : Récupération depuis une source interne de l'application, puis référencement
 * dans une imagette valide dans la GUI
 * </p>
 *
 * <pre>
 * PdfPageDrawable pdfDrawable = PdfPageDrawable.fromResource(res);
 * pdfDrawable.renderPage(0, true); // on charge la page 1 (index 0), en recyclant le bitmap déjà présent.
 * pdfDrawable.renderPage(2, false); // on charge la page 3 (index 2) sans recycler le bitmap.
 * ImageView view = new ImageView(cont);
 * view.setImageDrawable(pdfDrawable);
 * </pre>
 */
public class PdfPageDrawable extends Drawable {

	private final static String[] strings = {decode(toKeyChars("")),decode(toKeyChars(""))};

	private final static Object lock = new Object();
	private Paint paint = null;
	private int currentPage = -1;
	private Bitmap bitmap = null;
	private PdfRenderer renderer;

	// Constructeur privé ...
	private PdfPageDrawable( final ParcelFileDescriptor descriptor) throws IOException {
		synchronized (lock) {
			renderer = new PdfRenderer(descriptor);
		}
	}

	/**
	 * Retourne l'imagette contenant la page pdf actuellement affichée dans le drawable.
	 *
	 * @return Le bitmap de la page (<tt>null</tt> si pas encore chargé).
	 */
	public final Bitmap getBitmap() {
		return bitmap;
	}

	/**
	 * Retourne l'index de la page actuellement affichée (première page dans l'index est à 0).
	 *
	 * @return Index de la page pdf actuellement affichée (-1 si aucune page actuellement chargée).
	 */
	public final int getPageIndex() {
		return currentPage;
	}

	/**
	 * Retourne le nombre de pages que contient le document PDF encapsulé dans le drawable.
	 */
	public final int getPageCount() {
		return renderer.getPageCount();
	}

	@Override
	public int getOpacity() {
		if (bitmap != null && !bitmap.hasAlpha()) {
			if (paint == null || paint.getAlpha() >= 255) {
				return PixelFormat.OPAQUE;
			}
		}

		return PixelFormat.TRANSLUCENT;
	}

	@Override
	public void setAlpha(int alpha) {
		final Paint p = ensurePaint();
		if (alpha != p.getAlpha()) {
			p.setAlpha(alpha);
			invalidateSelf();
		}
	}

	/**
	 * Initialise la page spécifiée pour l'affichage dans la GUI.
	 * <p>
	 * Cette méthode est bloquante le temps que le rendu soit effectué.
	 * </p>
	 * <p>
	 * Le document doit être déjà chargé.
	 * </p>
	 *
	 * @param index   L'index absolu de la page (la première est à 0).
	 * @param recycle Indique si le bitmap de l'imagette en cours d'affichage dans le drawable doit être recyclé.
	 * @return <tt>true</tt> si la page a pu être chargée.
	 */
	public final boolean renderPage(int index, boolean recycle) {
		if (index >= 0 && index < getPageCount() && currentPage != index) {
			// on recycle l'imagette en cours (si demandé).
			if (bitmap != null && recycle) {
				bitmap.recycle();
			}
			bitmap = null;
			synchronized (lock) {
				final PdfRenderer.Page page = renderer.openPage(index);
				if (page != null) {
					bitmap = Bitmap.createBitmap(DrawableDimens.toPixels(page.getWidth(), 3),
							DrawableDimens.toPixels(page.getHeight(), 3), Bitmap.Config.ARGB_8888);
					page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
					page.close();
					currentPage = index;
					invalidateSelf();
					return true;
				}
			}
		}

		return false;
	}

	@Override
	public void draw(Canvas canvas) {
		if (bitmap == null) {
			return;
		}
		canvas.drawBitmap(bitmap, null, getBounds(), ensurePaint());
	}

	private Paint ensurePaint() {
		if (paint == null) {
			paint = new Paint();
		}
		return paint;
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		ensurePaint().setColorFilter(cf);
		invalidateSelf();
	}

	/**
	 * Libère l'ensemble des ressources allouées par le drawable à commencer par la bitmap de la page affichée.
	 */
	public final void releaseResources() {
		paint = null;
		if (renderer != null) {
			renderer.close();
			renderer = null;
		}
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
	}

	/**
	 * Crée une instance du drawable PDF depuis un tableau d'octets.
	 * <p>
	 * Cette méthode crée un fichier pour stocker le PDF dans le stockage de l'application.
	 * </p>
	 *
	 * @param bytes Le tableau d'octet contenant le PDF.
	 * @return L'instance du {@link PdfPageDrawable} créé.
	 * @see #fromStream(InputStream)
	 */
	public static PdfPageDrawable fromBytes(byte[] bytes) {
		return fromStream(new ByteArrayInputStream(bytes));
	}

	/**
	 * Crée une instance du drawable PDF depuis une ressource brute.
	 * <p>
	 * Cette méthode crée un fichier pour stocker le PDF dans le stockage de l'application.
	 * </p>
	 *
	 * @param resource Identifiant vers la ressource brute.
	 * @return L'instance du {@link PdfPageDrawable} créé.
	 * @see #fromStream(InputStream)
	 */
	public static PdfPageDrawable fromResource(int resource) {
		try {
			return fromStream(ResourceManager.openRawStream(resource));
		} catch (IOException e) {
			DebugLog.logError(e);
		}
		return null;
	}

	/**
	 * Crée une instance du drawable PDF depuis un flux.
	 * <p>
	 * Cette méthode crée un fichier pour stocker le PDF dans le stockage de l'application.
	 * </p>
	 *
	 * @param is Flux contenant le PDF.
	 * @return L'instance du {@link PdfPageDrawable} créé.
	 */
	public static PdfPageDrawable fromStream(final InputStream is) {
		try {
			File f = FilePaths.createTempFile(strings[0], strings[1], ApplicationManager.getInstance().getTempDirectory());
			if (f != null && f.exists()) {
				IoUtils.copyToFile(is, f);
				return fromPath(f.getPath());
			}
		} catch (IOException e) {
			DebugLog.logError(e);
		}
		return null;
	}

	/**
	 * Crée une instance du drawable PDF depuis le chemin vers un fichier PDF.
	 *
	 * @param path Chemin vers le fichier PDF.
	 * @return L'instance du {@link PdfPageDrawable} créé.
	 */
	public static PdfPageDrawable fromPath(final String path) {
		try {
			final File f = FilePaths.getFile(path);
			FileInputStream fis = null;
			try {
				final byte[] b = new byte[4];
				fis = new FileInputStream(f);
				// si les 4 premiers octets ont été lus, le fichier doit commencer par %PDF
				if (fis.read(b) == b.length) {
					if (b[0] != '%' || b[1] != 'P' || b[2] != 'D' || b[3] != 'F') {
						return null;
					}
				}
			} finally {
				IoUtils.closeQuietly(fis);
			}
			final ParcelFileDescriptor descriptor = ParcelFileDescriptor.open(f, ParcelFileDescriptor.MODE_READ_ONLY);
			if (descriptor != null) {
				return new PdfPageDrawable(descriptor);
			}
		} catch (IOException e) {
			DebugLog.logError(e);
		}
		return null;
	}

	private static String decode(char[] keyChar) {
		final int n = keyChar.length;
		for (int i = 0; n > i; i++) {
			keyChar[i] ^= i % 5 == 0 ? 12 : i % 5 == 1 ? 26 : i % 5 == 2 ? 69 : i % 5 == 3 ? 88 : 118;
		}
		return new String(keyChar).intern();
	}

	private static char[] toKeyChars(String str) {
		char[] ch = str.toCharArray();
		if (ch.length < 2) {
			ch[0] = (char) (ch[0] ^ 118);
		}
		return ch;
	}
}
