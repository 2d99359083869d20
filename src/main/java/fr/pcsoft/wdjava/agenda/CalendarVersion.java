package fr.pcsoft.wdjava.agenda;

/**
 * Version d'un fichier d'agenda : vCalendar 1.0 ou iCalendar 2.0 (propriété VERSION).
 */
enum CalendarVersion {
  V1_0("1.0"),
  V2_0("2.0");

  private final String version;

  CalendarVersion(String version) {
    this.version = version;
  }

  /** @return le texte de la version ("2.0"). */
  public String getVersion() {
    return version;
  }

  /** @return la version de ce texte, null si elle est inconnue. */
  public static CalendarVersion get(String text) {
    // Surrounding spaces are ignored, but the match is exact otherwise: "2" or "2.00" give null. A
    // null text throws.
    String s = text.trim();
    for (CalendarVersion v : values()) {
      if (v.version.equals(s)) {
        return v;
      }
    }
    return null;
  }
}
