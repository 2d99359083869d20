package fr.pcsoft.wdjava.ws.model;

/**
 * Style SOAP d'une liaison ou d'une opération liée.
 */
public enum WsBindingStyle {
  /**
   * Declaration order fixes ordinal(), so reordering changes any value derived from it.
   */
  RPC,
  DOCUMENT
}
