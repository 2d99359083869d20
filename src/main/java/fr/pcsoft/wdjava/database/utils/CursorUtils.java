package fr.pcsoft.wdjava.database.utils;

import android.database.Cursor;

/**
 * Utilitaires de curseurs Android.
 */
public final class CursorUtils {

  private CursorUtils() {
  }

  /**
   * Ferme le curseur s'il est ouvert ; null est accepté.
   */
  public static void close(Cursor cursor) {
    // Accepts null and an already closed cursor, so it can be called more than once.
    if (cursor != null && !cursor.isClosed()) {
      cursor.close();
    }
  }

  /**
   * Valeur entière de la colonne de ce nom dans la ligne courante, ou -1 si la colonne n'existe
   * pas ou est NULL.
   */
  public static long getLong(Cursor cursor, String column) {
    // getColumnIndex returns -1 for an unknown column name.
    int i = cursor.getColumnIndex(column);
    // A stored -1 cannot be told apart from a missing or NULL column.
    if (i < 0 || cursor.isNull(i)) {
      return -1;
    }
    return cursor.getLong(i);
  }

  /**
   * Valeur texte de la colonne de ce nom dans la ligne courante, ou null si la colonne n'existe
   * pas ou est NULL.
   */
  public static String getString(Cursor cursor, String column) {
    int i = cursor.getColumnIndex(column);
    if (i < 0 || cursor.isNull(i)) {
      return null;
    }
    return cursor.getString(i);
  }

  /**
   * Vrai si la colonne de ce nom vaut un entier non nul dans la ligne courante.
   */
  public static boolean getBoolean(Cursor cursor, String column) {
    int i = cursor.getColumnIndex(column);
    // A missing or NULL column gives false. Any non-zero value, e.g. 2, gives true.
    return i >= 0 && !cursor.isNull(i) && cursor.getInt(i) != 0;
  }
}
