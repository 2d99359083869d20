package fr.pcsoft.wdjava.core;

/**
 * Element d'une collection associative : sa cle.
 */
public interface KeyValueEntry<K, V> {

  /**
   * Only the key is exposed; V is not used by this interface.
   */
  K getKey();
}
