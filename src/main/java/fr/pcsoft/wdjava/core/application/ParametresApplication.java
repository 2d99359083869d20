/*
 * Reads application parameters from the package's manifest meta-data, fetched through the
 * application context on each call. The int and boolean overloads call the string one with a null
 * default and parse its text, so a missing key, no context or an unknown package gives the
 * caller's default.
 */
package fr.pcsoft.wdjava.core.application;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Parametres de l'application, lus dans les meta-data du manifeste (cle = nom du parametre).
 * Un parametre absent donne la valeur par defaut.
 */
public final class ParametresApplication {

  private ParametresApplication() {
  }

  /**
   * Null here means no context or a failed package lookup; callers treat it as an absent key.
   */
  private static Bundle getMetaData() {
    Context context = ApplicationManager.getInstance().getContext();
    if (context == null) {
      return null;
    }
    try {
      ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
      return info.metaData;
    } catch (PackageManager.NameNotFoundException e) {
      return null;
    }
  }

  public static String getParametre(TypeParametre type, String strCle, String strDefaut) {
    Bundle meta = getMetaData();
    if (meta == null || !meta.containsKey(strCle)) {
      return strDefaut;
    }
    // A key present with a null value still falls back to the default.
    Object valeur = meta.get(strCle);
    return valeur != null ? valeur.toString() : strDefaut;
  }

  public static int getParametre(TypeParametre type, String strCle, int nDefaut) {
    String valeur = getParametre(type, strCle, (String) null);
    if (valeur == null) {
      return nDefaut;
    }
    try {
      // Spaces are trimmed first: " 12 " gives 12, "abc" gives nDefaut.
      return Integer.parseInt(valeur.trim());
    } catch (NumberFormatException e) {
      return nDefaut;
    }
  }

  public static boolean getParametre(TypeParametre type, String strCle, boolean bDefaut) {
    String valeur = getParametre(type, strCle, (String) null);
    // "true" in any case, or "1", gives true; any other text, such as "0" or "yes", gives false
    // rather than bDefaut.
    return valeur == null ? bDefaut : Boolean.parseBoolean(valeur.trim()) || valeur.trim().equals("1");
  }
}
