package fr.pcsoft.wdjava.core.cache;

/**
 * Cache de valeurs indexées par une clé.
 *
 * @param <C>
 *          type de la clé
 * @param <V>
 *          type de la valeur
 */
public interface Cache<C, V> {
  /**
   * Range la valeur sous la clé.
   *
   * @return la valeur précédente pour cette clé, null sinon.
   */
  V put(C key, V value);

  /**
   * @return la valeur rangée sous la clé, null si elle n'est pas (ou plus) en cache.
   */
  V get(C key);

  /**
   * Vide le cache.
   */
  void clear();

  /**
   * Retire la valeur rangée sous la clé.
   *
   * @return la valeur retirée, null sinon.
   */
  V remove(C key);
}
