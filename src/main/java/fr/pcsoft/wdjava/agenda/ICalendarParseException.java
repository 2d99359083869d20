package fr.pcsoft.wdjava.agenda;

/**
 * Ligne d'un fichier d'agenda illisible.
 */
class ICalendarParseException extends Exception {
  private final String line;
  private final int lineNumber;

  ICalendarParseException(String line, int lineNumber) {
    super(lineNumber + ": " + line);
    this.line = line;
    this.lineNumber = lineNumber;
  }

  public String getLine() {
    return line;
  }

  /** @return le numéro (à partir de 1) de la ligne. */
  public int getLineNumber() {
    return lineNumber;
  }
}
