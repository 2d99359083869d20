package fr.pcsoft.wdjava.ws.model;

/**
 * Message d'entrée d'une opération liée (binding/operation/input).
 */
public class WsInputMessage extends NamedXmlNode implements NamespaceProvider {
  public WsInputMessage() {
    // The no-argument form gives an empty name, not null.
    this("");
  }

  public WsInputMessage(String name) {
    super(name);
  }
}
