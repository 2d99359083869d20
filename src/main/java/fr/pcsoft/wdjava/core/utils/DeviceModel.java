package fr.pcsoft.wdjava.core.utils;

import java.util.Locale;

/**
 * Modèles d'appareils qui demandent un traitement particulier.
 */
public enum DeviceModel {
  /**
   * Samsung Galaxy S II (variantes internationales et opérateurs).
   */
  GALAXY_SII("GT-I9100", "SC-02C", "SGH-I777", "SGH-T989", "SGH-I727", "SPH-D710", "SHW-M250", "ISW11SC");

  private final String[] modelPrefixes;

  DeviceModel(String... modelPrefixes) {
    this.modelPrefixes = modelPrefixes;
  }

  /**
   * @param model
   *          le nom du modèle (android.os.Build.MODEL)
   * @return true si le modèle est l'une des variantes de l'appareil.
   */
  public boolean matches(String model) {
    if (model == null) {
      return false;
    }
    // Locale.ROOT keeps the upper-casing independent of the device language. The prefixes must
    // therefore be upper case.
    String m = model.trim().toUpperCase(Locale.ROOT);
    for (String prefix : this.modelPrefixes) {
      // Prefix match, so suffixed variants of a model name also match.
      if (m.startsWith(prefix)) {
        return true;
      }
    }
    return false;
  }
}
