package fr.pcsoft.wdjava.agenda;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date-heure d'un agenda. Une date-heure "flottante" (sans fuseau : "20240105T090000") est une
 * heure d'horloge, gardée comme un instant du fuseau du système ; une date-heure UTC
 * ("20240105T080000Z") est un instant.
 */
final class DateValue {
  private static final TimeZone UTC = TimeZone.getTimeZone("UTC");

  private final Date date;
  /** Fuseau de la valeur, null pour une date-heure flottante. */
  private final TimeZone timeZone;

  /** Date-heure flottante de cet instant (heure d'horloge du fuseau du système). */
  DateValue(Date date) {
    this(date, (TimeZone) null);
  }

  private DateValue(Date date, TimeZone timeZone) {
    this.date = date;
    this.timeZone = timeZone;
  }

  /** Copie dans un autre fuseau (null : flottante). */
  DateValue(DateValue other, TimeZone timeZone) {
    this(other.date, timeZone);
  }

  /** @return le fuseau de la valeur, null pour une date-heure flottante. */
  public TimeZone getTimeZone() {
    return timeZone;
  }

  private static SimpleDateFormat formatter(String pattern, TimeZone tz) {
    SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.ROOT);
    // Strict parsing rejects "20241301" instead of rolling it into the next year.
    f.setLenient(false);
    // A null zone means the system zone, which is how floating values are read and written.
    f.setTimeZone(tz != null ? tz : TimeZone.getDefault());
    return f;
  }

  /**
   * Lit une date ("20240105"), une date-heure flottante ("20240105T090000") ou UTC (suffixe Z).
   *
   * @return la valeur, null si le texte n'est pas une date.
   */
  public static DateValue parse(String text) {
    String s = text.trim();
    try {
      // An 8-character text is a date alone, read as midnight of the system zone and kept
      // floating.
      if (s.length() == 8) {
        return new DateValue(formatter("yyyyMMdd", null).parse(s));
      }
      // The Z is removed before parsing, the clock time is read in UTC, and the value keeps UTC as
      // its zone.
      if (s.endsWith("Z") || s.endsWith("z")) {
        return new DateValue(formatter("yyyyMMdd'T'HHmmss", UTC).parse(s.substring(0, s.length() - 1)), UTC);
      }
      // Any other text is a floating date-time, read in the system zone.
      return new DateValue(formatter("yyyyMMdd'T'HHmmss", null).parse(s));
    } catch (ParseException e) {
      return null;
    }
  }

  /**
   * Texte iCalendar de la valeur : en UTC (suffixe Z) si utc est vrai ou si le fuseau est UTC,
   * sinon heure d'horloge dans le fuseau donné (celui du système si null).
   */
  public String format(TimeZone tz, boolean utc) {
    // The check needs both a zero offset and the ID "UTC". A zone such as "GMT" is written as
    // clock time without Z.
    if (utc || (tz != null && tz.getRawOffset() == 0 && tz.getID().equals(UTC.getID()))) {
      return formatter("yyyyMMdd'T'HHmmss", UTC).format(date) + 'Z';
    }
    // A floating value always uses the system zone and ignores tz. A zoned value uses tz:
    // 20240105T080000Z written with tz Europe/Paris gives "20240105T090000".
    return formatter("yyyyMMdd'T'HHmmss", timeZone == null ? null : tz).format(date);
  }

  /**
   * @return la valeur au format DateHeure WL (AAAAMMJJHHMMSSmmm) : l'heure d'horloge pour une
   *         date-heure flottante, sinon l'heure de l'instant dans le fuseau donné.
   */
  public String toString(TimeZone tz) {
    // For example, 5 January 2024 at 09:00 gives "20240105090000000".
    return formatter("yyyyMMddHHmmssSSS", timeZone == null ? null : tz).format(date);
  }

  @Override
  public String toString() {
    // The value is written in its own zone, so a UTC value ends in Z and a floating one is written
    // in the system zone.
    return format(timeZone, false);
  }
}
