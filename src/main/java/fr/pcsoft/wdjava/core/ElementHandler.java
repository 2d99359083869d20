package fr.pcsoft.wdjava.core;

/**
 * Traitement appliqué à chacun des membres d'un objet (copie membre à membre...).
 *
 * @param <T> type des membres traités
 */
public interface ElementHandler<T> {
  /**
   * Traite un membre.
   */
  void setMembreValue(T membre);
}
