/*
 * Narrows DateTimeValue to xsd:date: the time part is midnight, and the WL value is a WDDate.
 */
package fr.pcsoft.wdjava.ws.soap;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDDate;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/**
 * Valeur xsd:date, écrite "AAAA-MM-JJ".
 */
public class DateValue extends DateTimeValue {

  @Override
  LocalDateTime parseText(String text) {
    // Only the first ten characters, the yyyy-MM-dd part, are parsed, so a trailing time or zone
    // is dropped; shorter malformed text makes LocalDate.parse throw.
    return LocalDate.parse(text.length() > 10 ? text.substring(0, 10) : text).atStartOfDay();
  }

  @Override
  public WDObjet toWDObjet() {
    WDDate d = new WDDate();
    if (value != null) {
      // BASIC_ISO_DATE writes yyyyMMdd with no offset, since the value has no zone.
      d.setValeur(new WDChaine(value.format(DateTimeFormatter.BASIC_ISO_DATE)));
    }
    return d;
  }

  @Override
  public String toString() {
    return value != null ? value.toLocalDate().toString() : "";
  }
}
