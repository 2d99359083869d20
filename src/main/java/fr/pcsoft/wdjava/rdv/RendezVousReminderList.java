/*
 * Collection of WDRappelRDV reminders belonging to a WDRendezVous, backed by
 * CalendarContract.Reminders. buildCursor queries the reminder rows for the parent's event ID, and
 * createElement turns each row into a WDRappelRDV. getClone copies the collection onto a new
 * parent, and createEmptyElement supplies a blank reminder.
 */
package fr.pcsoft.wdjava.rdv;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.CalendarContract;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.core.poo.cursor.CursorCollection;

import java.util.ArrayList;

public class RendezVousReminderList extends CursorCollection<WDRendezVous, WDRappelRDV> {
    /**
     * Reminder column names and the selection clause, used by index in buildCursor.
     */
    private static final String[] sa = new String[]{
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars(""))
    };

    public RendezVousReminderList(WDRendezVous parent) {
        super(parent);
    }

    @Override
    protected WDRappelRDV createElement(Cursor cursor) {
        return new WDRappelRDV(cursor);
    }

    @Override
    public Class<WDRappelRDV> getElementClass() {
        return WDRappelRDV.class;
    }

    @Override
    public int getTypeElement() {
        return 111;
    }

    /**
     * A null element list stays null in the copy; otherwise the copy gets a new list holding each
     * element's getClone result, in the same order.
     */
    public RendezVousReminderList getClone(WDRendezVous parent) {
        RendezVousReminderList copy = new RendezVousReminderList(parent);
        if (this.elements != null) {
            copy.elements = new ArrayList<>(this.elements.size());
            for (WDRappelRDV item : this.elements) {
                copy.elements.add((WDRappelRDV) item.getClone());
            }
        }
        return copy;
    }

    @Override
    protected Cursor buildCursor(WDRendezVous context) {
        Cursor cursor = null;
        // An event ID of 0 or below returns a null cursor without querying the provider.
        long eventId = context.getEventId();
        if (0L < eventId) {
            ContentResolver cr = ApplicationManager.getInstance().getContentResolver();
            // The projection is entries 3, 0 and 2 in that order; entry 1 is the selection, with
            // the event ID as its only argument. A null sort order leaves ordering to the
            // provider.
            cursor = cr.query(CalendarContract.Reminders.CONTENT_URI, new String[]{
                    sa[3],
                    sa[0],
                    sa[2]
            }, sa[1], new String[]{String.valueOf(eventId)}, null);
        }
        return cursor;
    }

    @Override
    public WDObjet createEmptyElement() {
        // A reminder made with the no-argument constructor, not read from any cursor.
        return new WDRappelRDV();
    }

    // XOR-decodes an obfuscated string.
    private static String decode(char[] chars) {
        // The five keys cycle by position i % 5, so the same scheme with other keys restores each
        // entry; intern() shares equal results.
        for (int i = 0, len = chars.length; i < len; i++) {
            char key;
            switch (i % 5) {
                case 0:
                    key = (char) (127);
                    break;
                case 1:
                    key = (char) 87;
                    break;
                case 2:
                    key = (char) 50;
                    break;
                case 3:
                    key = (char) 115;
                    break;
                default:
                    key = (char) 120;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    private static char[] toChars(String text) {
        char[] arr = text.toCharArray();
        if (2 > arr.length) {
            arr[0] = (char) (arr[0] ^ 120);
        }
        return arr;
    }
}
