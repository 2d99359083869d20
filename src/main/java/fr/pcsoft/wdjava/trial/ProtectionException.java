package fr.pcsoft.wdjava.trial;

/**
 * Verification de la version d'evaluation en echec (delai depasse, logo ou banniere absent ou
 * modifie) : arrete l'application.
 */
public class ProtectionException extends RuntimeException {
  /**
   * Unchecked, so it passes up through callers without being declared.
   */
  public ProtectionException() {
    super();
  }
}
