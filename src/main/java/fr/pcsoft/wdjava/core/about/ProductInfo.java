package fr.pcsoft.wdjava.core.about;

import fr.pcsoft.wdjava.core.application.ApplicationManager;

/**
 * Informations sur le produit qui s'exécute (l'application).
 */
public final class ProductInfo {

  private ProductInfo() {
  }

  /**
   * @return le nom de l'application (libellé du manifeste, sinon nom du projet).
   */
  public static String getProductName() {
    // The name is read from the ApplicationManager instance on every call and is not stored here.
    return ApplicationManager.getInstance().getName();
  }
}
