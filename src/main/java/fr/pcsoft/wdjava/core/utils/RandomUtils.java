package fr.pcsoft.wdjava.core.utils;

import java.util.Random;

/**
 * Générateur aléatoire partagé par le moteur d'exécution.
 */
public final class RandomUtils {
  /**
   * java.util.Random is thread-safe, so this one instance can be shared between threads.
   */
  public static final Random RANDOM = new Random();

  private RandomUtils() {
  }
}
