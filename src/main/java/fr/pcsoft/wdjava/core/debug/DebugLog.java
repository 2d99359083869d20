package fr.pcsoft.wdjava.core.debug;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Traces et assertions de débogage du framework.
 * <p>
 * Une assertion non vérifiée n'interrompt pas le traitement : elle est tracée (niveau SEVERE) et
 * le code appelant continue.
 */
public final class DebugLog {
  private static final Logger LOGGER = Logger.getLogger(DebugLog.class.getName());

  private DebugLog() {
  }

  /**
   * Trace le message si la condition est fausse.
   */
  public static void assertTrue(boolean condition, String message) {
    if (!condition) {
      fail(message);
    }
  }

  /**
   * Trace le message si la condition est vraie.
   */
  public static void assertFalse(boolean condition, String message) {
    if (condition) {
      fail(message);
    }
  }

  /**
   * Trace le message si les deux valeurs diffèrent.
   */
  public static void assertEquals(long value, long expected, String message) {
    if (value != expected) {
      // The two values are appended to the message, for example "taille (3 != 4)".
      fail(message + " (" + value + " != " + expected + ")");
    }
  }

  /**
   * Trace le message si les deux valeurs sont égales.
   */
  public static void assertNotEquals(long value, long unexpected, String message) {
    if (value == unexpected) {
      fail(message + " (" + value + ")");
    }
  }

  /**
   * Trace le message si la valeur est inférieure au minimum.
   */
  public static void checkMinimum(long value, long minimum, String message) {
    if (value < minimum) {
      // A value equal to the minimum passes.
      fail(message + " (" + value + " < " + minimum + ")");
    }
  }

  /**
   * Trace le message si l'objet n'est pas une instance de la classe.
   */
  public static void assertInstanceOf(Object object, Class<?> expectedClass, String message) {
    if (!expectedClass.isInstance(object)) {
      // A null object always fails, because isInstance(null) is false; the trace then shows
      // "null".
      fail(message + " (" + (object == null ? "null" : object.getClass().getName()) + ")");
    }
  }

  /**
   * Trace le message si l'objet est null.
   */
  public static void assertNotNull(Object object, String message) {
    if (object == null) {
      fail(message);
    }
  }

  /**
   * Trace le message si l'objet n'est pas null.
   */
  public static void assertNull(Object object, String message) {
    if (object != null) {
      fail(message);
    }
  }

  /**
   * Trace le message si les deux références diffèrent.
   */
  public static void assertSame(Object object, Object expected, String message) {
    // References are compared, not equals(), so two equal but distinct objects fail.
    if (object != expected) {
      fail(message);
    }
  }

  /**
   * Trace un échec d'assertion (cas qui ne devrait pas se produire).
   */
  public static void fail(String message) {
    // The AssertionError is never thrown; it only carries a stack trace into the log, so the
    // caller continues.
    LOGGER.log(Level.SEVERE, message, new AssertionError(message));
  }

  /**
   * Trace un message de débogage (traces demandées par le code, visibles dans le journal).
   */
  public static void debug(String message) {
    LOGGER.info(message);
  }

  /**
   * Trace un avertissement.
   */
  public static void logWarning(String message) {
    LOGGER.warning(message);
  }

  /**
   * Trace une erreur.
   */
  public static void logError(String message) {
    LOGGER.severe(message);
  }

  /**
   * Trace une erreur et l'exception qui l'a causée.
   */
  public static void logError(String message, Throwable e) {
    LOGGER.log(Level.SEVERE, message, e);
  }

  /**
   * Trace une exception.
   */
  public static void logError(Throwable e) {
    LOGGER.log(Level.SEVERE, e.getMessage(), e);
  }
}
