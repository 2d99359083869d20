/*
 * Narrows DateTimeValue to xsd:time with the date part fixed at the epoch day, converting between
 * XSD text and the WL layout HHMMSSCC in hundredths.
 */
package fr.pcsoft.wdjava.ws.soap;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDHeure;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;

/**
 * Valeur xsd:time, écrite "HH:MM:SS.mmm". La partie date vaut le 1er janvier 1970.
 */
public class TimeValue extends DateTimeValue {

  @Override
  LocalDateTime parseText(String text) {
    // "HH:MM:SS[.fff][zone]" : la zone éventuelle est ignorée
    String t = text;
    // The search starts at index 8, past HH:MM:SS, so the time's own digits are never taken for a
    // zone; 12:30:45.5+02:00 is cut to 12:30:45.5.
    for (int i = 8; i < text.length(); i++) {
      char c = text.charAt(i);
      if (c == 'Z' || c == '+' || c == '-') {
        t = text.substring(0, i);
        break;
      }
    }
    return LocalDateTime.of(LocalDate.of(1970, 1, 1), LocalTime.parse(t));
  }

  @Override
  public void assignFrom(WDObjet ele) {
    // "HHMMSS[CC]" : heure WL
    String s = ele.getString();
    // Short WL strings are right-padded with zeros to eight digits, so 1230 becomes 12300000, that
    // is 12:30:00.00.
    while (s.length() < 8) {
      s = s + "0";
    }
    // The last two digits are hundredths, multiplied by 10,000,000 to give nanoseconds: 45 gives
    // 450,000,000.
    value = LocalDateTime.of(LocalDate.of(1970, 1, 1), LocalTime.of(Integer.parseInt(s.substring(0, 2)),
        Integer.parseInt(s.substring(2, 4)), Integer.parseInt(s.substring(4, 6)),
        Integer.parseInt(s.substring(6, 8)) * 10000000));
  }

  @Override
  public WDObjet toWDObjet() {
    WDHeure h = new WDHeure();
    if (value != null) {
      // Nanoseconds divided by 10,000,000 give back two hundredths digits, so finer precision from
      // parsed text is dropped.
      h.setValeur(new WDChaine(value.format(DateTimeFormatter.ofPattern("HHmmss"))
          + String.format("%02d", value.getNano() / 10000000)));
    }
    return h;
  }

  @Override
  public String toString() {
    return value != null ? value.format(DateTimeFormatter.ofPattern("HH:mm:ss.SSS")) : "";
  }
}
