/*
 * Holds the parts of one recurrence rule, taken from a RecurrenceBuilder, and writes them back as
 * RRULE text. The constructor copies each builder field into a final field, and only the
 * frequency, count, interval, BYDAY and BYMONTHDAY parts have getters. toString sends every part
 * through appendPart in a fixed order, from FREQ to BYSETPOS. appendPart drops any part that is
 * null or an empty list.
 */
package fr.pcsoft.wdjava.agenda;

import java.util.List;

/**
 * Règle de répétition (valeur de RRULE), construite par un {@link RecurrenceBuilder}.
 */
final class RecurrenceRule {
  private final Frequency frequency;
  private final DateValue until;
  private final Integer count;
  private final Integer interval;
  private final List<Integer> bySecond;
  private final List<Integer> byMinute;
  private final List<Integer> byHour;
  private final List<DayPosition> byDay;
  private final List<Integer> byMonthDay;
  private final List<Integer> byYearDay;
  private final List<Integer> byWeekNo;
  private final List<Integer> byMonth;
  private final List<Integer> bySetPos;

  RecurrenceRule(RecurrenceBuilder builder) {
    // The fields are assigned straight from the builder, so the rule holds the same list objects
    // the builder held when this ran.
    frequency = builder.frequency;
    until = builder.until;
    count = builder.count;
    interval = builder.interval;
    bySecond = builder.bySecond;
    byMinute = builder.byMinute;
    byHour = builder.byHour;
    // The builder keeps the day parts in byDayPositions, and here they become byDay.
    byDay = builder.byDayPositions;
    byMonthDay = builder.byMonthDay;
    byYearDay = builder.byYearDay;
    byWeekNo = builder.byWeekNo;
    byMonth = builder.byMonth;
    bySetPos = builder.bySetPos;
  }

  public Frequency getFrequency() {
    return frequency;
  }

  public Integer getCount() {
    return count;
  }

  public Integer getInterval() {
    return interval;
  }

  public List<DayPosition> getByDay() {
    return byDay;
  }

  public List<Integer> getByMonthDay() {
    return byMonthDay;
  }

  /**
   * Adds "name=value", with a ';' in front unless sb is still empty, so the first part written
   * never starts with a separator. A list becomes its elements' toString joined by commas: a
   * BYMONTHDAY list [1, 15] gives "BYMONTHDAY=1,15". Anything else is appended through its own
   * toString.
   */
  private static void appendPart(StringBuilder sb, String name, Object value) {
    if (value == null) {
      return;
    }
    if (value instanceof List) {
      List<?> list = (List<?>) value;
      if (list.isEmpty()) {
        return;
      }
      StringBuilder items = new StringBuilder();
      for (Object o : list) {
        if (items.length() > 0) {
          items.append(',');
        }
        items.append(o);
      }
      value = items;
    }
    if (sb.length() > 0) {
      sb.append(';');
    }
    sb.append(name).append('=').append(value);
  }

  /** @return le texte de la règle ("FREQ=WEEKLY;COUNT=4;BYDAY=MO,-1FR"). */
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    appendPart(sb, "FREQ", frequency);
    // UNTIL is formatted in the date's own time zone, and it is left out when no end date was set.
    appendPart(sb, "UNTIL", until != null ? until.format(until.getTimeZone(), false) : null);
    appendPart(sb, "COUNT", count);
    // An interval of 1 is dropped as well as a null one. An interval of 2 writes ";INTERVAL=2",
    // while 1 writes nothing.
    appendPart(sb, "INTERVAL", interval != null && interval != 1 ? interval : null);
    appendPart(sb, "BYSECOND", bySecond);
    appendPart(sb, "BYMINUTE", byMinute);
    appendPart(sb, "BYHOUR", byHour);
    appendPart(sb, "BYDAY", byDay);
    appendPart(sb, "BYMONTHDAY", byMonthDay);
    appendPart(sb, "BYYEARDAY", byYearDay);
    appendPart(sb, "BYWEEKNO", byWeekNo);
    appendPart(sb, "BYMONTH", byMonth);
    appendPart(sb, "BYSETPOS", bySetPos);
    return sb.toString();
  }
}
