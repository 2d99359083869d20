package fr.pcsoft.wdjava.core.utils;

import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.core.locale.StringResources;

import java.util.Locale;

/**
 * Correspondance entre les langues Java et les numéros de langue (Nation) du WLangage.
 */
public final class LocaleUtils {

  private LocaleUtils() {
  }

  /**
   * Numéro de langue WL d'une langue Java : l'inverse de StringResources.localeForId (français 5,
   * langue secondaire 7, anglais pour les autres langues).
   */
  public static int toLanguageId(Locale locale) {
    // Only the language part is compared, so fr_CA maps like fr_FR. locale must not be null.
    String language = locale.getLanguage();
    if (language.equals(StringResources.FRENCH_LOCALE.getLanguage())) {
      return ApplicationManager.LANGUE_FRANCAIS;
    }
    if (language.equals(StringResources.ALTERNATE_LOCALE.getLanguage())) {
      // Keep in step with StringResources.localeForId, of which this is the inverse.
      return 7;
    }
    return ApplicationManager.LANGUE_ANGLAIS;
  }

  /**
   * Numéro de langue principal (identifiant de langue du système, LANG_xxx : français 12, anglais 9)
   * d'un numéro de langue WL ; 0 (neutre) pour une langue sans correspondance.
   */
  public static int getLanguageNumber(int languageId) {
    switch (languageId) {
      case ApplicationManager.LANGUE_FRANCAIS:
        return 12;
      case ApplicationManager.LANGUE_ANGLAIS:
        return 9;
      default:
        // Any other id, including 7, gives 0.
        return 0;
    }
  }
}
