package fr.pcsoft.wdjava.xml;

import fr.pcsoft.wdjava.core.errors.CodedException;

/**
 * Erreur de lecture ou d'analyse d'un document XML.
 */
public class XmlException extends CodedException {
  public XmlException(String sMessage) {
    super(sMessage);
  }

  public XmlException(String sMessage, String sDetail) {
    super(sMessage, sDetail);
  }

  /**
   * @return le code de l'erreur, sous forme de chaîne.
   */
  public String getCode() {
    // Built with String.valueOf, so the code is never null.
    return String.valueOf(getErrorCode());
  }
}
