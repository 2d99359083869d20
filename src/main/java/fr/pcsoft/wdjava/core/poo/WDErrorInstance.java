package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Objet rendu a la place d'un resultat quand l'operation a echoue : l'objet (vide) et l'erreur.
 */
public class WDErrorInstance extends WDInstance {

  private final Exception m_erreur;

  /**
   * The error travels with the empty object, so the caller gets a usable value and can still ask
   * getError() why.
   */
  public WDErrorInstance(WDObjet instance, Exception erreur) {
    super(instance);
    m_erreur = erreur;
  }

  /**
   * Erreur de l'operation.
   */
  public Exception getError() {
    return m_erreur;
  }
}
