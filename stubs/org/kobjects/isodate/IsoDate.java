/*
 * Stand-in (stubs/): the SOAP library that the runtime's web-service files import
 * (org.ksoap2, org.kobjects.isodate) is served by no registry; this small replacement,
 * written from its callers, builds SOAP envelopes, posts them over HTTP and reads the replies.
 */
package org.kobjects.isodate;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoField;
import java.time.temporal.TemporalAccessor;
import java.util.Date;

/**
 * Lecture des dates ISO 8601 (formes lexicales XSD), sur java.time.
 */
public final class IsoDate {

  public static final int DATE = 1;
  public static final int TIME = 2;
  public static final int DATE_TIME = 3;

  private IsoDate() {
  }

  /**
   * Lit une date, une heure ou une date-heure ISO 8601. Sans fuseau, l'heure est locale. Pour
   * {@link #DATE_TIME}, une date seule est acceptée (minuit).
   *
   * @throws java.time.format.DateTimeParseException si le texte n'est pas une forme ISO 8601
   */
  public static Date stringToDate(String text, int type) {
    String s = text.trim();
    ZoneId zone = ZoneId.systemDefault();
    LocalDateTime local;
    if (type == TIME) {
      TemporalAccessor t = DateTimeFormatter.ISO_TIME.parse(s);
      local = LocalDateTime.of(LocalDate.of(1970, 1, 1), LocalTime.from(t));
      if (t.isSupported(ChronoField.OFFSET_SECONDS)) {
        zone = ZoneOffset.ofTotalSeconds(t.get(ChronoField.OFFSET_SECONDS));
      }
    } else if (type == DATE || s.indexOf('T') < 0) {
      TemporalAccessor t = DateTimeFormatter.ISO_DATE.parse(s);
      local = LocalDate.from(t).atStartOfDay();
      if (t.isSupported(ChronoField.OFFSET_SECONDS)) {
        zone = ZoneOffset.ofTotalSeconds(t.get(ChronoField.OFFSET_SECONDS));
      }
    } else {
      TemporalAccessor t = DateTimeFormatter.ISO_DATE_TIME.parse(s);
      if (t.isSupported(ChronoField.OFFSET_SECONDS)) {
        return Date.from(OffsetDateTime.from(t).toInstant());
      }
      local = LocalDateTime.from(t);
    }
    return Date.from(local.atZone(zone).toInstant());
  }
}
