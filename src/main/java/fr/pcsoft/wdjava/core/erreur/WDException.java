package fr.pcsoft.wdjava.core.erreur;

/**
 * Erreur WL fatale : levée par {@link WDErreurManager#raiseError(String...)} et rattrapée par le
 * code de l'application autour du code qui déclenche des erreurs 4GL.
 */
public class WDException extends RuntimeException {
  /**
   * Code de l'erreur.
   */
  private final int code;

  /**
   * Constructeur.
   *
   * @param sMessage
   *          le message de l'erreur
   * @param iCode
   *          le code de l'erreur
   */
  public WDException(String sMessage, int iCode) {
    // A null message becomes "", so getMessage() on this type never returns null.
    super(sMessage == null ? "" : sMessage);
    this.code = iCode;
  }

  /**
   * @return le code de l'erreur.
   */
  public int getCode() {
    return this.code;
  }

  /**
   * Fin du traitement de l'exception : les informations de la dernière erreur sont effacées.
   */
  public static void reset() {
    // This clears the global state for all threads, including a pending non-fatal error.
    WDErreurManager.reset();
  }
}
