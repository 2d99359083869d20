package fr.pcsoft.wdjava.ws.b.element;

/**
 * Types simples XSD pris en charge. {@link #toString()} donne le nom local XSD du type.
 */
public enum DataType {
  STRING("string"),
  /**
   * Several XSD names map to one type. Only the first name is written back by toString, so "short"
   * reads as INTEGER and writes as "int".
   */
  INTEGER("int", "integer", "short", "byte"),
  LONG("long"),
  DOUBLE("double", "float"),
  DECIMAL("decimal"),
  BOOLEAN("boolean"),
  DATE_TIME("dateTime"),
  DATE("date"),
  TIME("time"),
  BASE_64("base64Binary"),
  BASE_64_2("base64"),
  DURATION("duration");

  private final String[] names;

  DataType(String... names) {
    this.names = names;
  }

  /**
   * @return le type du nom local XSD donné ; STRING pour un nom inconnu.
   */
  public static DataType getTypeFromString(String name) {
    for (DataType type : values()) {
      for (String n : type.names) {
        if (n.equals(name)) {
          return type;
        }
      }
    }
    // Unknown names and null fall back to STRING instead of failing.
    return STRING;
  }

  @Override
  public String toString() {
    return names[0];
  }
}
