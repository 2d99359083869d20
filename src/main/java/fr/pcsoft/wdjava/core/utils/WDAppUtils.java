package fr.pcsoft.wdjava.core.utils;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import fr.pcsoft.wdjava.core.application.ApplicationManager;

import java.io.File;

/**
 * Utilitaires liés à l'application Android.
 */
public final class WDAppUtils {
  /** Suffixe de l'autorité du FileProvider déclaré dans le manifeste (paquet + suffixe). */
  public static final String FILE_PROVIDER_SUFFIX = ".fileprovider";

  private WDAppUtils() {
  }

  /**
   * URI content:// d'un fichier local, partageable avec les autres applications (FileProvider de
   * l'application).
   */
  public static Uri getUriForFile(File file) {
    Context context = ApplicationManager.getInstance().getContext();
    // The authority must equal the one declared for the provider, which is package name +
    // ".fileprovider". FileProvider throws IllegalArgumentException for a file outside its
    // configured paths.
    return FileProvider.getUriForFile(context, context.getPackageName() + FILE_PROVIDER_SUFFIX, file);
  }
}
