package fr.pcsoft.wdjava.ui.font;

import android.graphics.Typeface;

import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.utils.StringUtils;

import java.io.File;

/**
 * Police enregistrée auprès du gestionnaire de ressources : soit une police du système (sans
 * fichier), soit un fichier de police (chemin absolu ou chemin dans les assets de l'application).
 * Les options portent le style de la police (FontStyle.GRAS, FontStyle.ITALIQUE).
 */
public class FontEntry {
  private final String name;
  private final String file;
  private final int options;
  private Typeface typeface = null;
  private boolean loaded = false;

  public FontEntry(String name, String file, int options) {
    this.name = name;
    this.file = file;
    this.options = options;
  }

  /**
   * Vrai pour une police du système (pas de fichier associé).
   */
  public boolean isSystemFont() {
    return StringUtils.isEmpty(file);
  }

  /**
   * La police chargée (au premier appel), ou null si elle ne peut pas être chargée.
   */
  public Typeface getTypeface() {
    if (!loaded) {
      // Set before trying, so a failed load is not retried: later calls return the cached null.
      loaded = true;
      // Only bold and italic are kept. Their values 1 and 2 match Typeface.BOLD and
      // Typeface.ITALIC, so the mask is passed as is.
      int style = options & (FontStyle.GRAS | FontStyle.ITALIQUE);
      try {
        Typeface base;
        if (isSystemFont()) {
          base = Typeface.create(name, style);
        } else if (new File(file).isAbsolute()) {
          base = Typeface.createFromFile(file);
        } else {
          base = Typeface.createFromAsset(ApplicationManager.getInstance().getContext().getAssets(), file);
        }
        // A file font carries its own style; it is rebuilt only when that style differs from the
        // requested one.
        typeface = (base != null && base.getStyle() != style) ? Typeface.create(base, style) : base;
      } catch (RuntimeException e) {
        DebugLog.logError("Police non chargee : " + name, e);
        typeface = null;
      }
    }
    return typeface;
  }
}
