package fr.pcsoft.wdjava.core.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Table associant à chaque clé une liste de valeurs (ordre d'insertion des clés conservé).
 *
 * @param <K>
 *          type des clés
 * @param <V>
 *          type des valeurs
 */
public class MultiValueMap<K, V> implements Iterable<Map.Entry<K, List<V>>> {
  /**
   * LinkedHashMap keeps keys in first-insertion order; a null key is accepted.
   */
  private final Map<K, List<V>> map = new LinkedHashMap<K, List<V>>();

  /**
   * Ajoute la valeur à la fin de la liste de la clé.
   */
  public void add(K key, V value) {
    values(key).add(value);
  }

  /**
   * Ajoute les valeurs à la fin de la liste de la clé.
   */
  public void addAll(K key, Collection<? extends V> values) {
    // The key is created even when values is empty: containsKey then returns true and getFirst
    // null.
    values(key).addAll(values);
  }

  /**
   * Remplace les valeurs de la clé par la seule valeur donnée.
   */
  public void put(K key, V value) {
    // An existing key keeps its position, since LinkedHashMap.put does not reorder it.
    List<V> list = new ArrayList<V>();
    list.add(value);
    this.map.put(key, list);
  }

  /**
   * @return la liste (modifiable) des valeurs de la clé, null si la clé est absente.
   */
  public List<V> getAll(Object key) {
    // The returned list is the stored one, so changing it changes the map.
    return this.map.get(key);
  }

  /**
   * @return la première valeur de la clé, null s'il n'y en a pas.
   */
  public V getFirst(Object key) {
    List<V> list = this.map.get(key);
    return (list == null || list.isEmpty()) ? null : list.get(0);
  }

  /**
   * @return true si la clé a été ajoutée.
   */
  public boolean containsKey(Object key) {
    return this.map.containsKey(key);
  }

  /**
   * Retire la clé et toutes ses valeurs.
   *
   * @return les valeurs retirées, null si la clé était absente.
   */
  public List<V> remove(Object key) {
    return this.map.remove(key);
  }

  /**
   * @return un itérateur sur les entrées (clé, liste des valeurs).
   */
  @Override
  public Iterator<Map.Entry<K, List<V>>> iterator() {
    // Removing through this iterator removes the key and all its values.
    return this.map.entrySet().iterator();
  }

  private List<V> values(K key) {
    List<V> list = this.map.get(key);
    if (list == null) {
      list = new ArrayList<V>();
      this.map.put(key, list);
    }
    return list;
  }
}
