package fr.pcsoft.wdjava.ws.model;

/**
 * Message d'erreur d'une opération liée (binding/operation/fault).
 */
public class WsFault extends NamedXmlNode {
  public WsFault() {
    // The no-argument form gives an empty name, not null.
    this("");
  }

  public WsFault(String name) {
    super(name);
  }
}
