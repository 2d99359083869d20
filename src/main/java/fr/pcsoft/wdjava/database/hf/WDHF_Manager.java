package fr.pcsoft.wdjava.database.hf;

import android.database.SQLException;
import android.database.sqlite.SQLiteConstraintException;

import fr.pcsoft.wdjava.core.erreur.WDErreurManager;

/**
 * Etat d'erreur de la couche HF : le code de la derniere erreur HF (HErreur) ; son message est la
 * derniere erreur de {@link WDErreurManager} (HErreurInfo).
 */
public final class WDHF_Manager {
  /** La structure du fichier est differente de sa description dans l'analyse. */
  public static final int ERR_STRUCTURE = 70016;
  /** Le fichier n'existe pas. */
  public static final int ERR_FICHIER_INEXISTANT = 70018;
  /** Doublon sur une cle unique. */
  public static final int ERR_DOUBLON = 1;
  /** Autre erreur du moteur. */
  public static final int ERR_MOTEUR = 99;

  /**
   * Volatile so the code set by one thread is seen by HErreur on another; it is reset only by
   * resetErreur.
   */
  private static volatile int ms_nErreur = 0;

  private WDHF_Manager() {
  }

  /** Code de la derniere erreur HF (0 si la derniere fonction HF a reussi). */
  public static int getErreur() {
    return ms_nErreur;
  }

  public static void resetErreur() {
    ms_nErreur = 0;
  }

  /** Erreur HF fatale : leve une WDException. */
  static void erreurFatale(int code, String message) {
    // The code is stored before raising, so it is already set when the error leaves this method.
    ms_nErreur = code;
    WDErreurManager.raiseError(code, message);
  }

  /** Erreur HF non fatale : la fonction rend faux et le traitement continue. */
  static void erreurNonFatale(int code, String message) {
    ms_nErreur = code;
    WDErreurManager.reportError(message);
  }

  /** Code HF d'une erreur SQL du moteur. */
  static int getCode(SQLException e) {
    // Every SQLite constraint failure, not only a duplicate unique key, is reported as
    // ERR_DOUBLON.
    if (e instanceof SQLiteConstraintException) {
      return ERR_DOUBLON;
    }
    String message = e.getMessage();
    // Any other failure, including one with no message, is ERR_MOTEUR unless its message names a
    // missing table.
    return message != null && message.contains("no such table") ? ERR_FICHIER_INEXISTANT : ERR_MOTEUR;
  }
}
