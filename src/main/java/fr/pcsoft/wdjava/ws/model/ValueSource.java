package fr.pcsoft.wdjava.ws.model;

import fr.pcsoft.wdjava.ws.soap.SoapBoundValue;
import fr.pcsoft.wdjava.ws.soap.SoapValue;

/**
 * Noeud SOAP construit à la demande depuis le modèle du service.
 */
public abstract class ValueSource extends SoapBoundValue {

  /**
   * Called by getTarget on first access only. The result is cached for the life of the node.
   */
  @Override
  protected abstract SoapValue createValue();
}
