package fr.pcsoft.wdjava.core.utils;

import fr.pcsoft.wdjava.core.ValueConverter;

import java.util.Collections;
import java.util.List;

/**
 * Déplacements d'éléments dans une liste (indices Java, à partir de 0).
 */
public final class ListUtils {

  private ListUtils() {
  }

  /**
   * Déplace l'élément d'indice from pour qu'il se trouve à l'indice to ; les éléments entre les
   * deux sont décalés d'une place.
   *
   * @throws InvalidIndexException si l'un des indices est hors de la liste
   */
  public static <T> void move(List<T> list, int from, int to) throws InvalidIndexException {
    // Both indices are checked before any change, so a bad index leaves the list untouched.
    checkIndex(list, from);
    checkIndex(list, to);
    if (from != to) {
      // Works in both directions. Example: [a, b, c] with move(0, 2) removes a, then inserts it at
      // 2, giving [b, c, a].
      list.add(to, list.remove(from));
    }
  }

  /**
   * Échange les éléments d'indices i et j.
   *
   * @throws InvalidIndexException si l'un des indices est hors de la liste
   */
  public static <T> void swap(List<T> list, int i, int j) throws InvalidIndexException {
    checkIndex(list, i);
    checkIndex(list, j);
    Collections.swap(list, i, j);
  }

  private static void checkIndex(List<?> list, int index) throws InvalidIndexException {
    // A null list counts as empty, so every index is rejected; the exception gets the index passed
    // through ValueConverter.toUserIndex.
    int size = list != null ? list.size() : 0;
    if (index < 0 || index >= size) {
      throw new InvalidIndexException(ValueConverter.toUserIndex(index));
    }
  }
}
