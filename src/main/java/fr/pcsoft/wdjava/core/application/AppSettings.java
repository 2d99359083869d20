package fr.pcsoft.wdjava.core.application;

import android.content.Context;

/**
 * Réglages de l'application : une préférence partagée Android par section, nommée d'après la
 * section. Sans contexte Android (hors application), la valeur par défaut.
 */
public final class AppSettings {

  private AppSettings() {
  }

  /**
   * @return la valeur booléenne du réglage, ou la valeur par défaut s'il n'est pas défini.
   */
  public static boolean getBoolean(SettingsSection section, String key, boolean defaultValue) {
    Context context = ApplicationManager.getInstance().getContext();
    if (context == null) {
      return defaultValue;
    }
    // One preferences file per section, named after the enum constant, so renaming a
    // SettingsSection constant leaves its stored values behind.
    return context.getSharedPreferences(section.name(), Context.MODE_PRIVATE).getBoolean(key, defaultValue);
  }
}
