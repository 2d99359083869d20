package fr.pcsoft.wdjava.core.erreur;

/**
 * Erreur WL non fatale : signalée par {@link WDErreurManager#reportError(String...)}, le code
 * appelant continue et la lit ensuite (ErreurInfo, couche HF).
 */
public final class WDErreurNonFatale {
  /**
   * The fields are final and report() creates a new instance for each error, so a reference a
   * caller keeps is not changed by later errors.
   */
  private final String message;
  private final int code;

  /**
   * Constructeur.
   *
   * @param sMessage
   *          le message de l'erreur
   * @param iCode
   *          le code de l'erreur
   */
  public WDErreurNonFatale(String sMessage, int iCode) {
    this.message = sMessage;
    this.code = iCode;
  }

  /**
   * @return le message de l'erreur.
   */
  public String getMessage() {
    return this.message;
  }

  /**
   * @return le code de l'erreur.
   */
  public int getCode() {
    return this.code;
  }
}
