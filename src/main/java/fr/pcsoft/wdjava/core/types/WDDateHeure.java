/*
 * Holds a WL date-time as a LocalDateTime and exchanges it with other WL values as a 17-digit
 * string through the shared FORMAT, so getString and setValeur read and write the same layout. The
 * setters and addHours replace the immutable value with a changed copy.
 */
package fr.pcsoft.wdjava.core.types;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Date-heure WL, sous la forme "AAAAMMJJHHMMSSmmm". Une nouvelle date-heure vaut l'instant courant.
 */
public class WDDateHeure extends WDTypeBase {
  private static final DateTimeFormatter FORMAT = DateTimeFormatter.ofPattern("yyyyMMddHHmmssSSS");

  private LocalDateTime valeur;

  public WDDateHeure() {
    valeur = LocalDateTime.now();
  }

  @Override
  public String getString() {
    return valeur.format(FORMAT);
  }

  @Override
  public int getHashCode() {
    return valeur.hashCode();
  }

  /**
   * Une chaîne "AAAAMMJJ[HHMMSS[mmm]]" (les parties absentes valent 0).
   */
  @Override
  public void setValeur(WDObjet o) {
    StringBuilder s = new StringBuilder(o.getString());
    // A shorter string is padded with zeros: an 8-digit date gains nine zeros and means midnight.
    // A longer string is cut to 17 characters, and parse throws DateTimeParseException on
    // non-digits or out-of-range fields.
    while (s.length() < 17) {
      s.append('0');
    }
    valeur = LocalDateTime.parse(s.substring(0, 17), FORMAT);
  }

  public void setMinute(int minute) {
    valeur = valeur.withMinute(minute);
  }

  public void setSeconde(int seconde) {
    valeur = valeur.withSecond(seconde);
  }

  public void setMilliSeconde(int ms) {
    // Milliseconds become nanoseconds, so 250 gives 250000000. withNano throws outside 0 to
    // 999999999, so ms must be 0 to 999.
    valeur = valeur.withNano(ms * 1000000);
  }

  public void addHours(int heures) {
    // Hours roll over into the following day or month: 23h plus 2 gives 1h the next day.
    valeur = valeur.plusHours(heures);
  }

  /**
   * @return l'instant en millisecondes depuis le 1/1/1970 (fuseau du système).
   */
  public long toMillis() {
    // The same value gives different milliseconds under different system time zones.
    return valeur.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
  }

  @Override
  public void razVariable() {
    valeur = LocalDateTime.now();
  }

  @Override
  public String getNomType() {
    return "DateHeure";
  }

  @Override
  public int getTypeVar() {
    return 26;
  }
}
