package fr.pcsoft.wdjava.core.application;

/**
 * Plateforme d'execution du runtime.
 */
public enum Platform {
  /**
   * name() and valueOf() use these constant names, so renaming one changes their text.
   */
  ANDROID,
  JAVA
}
