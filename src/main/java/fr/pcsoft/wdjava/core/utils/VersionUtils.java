package fr.pcsoft.wdjava.core.utils;

import android.os.Build;
import android.os.Environment;

import fr.pcsoft.wdjava.core.application.Platform;
import fr.pcsoft.wdjava.core.build.InfoBuild;
import fr.pcsoft.wdjava.core.system.AndroidVersion;

import java.io.File;

/**
 * Informations sur la plate-forme d'exécution et sa version.
 */
public final class VersionUtils {
  private VersionUtils() {
  }

  /**
   * @return la plate-forme d'exécution (ce framework tourne sous Android).
   */
  public static Platform getPlatform() {
    return Platform.ANDROID;
  }

  /**
   * @return le niveau d'API Android de l'appareil.
   */
  public static int getSdkVersion() {
    return Build.VERSION.SDK_INT;
  }

  /**
   * @return true si l'appareil tourne au moins sous la version d'Android donnée.
   */
  public static boolean isAtLeast(AndroidVersion version) {
    // Compares API levels. The result is true when the device level equals or exceeds the
    // version's number, e.g. 30 >= 29.
    return getSdkVersion() >= version.getNumero();
  }

  /**
   * @return true si la version du framework (numéro de build) est au moins celle donnée.
   */
  public static boolean isVersionAtLeast(int version) {
    // Compares the framework build number from InfoBuild, not the Android API level.
    return InfoBuild.getBuild() >= version;
  }

  /**
   * @return true si l'appareil est une variante du modèle donné.
   */
  public static boolean isDevice(DeviceModel model) {
    // The model string comes from Build.MODEL; DeviceModel.matches decides what counts as a
    // variant.
    return model.matches(Build.MODEL);
  }

  /**
   * @return le répertoire de stockage partagé (stockage externe).
   */
  @SuppressWarnings("deprecation")
  public static File getStorageDir() {
    // Deprecated on Android since API 29, hence the suppression; callers still get the shared
    // storage root.
    return Environment.getExternalStorageDirectory();
  }
}
