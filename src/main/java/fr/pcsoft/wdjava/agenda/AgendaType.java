package fr.pcsoft.wdjava.agenda;

/**
 * Valeurs du paramètre TYPE de vCalendar 1.0 (type d'adresse d'un participant, type de son d'une
 * alarme), qui peuvent y être données sans le nom du paramètre.
 */
enum AgendaType {
  INTERNET,
  X400,
  VCARD,
  WAVE,
  PCM,
  AIFF;

  /** @return le type de ce nom (sans tenir compte de la casse), null pour un autre nom. */
  public static AgendaType get(String name) {
    // A null name matches nothing because equalsIgnoreCase(null) is false, so a null name also
    // gives null.
    for (AgendaType t : values()) {
      if (t.name().equalsIgnoreCase(name)) {
        return t;
      }
    }
    return null;
  }
}
