package fr.pcsoft.wdjava.agenda;

/**
 * Valeurs du paramètre VALUE (type de la valeur d'une propriété), iCalendar 2.0 et vCalendar 1.0.
 */
enum ValueTypes {
  BINARY("BINARY"),
  BOOLEAN("BOOLEAN"),
  CAL_ADDRESS("CAL-ADDRESS"),
  DATE("DATE"),
  DATE_TIME("DATE-TIME"),
  DURATION("DURATION"),
  FLOAT("FLOAT"),
  INTEGER("INTEGER"),
  PERIOD("PERIOD"),
  RECUR("RECUR"),
  TEXT("TEXT"),
  TIME("TIME"),
  URI("URI"),
  UTC_OFFSET("UTC-OFFSET"),
  /**
   * INLINE, URL, CONTENT-ID and CID are the vCalendar 1.0 values in this list.
   */
  INLINE("INLINE"),
  URL("URL"),
  CONTENT_ID("CONTENT-ID"),
  CID("CID");

  private final String text;

  ValueTypes(String text) {
    this.text = text;
  }

  /** @return le type de ce nom (sans tenir compte de la casse), null pour un autre nom. */
  public static ValueTypes get(String name) {
    for (ValueTypes t : values()) {
      // Compares with the dashed text (CAL-ADDRESS), not the constant name, so get("CAL_ADDRESS")
      // returns null.
      if (t.text.equalsIgnoreCase(name)) {
        return t;
      }
    }
    return null;
  }
}
