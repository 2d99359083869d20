package fr.pcsoft.wdjava.core.poo.cursor;

import android.content.ContentProviderOperation;

import java.util.List;

/**
 * Source de données d'une CursorCollection (un ContentProvider) : les modifications des éléments
 * y sont mises en attente sous forme d'opérations, appliquées ensuite en un lot.
 */
public interface ContentDatabase {
  /**
   * Opérations en attente (liste modifiable).
   */
  List<ContentProviderOperation> getPendingOperations();
}
