/*
 * Holds one calendar event's title, location, note, time zone ID, all-day flag and start and end
 * dates. A record is built either with defaults (start at the current whole hour, end one hour
 * later) or from the current row of a Cursor, where null text columns become "" and a null zone
 * becomes the device default. Other classes in the package read and write every field through
 * static accessors that take the record as their first argument. duplicate gives a shallow copy,
 * and release clears the strings.
 */
package fr.pcsoft.wdjava.rdv;

import android.database.Cursor;

import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.allocation.Allocator;
import fr.pcsoft.wdjava.core.types.WDDateHeure;
import fr.pcsoft.wdjava.core.utils.DateUtils;
import fr.pcsoft.wdjava.database.utils.CursorUtils;

import java.util.Date;
import java.util.TimeZone;

class CalendarEventRecord implements Cloneable {
    /**
     * Cursor column names, looked up by index; useUtcTime picks between entries 0/6 and 2/8 for
     * the timestamps.
     */
    private static final String[] sa = new String[]{
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars(""))
    };

    private String title = "";
    private String location = "";
    private WDDateHeure startDate = null;
    private WDDateHeure endDate = null;
    private String timeZoneId = "";
    private String note = "";
    private boolean allDay = false;

    /**
     * Default record: e.g. a current time of 14:37:12.500 gives a start of 14:00:00.000 and an end
     * of 15:00:00.000.
     */
    private CalendarEventRecord() {
        this.startDate = (WDDateHeure) Allocator.create(26, DateUtils.getCurrentDateTime());
        this.startDate.setMinute(0);
        this.startDate.setSeconde(0);
        this.startDate.setMilliSeconde(0);

        // The end is taken from a clone of the start before adding the hour.
        this.endDate = (WDDateHeure) startDate.getClone();
        this.endDate.addHours(1);
        // New events take the device's default zone ID.
        this.timeZoneId = TimeZone.getDefault().getID();
    }

    /**
     * After this constructor, title, location and note are non-null even when their columns hold
     * null.
     */
    private CalendarEventRecord(Cursor cursor, boolean useUtcTime) {
        this.title = CursorUtils.getString(cursor, sa[1]);
        if (null == title) {
            title = "";
        }
        this.location = CursorUtils.getString(cursor, sa[5]);
        if (null == location) {
            location = "";
        }
        this.timeZoneId = CursorUtils.getString(cursor, sa[7]);
        if (null == timeZoneId) {
            timeZoneId = TimeZone.getDefault().getID();
        }

        // This one zone converts both timestamps below; java.util.TimeZone returns GMT for an ID
        // it does not recognise.
        TimeZone tz = TimeZone.getTimeZone(timeZoneId);

        this.note = CursorUtils.getString(cursor, sa[3]);
        if (null == note) {
            note = "";
        }
        this.allDay = CursorUtils.getBoolean(cursor, sa[4]);

        // The column is read as milliseconds since the epoch: entry 2 when useUtcTime is true,
        // entry 0 otherwise; the end uses 8 or 6 the same way.
        long beginMs = CursorUtils.getLong(cursor, useUtcTime ? sa[2] : sa[0]);
        this.startDate = (WDDateHeure) Allocator.create(26, ValueConverter.fromDate(new Date(beginMs), tz));

        long endMs = CursorUtils.getLong(cursor, useUtcTime ? sa[8] : sa[6]);
        this.endDate = (WDDateHeure) Allocator.create(26, ValueConverter.fromDate(new Date(endMs), tz));
    }

    /**
     * The notifier argument is not used; the call only delegates to the default constructor.
     */
    CalendarEventRecord(DateChangeNotifier marker) {
        this();
    }

    /**
     * The notifier argument is not used; reading is done by the cursor constructor.
     */
    CalendarEventRecord(Cursor cursor, boolean useUtcTime, DateChangeNotifier marker) {
        this(cursor, useUtcTime);
    }

    /**
     * Only the four strings are cleared; dates and the all-day flag stay, and the string getters
     * return null afterwards.
     */
    public void release() {
        this.title = null;
        this.location = null;
        this.note = null;
        this.timeZoneId = null;
    }

    /**
     * Object.clone copies field references, so the copy and the original share the same
     * WDDateHeure objects, and changing a date through one shows in the other. Because the class
     * implements Cloneable, the null branch is not reached.
     */
    public CalendarEventRecord duplicate() {
        try {
            return (CalendarEventRecord) super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    /**
     * The setters below store the value as given (null included, with no replacement by defaults)
     * and return it.
     */
    static WDDateHeure getStartDate(CalendarEventRecord record) {
        return record.startDate;
    }

    static WDDateHeure setStartDate(CalendarEventRecord record, WDDateHeure startDate) {
        record.startDate = startDate;
        return startDate;
    }

    static WDDateHeure getEndDate(CalendarEventRecord record) {
        return record.endDate;
    }

    static WDDateHeure setEndDate(CalendarEventRecord record, WDDateHeure endDate) {
        record.endDate = endDate;
        return endDate;
    }

    static boolean isAllDay(CalendarEventRecord record) {
        return record.allDay;
    }

    static boolean setAllDay(CalendarEventRecord record, boolean allDay) {
        record.allDay = allDay;
        return allDay;
    }

    static String getTimeZoneId(CalendarEventRecord record) {
        return record.timeZoneId;
    }

    static String setTimeZoneId(CalendarEventRecord record, String timeZoneId) {
        record.timeZoneId = timeZoneId;
        return timeZoneId;
    }

    static String getTitle(CalendarEventRecord record) {
        return record.title;
    }

    static String setTitle(CalendarEventRecord record, String title) {
        record.title = title;
        return title;
    }

    static String getLocation(CalendarEventRecord record) {
        return record.location;
    }

    static String setLocation(CalendarEventRecord record, String location) {
        record.location = location;
        return location;
    }

    static String getNote(CalendarEventRecord record) {
        return record.note;
    }

    static String setNote(CalendarEventRecord record, String note) {
        record.note = note;
        return note;
    }

    // XOR-decodes an obfuscated string.
    private static String decode(char[] chars) {
        // The key cycles through five values by position i % 5. XOR with the same key restores the
        // input, and intern() lets equal results share one String instance.
        for (int i = 0, len = chars.length; i < len; i++) {
            char key;
            switch (i % 5) {
                case 0:
                    key = (char) 37;
                    break;
                case 1:
                    key = (char) 105;
                    break;
                case 2:
                    key = (char) 21;
                    break;
                case 3:
                    key = 56;
                    break;
                default:
                    key = 14;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    private static char[] toChars(String text) {
        char[] arr = text.toCharArray();
        if (2 > arr.length) {
            arr[0] = (char) (arr[0] ^ 14);
        }
        return arr;
    }
}
