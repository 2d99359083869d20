package fr.pcsoft.wdjava.core.application;

/**
 * Ecouteur des evenements de l'application, enregistre par
 * {@link ApplicationManager#addListener(ApplicationListener)}.
 */
public abstract class ApplicationListener {

  /**
   * Appele une fois quand l'application se termine (liberation des ressources du module).
   */
  public void onApplicationEnd() {
  }
}
