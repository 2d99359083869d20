package fr.pcsoft.wdjava.agenda;

/**
 * Jour de la semaine d'une règle de répétition, sous son abréviation iCalendar (BYDAY=MO).
 */
enum Weekday {
  /**
   * Constant names are the BYDAY abbreviations, which valueOfAbbr matches by name.
   */
  SU,
  MO,
  TU,
  WE,
  TH,
  FR,
  SA;

  /** @return le jour de cette abréviation (sans tenir compte de la casse), null sinon. */
  public static Weekday valueOfAbbr(String abbr) {
    for (Weekday d : values()) {
      if (d.name().equalsIgnoreCase(abbr)) {
        return d;
      }
    }
    return null;
  }
}
