package fr.pcsoft.wdjava.agenda;

/**
 * Couple (nom, adresse) d'un participant ou d'un organisateur.
 */
final class KeyValue {
  private final String key;
  private final String value;

  /**
   * Either part may be null; nothing is checked here.
   */
  KeyValue(String key, String value) {
    this.key = key;
    this.value = value;
  }

  public String getKey() {
    return key;
  }

  public String getValue() {
    return value;
  }
}
