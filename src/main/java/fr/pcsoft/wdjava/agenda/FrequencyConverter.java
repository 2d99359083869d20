package fr.pcsoft.wdjava.agenda;

/**
 * Texte d'une fréquence (FREQ=WEEKLY).
 */
final class FrequencyConverter implements ValueConverter<Frequency> {

  /** @return la fréquence, null pour un texte inconnu. */
  @Override
  public Frequency parse(String value) {
    // Escapes are removed and spaces trimmed before the case-blind match, so "weekly " gives
    // WEEKLY.
    String s = WDICalendar.unescape(value).trim();
    for (Frequency f : Frequency.values()) {
      if (f.name().equalsIgnoreCase(s)) {
        return f;
      }
    }
    return null;
  }

  @Override
  public String format(Frequency value) {
    return value.name();
  }
}
