package fr.pcsoft.wdjava.database.hf.engine;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import android.database.sqlite.SQLiteDatabase;

/**
 * STAND-IN for the native HF engine, which can't be had (it is a native library that is not part of
 * this project). This small Java replacement keeps each HF data file as one table of an Android
 * SQLite database ({@link android.database.sqlite}): the HF files of a folder live in the database
 * {@link #NOM_BASE_HF} of that folder, and an SQLite connection uses its own database file. Reads,
 * searches, adds and updates are real SQL on that database, values passed as parameters.
 * <p>
 * What it does not do: read or write the native engine's own file format (.fic/.ndx/.mmo), client/server
 * access, locks, transactions, logs.
 */
public final class HFEngine {
  /** Database that holds the HF files of a folder, one table per file. */
  public static final String NOM_BASE_HF = "hf_fichiers.db";

  /** Item types the engine knows (the types of the analysis). */
  public static final int TYPE_IDAUTO = 1;
  public static final int TYPE_TEXTE = 2;
  public static final int TYPE_ENTIER = 3;
  public static final int TYPE_BOOLEEN = 4;
  public static final int TYPE_REEL = 5;

  /** Key kinds of an item. */
  public static final int CLE_AUCUNE = 0;
  public static final int CLE_UNIQUE = 1;
  public static final int CLE_DOUBLONS = 2;

  private static final Map<String, HFBase> ms_bases = new HashMap<String, HFBase>();

  private HFEngine() {
  }

  /**
   * Database of the HF files of a folder (created when missing).
   */
  public static HFBase getBaseHF(File repertoire) {
    return getBase(new File(repertoire, NOM_BASE_HF));
  }

  /**
   * SQLite database of this file (created when missing), opened once and shared.
   */
  public static synchronized HFBase getBase(File fichier) {
    String cle = fichier.getAbsolutePath();
    HFBase base = ms_bases.get(cle);
    if (base == null || !base.isOuverte()) {
      File parent = fichier.getParentFile();
      if (parent != null && !parent.exists()) {
        parent.mkdirs();
      }
      base = new HFBase(SQLiteDatabase.openOrCreateDatabase(fichier, null));
      ms_bases.put(cle, base);
    }
    return base;
  }
}
