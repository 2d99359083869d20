package fr.pcsoft.wdjava.core.application;

/**
 * Familles de parametres de l'application lus par {@link ParametresApplication}.
 */
public enum TypeParametre {
  /**
   * ParametresApplication reads every key from the same manifest meta-data, whatever family is
   * given.
   */
  BUILD
}
