/*
 * Opens the device calendar's insert screen, pre-filled from a WDRendezVous, as a ResultTask.
 * execute copies the title, start and end times, location, note and a comma-separated attendee
 * list into an Intent. It starts that Intent with request code 4106 and then registers a
 * CalendarResultReceiver tied to this task and a fresh request ID. The receiver reports back
 * through deliverResult, which stores the outcome with setResult.
 */
package fr.pcsoft.wdjava.rdv;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.CalendarContract;

import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.core.utils.ResultTask;
import fr.pcsoft.wdjava.core.utils.StringUtils;

class CalendarInsertLauncher extends ResultTask {
    /**
     * Intent action and extra keys, used by index.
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
            decode(toChars("")),
            decode(toChars(""))
    };

    final WDRendezVous rendezVous;

    final Activity activiteEnCours;

    CalendarInsertLauncher(WDRendezVous event, Activity activity) {
        super();
        this.rendezVous = event;
        this.activiteEnCours = activity;
    }

    @Override
    protected void execute() {
        Intent intent = new Intent(sa[6]);
        intent.setData(CalendarContract.Events.CONTENT_URI);
        // The title is sent only when non-null. All record-based extras are skipped together when
        // eventRecord is null.
        if (this.rendezVous.title != null) {
            intent.putExtra(sa[3], this.rendezVous.title);
        }

        if (null != this.rendezVous.eventRecord) {
            // Start and end go out as epoch milliseconds through toMillis.
            intent.putExtra(sa[7], CalendarEventRecord.getStartDate(this.rendezVous.eventRecord).toMillis())
                    .putExtra(sa[5], CalendarEventRecord.getEndDate(this.rendezVous.eventRecord).toMillis())
                    .putExtra(sa[8], CalendarEventRecord.getLocation(this.rendezVous.eventRecord))
                    .putExtra(sa[2], CalendarEventRecord.getNote(this.rendezVous.eventRecord));
        }

        // Each ContentValues row built for event ID -1 contributes at most one value: key 4, or
        // key 1 when that is empty. Non-empty values are joined with commas, e.g. "a@x", "" then
        // "b@y" from the fallback give "a@x,b@y".
        if (!StringUtils.isEmpty(this.rendezVous.attendees)) {
            ContentValues[] vals = WDRendezVous.buildContentValues(this.rendezVous, -1L);
            StringBuilder emails = new StringBuilder();
            if (vals != null && vals.length > 0) {
                for (int i = 0; i < vals.length; i++) {
                    String role = vals[i].getAsString(sa[4]);
                    if (StringUtils.isEmpty(role)) {
                        role = vals[i].getAsString(sa[1]);
                    }

                    if (!StringUtils.isEmpty(role)) {
                        emails.append(emails.length() > 0 ? "," : "").append(role);
                    }
                }
            }
            // The extra is omitted when no row gave a value.
            if (emails.length() > 0) {
                intent.putExtra(sa[9], emails.toString());
            }
        }

        // The receiver is created with this task and the new ID before the activity starts, and is
        // registered right after it.
        long id = WDRendezVous.newRequestId();
        CalendarResultReceiver receiver = new CalendarResultReceiver(this, id);
        this.activiteEnCours.startActivityForResult(intent, 4106);
        // Mended: without RECEIVER_NOT_EXPORTED, registering for a non-system action throws a
        // SecurityException with targetSdk 34; ApplicationManager adds the flag where it exists.
        ApplicationManager.getInstance().registerReceiver(receiver, new IntentFilter(sa[0]), false);
    }

    /**
     * Static entry point that lets the receiver hand its result to the launcher.
     */
    static void deliverResult(CalendarInsertLauncher launcher, Object result) {
        launcher.setResult(result);
    }

    // XOR-decodes an obfuscated string.
    private static String decode(char[] chars) {
        // Same scheme as the other decode methods, but with five different keys cycled by position
        // i % 5.
        for (int i = 0, len = chars.length; i < len; i++) {
            char key;
            switch (i % 5) {
                case 0:
                    key = 1;
                    break;
                case 1:
                    key = 'q';
                    break;
                case 2:
                    key = 'r';
                    break;
                case 3:
                    key = 'E';
                    break;
                default:
                    key = 'Q';
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    private static char[] toChars(String text) {
        char[] arr = text.toCharArray();
        if (2 > arr.length) {
            arr[0] = (char) (arr[0] ^ 81);
        }
        return arr;
    }
}
