/*
 * Holds an xsd:dateTime as a LocalDateTime, filled from a Date, from ISO 8601 text or from a WL
 * value. It is returned either as a WDDateHeure or as XSD text with milliseconds. DateValue and
 * TimeValue reuse the same field and override parseText, toWDObjet and toString.
 */
package fr.pcsoft.wdjava.ws.soap;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDDateHeure;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Date;

/**
 * Valeur xsd:dateTime. Lue depuis une {@link Date} (marshal) ou depuis le texte ISO 8601 ; écrite
 * "AAAA-MM-JJTHH:MM:SS.mmm".
 */
public class DateTimeValue extends WsValue {

  /**
   * Compact WL layout of year, month, day, hour, minute, second and milliseconds with no
   * separators, used both to read and to write WDDateHeure strings.
   */
  private static final DateTimeFormatter WL = DateTimeFormatter.ofPattern("yyyyMMddHHmmssSSS");

  /** La valeur, null si vide. */
  LocalDateTime value = null;

  @Override
  public boolean parse(Object value) {
    super.parse(value);
    if (value instanceof Date) {
      // A Date is an instant, so it is placed in the device's default time zone.
      this.value = LocalDateTime.ofInstant(((Date) value).toInstant(), ZoneId.systemDefault());
    } else if (value == null || value.toString().isEmpty()) {
      // Null or empty text leaves the value empty, and toString then writes an empty string.
      this.value = null;
    } else {
      this.value = parseText(value.toString());
    }
    return true;
  }

  /**
   * Lit la forme lexicale XSD du type.
   */
  LocalDateTime parseText(String text) {
    // IsoDate turns the text into a Date, which is then converted in the default zone like the
    // Date branch.
    return LocalDateTime.ofInstant(org.kobjects.isodate.IsoDate.stringToDate(text,
        org.kobjects.isodate.IsoDate.DATE_TIME).toInstant(), ZoneId.systemDefault());
  }

  @Override
  public void assignFrom(WDObjet ele) {
    super.assignFrom(ele);
    WDDateHeure dh = new WDDateHeure();
    dh.setValeur(new WDChaine(ele.getString()));
    // LocalDateTime.parse throws DateTimeParseException if the WDDateHeure text does not follow
    // the WL pattern.
    value = LocalDateTime.parse(dh.getString(), WL);
  }

  @Override
  public void reset() {
    value = null;
  }

  @Override
  public Object getValue() {
    return value;
  }

  @Override
  public Class getValueClass() {
    return getClass();
  }

  @Override
  public WDObjet toWDObjet() {
    WDDateHeure dh = new WDDateHeure();
    if (value != null) {
      dh.setValeur(new WDChaine(value.format(WL)));
    }
    // An empty value yields a WDDateHeure that was never assigned.
    return dh;
  }

  @Override
  public String toString() {
    return value != null ? value.format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS")) : "";
  }

  @Override
  public void clear() {
    value = null;
  }
}
