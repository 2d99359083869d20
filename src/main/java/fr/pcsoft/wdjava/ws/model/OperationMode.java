package fr.pcsoft.wdjava.ws.model;

/**
 * Mode d'échange d'une opération WSDL, déduit de l'ordre de ses messages input et output.
 */
public enum OperationMode {
  /**
   * Declaration order fixes ordinal(), so reordering changes any value derived from it.
   */
  NONE,
  ONE_WAY,
  REQUEST_RESPONSE,
  SOLICIT_RESPONSE,
  NOTIFICATION
}
