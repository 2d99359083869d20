package fr.pcsoft.wdjava.core.utils;

import fr.pcsoft.wdjava.core.ValueConverter;

import java.util.Date;
import java.util.TimeZone;

/**
 * Utilitaires de dates et de fuseaux horaires.
 */
public final class DateUtils {

  private DateUtils() {
  }

  /**
   * @return l'instant courant au format DateHeure WL (AAAAMMJJHHMMSSmmm), fuseau du système.
   */
  public static String getCurrentDateTime() {
    return ValueConverter.fromDate(new Date(), null);
  }

  /**
   * Fuseau horaire d'un identifiant ("Europe/Paris", "GMT+01:00"...) ; le fuseau du système pour un
   * identifiant vide (GMT pour un identifiant inconnu, comme TimeZone).
   */
  public static TimeZone getTimeZone(String id) {
    if (StringUtils.isEmpty(id)) {
      // Null or empty gives the system zone.
      return TimeZone.getDefault();
    }
    // Surrounding spaces are trimmed. An unknown id gives GMT rather than an error.
    return TimeZone.getTimeZone(id.trim());
  }
}
