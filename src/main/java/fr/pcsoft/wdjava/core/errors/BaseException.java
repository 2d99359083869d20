package fr.pcsoft.wdjava.core.errors;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Exception de base.
 */
public abstract class BaseException extends Exception {
  /**
   * Constructeur.
   *
   * @param sMessage
   *          Message de descriptif de l'erreur
   * @param sDetail
   *          Message détaillant l'erreur
   */
  public BaseException(String sMessage, String sDetail) {
    super(sMessage);
    this.detail = sDetail;
  }

  /**
   * Constructeur.
   *
   * @param sMessage
   *          Message de descriptif de l'erreur (null est remplacé par une chaîne vide)
   */
  public BaseException(String sMessage) {
    super(sMessage == null ? "" : sMessage);
  }

  @Override
  public String toString() {
    return getMessage();
  }

  /**
   * @return Le détail de l'exception, ou une chaîne vide.
   */
  public String getDetail() {
    return (this.detail != null ? this.detail : "");
  }

  /**
   * @return Le niveau de l'exception (par défaut 0).
   */
  public int getLevel() {
    return 0;
  }

  /**
   * @return Par défaut False.
   */
  public boolean isFatal() {
    return false;
  }

  /**
   * @return Par défaut une chaîne vide.
   */
  public String getHint() {
    return "";
  }

  /**
   * @return Par défaut 0.
   */
  public double getRatio() {
    return 0.0;
  }

  /**
   * @return Par défaut une chaîne vide.
   */
  public String getSubject() {
    return "";
  }

  /**
   * @return Le code erreur de l'exception (par défaut 0).
   */
  public int getErrorCode() {
    return 0;
  }

  /**
   * @return Par défaut null.
   */
  public WDObjet getObject() {
    return null;
  }

  /**
   * @return Par défaut 0.
   */
  public long getTimestamp() {
    return 0;
  }

  /**
   * @return Par défaut False.
   */
  public boolean isRecoverable() {
    return false;
  }

  //------------------------------------------------------------------------------------------------//
  /**
   * détail de l'erreur
   */
  private String detail = null;

}
