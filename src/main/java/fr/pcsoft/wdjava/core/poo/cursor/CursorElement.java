/*
 * Base for objects mirrored from a content database row. rowId holds the row identifier read from
 * the cursor, or -1 for an object that has no row. Subclasses build the ContentProviderOperation
 * builders for inserting, updating and deleting their row. CursorCollection queues the built
 * delete when an element that has a row is removed. Clones and reset objects lose their row
 * identity, so they are treated as new.
 */
package fr.pcsoft.wdjava.core.poo.cursor;

import android.content.ContentProviderOperation;
import android.database.Cursor;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.locale.StringResources;
import fr.pcsoft.wdjava.core.poo.PooObject;
import fr.pcsoft.wdjava.database.utils.CursorUtils;

public abstract class CursorElement<T extends ContentDatabase>
        extends PooObject {
    /**
     * The first format is passed to CursorUtils.getLong to read the row identifier; the second is
     * used for the error that getValeur raises.
     */
    private static final String[] strings;

    static {
        strings = new String[]{
                xorDecode(toKeyChars("")),
                xorDecode(toKeyChars(""))
        };
    }

    /**
     * -1 marks an element with no database row; removal queues a delete only for values of 0 or
     * more.
     */
    protected long rowId = -1;
    /**
     * The cursor constructor does not set this flag; it stays false until refreshInDatabase or a
     * subclass sets it.
     */
    protected boolean inDatabase = false;

    public final void reset() {
        rowId = -1;
        inDatabase = false;
    }

    /**
     * Derives the flag from rowId alone; the element argument plays no part.
     */
    protected void refreshInDatabase(CursorElement element) {
        inDatabase = rowId >= 0;
    }

    @Override
    public WDObjet getClone() {
        CursorElement clone = (CursorElement) super.getClone();
        // The copy must not share the original's row; otherwise removing both would queue two
        // deletes for the same row.
        clone.rowId = -1;
        clone.inDatabase = false;
        return clone;
    }

    public abstract ContentProviderOperation.Builder buildInsert();

    public abstract ContentProviderOperation.Builder buildUpdate(long l);

    /**
     * CursorCollection builds and queues this operation when an element with a non-negative rowId
     * is removed.
     */
    public abstract ContentProviderOperation.Builder buildDelete();

    /**
     * Reads the row identifier from the cursor's current row; inDatabase stays false.
     */
    public CursorElement(Cursor cursor) {
        rowId = CursorUtils.getLong(cursor,
                strings[0]);
    }

    public CursorElement() {}

    @Override
    public boolean isEvaluable() {
        return false;
    }

    public final boolean isInDatabase() {
        return inDatabase;
    }

    public final long getRowId() {
        return rowId;
    }

    @Override
    public WDObjet getValeur() {
        // Reading the element as a value always raises an error naming its type; null is returned
        // only if raiseError returns.
        WDErreurManager.raiseError(StringResources.getMainFormatted(strings[1],
                new String[]{
                        getNomType()
                }));
        return null;
    }

    @Override
    public void razVariable() {
        // Resetting the variable drops only the row identity; this method touches no other field.
        reset();
    }

    // Decodes a string masked with a five-character XOR key
    private static String xorDecode(char[] keyChars) {
        @SuppressWarnings("null")
        int length = keyChars.length;
        // Uses the same five-mask XOR scheme as the other classes, with this class's own masks.
        for (int i = 0; length > i; i++) {
            @SuppressWarnings("null")
            char c = keyChars[i];
            switch (i % 5) {
                case 0:
                    keyChars[i] = (char) (c ^ 0xf);
                    break;
                case 1:
                    keyChars[i] = (char) (c ^ 0x54);
                    break;
                case 2:
                    keyChars[i] = (char) (c ^ 0x7b);
                    break;
                case 3:
                    keyChars[i] = (char) (c ^ 0x49);
                    break;
                default:
                    keyChars[i] = (char) (c ^ 0x2d);
                    break;
            }
        }
        String string = new String(keyChars);
        return string.intern();
    }

    private static char[] toKeyChars(String string) {
        char[] cs = string.toCharArray();
        if (cs.length < 2)
            cs[0] ^= 0x2d;
        return cs;
    }
}
