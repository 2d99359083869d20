package fr.pcsoft.wdjava.core.erreur;

import fr.pcsoft.wdjava.core.errors.BaseException;

/**
 * Gestion des erreurs WL.
 * <ul>
 * <li>{@link #raiseError} : erreur fatale, lève une {@link WDException} ;</li>
 * <li>{@link #reportError} : erreur non fatale, le traitement continue ;</li>
 * <li>{@link #handleException} : une exception Java est signalée comme erreur non fatale.</li>
 * </ul>
 * La dernière erreur (texte et code) est conservée pour ErreurInfo/ExceptionInfo et la couche HF,
 * jusqu'au prochain {@link #reset()}.
 */
public final class WDErreurManager {
  /**
   * These fields are shared by all threads and guarded by the class lock. The last fatal or
   * non-fatal error overwrites them.
   */
  private static String lastMessage = "";
  private static int lastCode = 0;
  private static WDErreurNonFatale nonFatalError = null;

  private WDErreurManager() {
  }

  /**
   * Déclenche une erreur fatale.
   *
   * @param lines
   *          les lignes du message (message principal puis détails)
   * @throws WDException
   *           toujours
   */
  public static void raiseError(String... lines) {
    raiseError(0, lines);
  }

  /**
   * Déclenche une erreur fatale avec un code.
   *
   * @param code
   *          le code de l'erreur
   * @param lines
   *          les lignes du message (message principal puis détails)
   * @throws WDException
   *           toujours
   */
  public static void raiseError(int code, String... lines) {
    String message = join(lines);
    // The message and code are stored before the throw so ErreurInfo can read them. nonFatalError
    // is left as is, so a pending non-fatal error survives a fatal one.
    synchronized (WDErreurManager.class) {
      lastMessage = message;
      lastCode = code;
    }
    throw new WDException(message, code);
  }

  /**
   * Signale une erreur non fatale : elle est mémorisée et le traitement continue.
   *
   * @param lines
   *          les lignes du message (message principal puis détails)
   */
  public static void reportError(String... lines) {
    report(join(lines), 0);
  }

  /**
   * Traite une exception Java survenue dans le code : une {@link WDException} est propagée telle
   * quelle, toute autre exception est signalée comme erreur non fatale (avec son code si elle en a).
   *
   * @param e
   *          l'exception
   */
  public static void handleException(Throwable e) {
    if (e instanceof WDException) {
      // A WDException is rethrown unchanged, and its message and code are not stored again.
      throw (WDException) e;
    }
    String message = e.getMessage();
    if (message == null) {
      // When the exception has no message, toString() is used, which at least names its class.
      message = e.toString();
    }
    int code = 0;
    if (e instanceof BaseException) {
      BaseException be = (BaseException) e;
      code = be.getErrorCode();
      if (be.getDetail().length() > 0) {
        message = message + "\n" + be.getDetail();
      }
    }
    report(message, code);
  }

  /**
   * @return le message de la dernière erreur ("" si aucune).
   */
  public static synchronized String getLastErrorMessage() {
    return lastMessage;
  }

  /**
   * @return le code de la dernière erreur (0 si aucune).
   */
  public static synchronized int getLastErrorCode() {
    return lastCode;
  }

  /**
   * @return la dernière erreur non fatale signalée et non encore effacée, null sinon.
   */
  public static synchronized WDErreurNonFatale getNonFatalError() {
    return nonFatalError;
  }

  /**
   * Efface la dernière erreur.
   */
  public static synchronized void reset() {
    lastMessage = "";
    lastCode = 0;
    nonFatalError = null;
  }

  /**
   * The three fields change together under one lock, so a single read of the message or the code
   * always belongs to the same error.
   */
  private static synchronized void report(String message, int code) {
    lastMessage = message;
    lastCode = code;
    nonFatalError = new WDErreurNonFatale(message, code);
  }

  private static String join(String[] lines) {
    if (lines == null) {
      return "";
    }
    StringBuilder sb = new StringBuilder();
    for (String line : lines) {
      // Null and empty lines are skipped: ("A", "", null, "B") gives "A\nB". No lines at all gives
      // "".
      if (line == null || line.length() == 0) {
        continue;
      }
      if (sb.length() > 0) {
        sb.append('\n');
      }
      sb.append(line);
    }
    return sb.toString();
  }
}
