package fr.pcsoft.wdjava.ui.navigation;

/**
 * Source interrogée par une {@link RepeatTask} : poll() à chaque passe, pollDelay millisecondes
 * entre deux passes.
 */
abstract class PollingSource {
  /** Délai (ms) avant la prochaine interrogation. */
  long pollDelay;

  /** Une interrogation de la source. */
  abstract void poll();
}
