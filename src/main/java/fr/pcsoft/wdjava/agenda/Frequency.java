package fr.pcsoft.wdjava.agenda;

/**
 * Fréquence d'une règle de répétition (FREQ).
 */
enum Frequency {
  /**
   * Constant names are the FREQ texts themselves: the converter matches and writes them with
   * name().
   */
  SECONDLY,
  MINUTELY,
  HOURLY,
  DAILY,
  WEEKLY,
  MONTHLY,
  YEARLY
}
