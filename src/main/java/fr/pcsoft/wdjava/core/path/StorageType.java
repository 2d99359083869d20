package fr.pcsoft.wdjava.core.path;

/**
 * Mode de stockage des éléments d'une source de données liée à un champ.
 */
public enum StorageType {
  /**
   * Tous les éléments sont chargés en mémoire.
   */
  MEMORY
}
