/*
 * Holds a list of CursorElement objects loaded from an Android Cursor and exposes it as an
 * editable, indexable collection. The constructor asks the subclass for a cursor over the
 * database, turns each row into an element through createElement, and then closes the cursor.
 * Removing an element that came from a database row queues a delete operation on the database's
 * pending operations list. Clones inserted through insertElement have rowId -1 and queue nothing.
 * Walks over the collection use CursorCollectionParcours, which also checks the loop variable's
 * type.
 */
package fr.pcsoft.wdjava.core.poo.cursor;

import android.database.Cursor;

import fr.pcsoft.wdjava.core.CallbackSource;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.locale.StringResources;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.collection.BaseCollection;
import fr.pcsoft.wdjava.core.utils.InvalidIndexException;
import fr.pcsoft.wdjava.core.utils.ListUtils;
import fr.pcsoft.wdjava.core.utils.RandomUtils;
import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.database.utils.CursorUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public abstract class CursorCollection<T extends ContentDatabase, E extends CursorElement>
        extends BaseCollection {
    /**
     * Message formats for StringResources.getMainFormatted; judging by their use, 0 and 1 report
     * bad positions in removeElementAt, 2 bad indices in move or swap, and 3 takes the type name
     * for rejected operations.
     */
    private static final String[] strings;

    static {
        strings = new String[]{
                xorDecode(toKeyChars("")),
                xorDecode(toKeyChars("")),
                xorDecode(toKeyChars("")),
                xorDecode(toKeyChars(""))
        };
    }

    /**
     * Stays null until a cursor is loaded or the first insert, and release and removeAllElements
     * set it back to null; getNbElementTotal treats null as empty.
     */
    protected ArrayList<E> elements = null;
    /**
     * Receives the delete operations queued by removeElementAt and removeAllElements.
     */
    private T database = null;

    @Override
    public void moveElement(int from,
                            int to) {
        // Both positions go through ValueConverter.toIndex; an InvalidIndexException becomes a
        // runtime error that reports the element count and the rejected index.
        try {
            ListUtils.move(elements,
                    ValueConverter.toIndex(from),
                    ValueConverter.toIndex(to));
        } catch (InvalidIndexException e) {
            WDErreurManager.raiseError(StringResources.getMainFormatted(strings[2],
                    new String[]{
                            "",
                            String.valueOf(getNbElementTotal()),
                            String.valueOf(e.getIndex())
                    }));
        }
    }

    @Override
    public int invokeElement(int nidx,
                             WDObjet[] params) {
        // Always raises an error naming this collection's type; 0 is returned only if raiseError
        // returns.
        WDErreurManager.raiseError(StringResources.getMainFormatted(strings[3],
                new String[]{
                        getNomType()
                }));
        return 0;
    }

    @Override
    public int removeElementAt(WDObjet position) {
        // Positions are 1-based: position 1 removes index 0, and in a collection of 3 items
        // position 4 gives idx 3 and reaches the upper-bound error.
        int idx = position.getInt() - 1;
        long nb = getNbElementTotal();
        if (idx < 0)
            WDErreurManager.raiseError(StringResources.getMainFormatted(strings[1],
                    new String[]{

                    }));
        if (idx >= nb)
            WDErreurManager.raiseError(StringResources.getMainFormatted(strings[0],
                    new String[]{
                            String.valueOf(1 + idx),
                            String.valueOf(nb)
                    }));
        E element = elements.remove(idx);
        // Only an element with a non-negative rowId came from a database row, so only such
        // elements queue a delete; the operation is added to the pending list, not run here.
        if (null != element
                && element.getRowId() >= 0) {
            database.getPendingOperations().add(element.buildDelete().build());
        }
        return 1;
    }

    /**
     * Empties the list without releasing elements or queuing deletes, unlike release and
     * removeAllElements.
     */
    public void clearElements() {
        if (null != elements) {
            elements.clear();
        }
    }

    /**
     * Replaces the list with one sized to the cursor's row count; a null cursor leaves the current
     * list untouched.
     */
    private final void loadElements(Cursor cursor) {
        if (null != cursor) {
            try {
                elements = new ArrayList(cursor.getCount());
                // For an empty cursor isAfterLast is already true, so no element is created.
                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                    elements.add(createElement(cursor));
                }
            } finally {
                // The cursor is closed even if createElement throws.
                CursorUtils.close(cursor);
            }
        }
    }

    /**
     * Releases every element before dropping the list; no delete operations are queued.
     */
    @Override
    public void release() {
        if (null != elements) {
            for (E element : elements) {
                element.release();
            }
            elements.clear();
            elements = null;
        }
    }

    @Override
    public void insertElement(WDObjet value,
                              WDObjet position,
                              int i) {
        // checkType returns null for a value that is not of the element class, which sends control
        // to the type error below.
        CursorElement element = (CursorElement) value.checkType(getElementClass());
        if (null != element) {
            if (null == elements) {
                elements = new ArrayList();
            }
            // Positions are 1-based and clamped to 0..count: with 3 elements, position 10 inserts
            // at index 3 (the end), and position 0 or less inserts at index 0.
            int j = (int) Math.max(0L,
                    Math.min(position.getInt() - 1,
                            getNbElementTotal()));
            // If bit 1 of i is set, the given object itself is inserted; otherwise a clone is
            // inserted, and its rowId is reset to -1 so it counts as a new row.
            if (0 < (i & 1)) {
                elements.add(j,
                        (E) element);
            } else {
                elements.add(j,
                        (E) element.getClone());
            }
        } else {
            WDErreurManager.raiseError(StringResources.getMainFormatted(strings[3],
                    new String[]{
                            value.getNomType()
                    }));
        }
    }

    @Override
    public WDObjet appendElement(WDObjet wdObjet,
                                 int i) {
        // Position count + 1 clamps to the end of the list; the returned 0 does not carry the new
        // position.
        insertElement(wdObjet,
                new WDEntier4(getNbElementTotal() + 1),
                i);
        return new WDEntier4(0);
    }

    /**
     * Returns null, not an empty iterator, when no elements are loaded.
     */
    public final Iterator<E> iterator() {
        Iterator iterator = null;
        if (null != elements) {
            iterator = elements.iterator();
        }
        return iterator;
    }

    /**
     * buildCursor and createElement run from this constructor, before any subclass constructor
     * body, so they must not depend on subclass instance fields.
     */
    protected CursorCollection(T db) {
        database = db;
        loadElements(buildCursor(db));
    }

    @Override
    public void removeAllElements() {
        if (null != elements) {
            // Removing from the end avoids shifting the remaining ArrayList entries; each removed
            // database row queues a delete, as in removeElementAt.
            for (int i = elements.size() - 1; i >= 0; i--) {
                E element = elements.remove(i);
                if (null != element
                        && element.getRowId() >= 0) {
                    database.getPendingOperations().add(element.buildDelete().build());
                }
            }
            // Leaves elements null rather than empty, matching the state after release.
            elements = null;
        }
    }

    @Override
    public void shuffleElements() {
        Collections.shuffle(elements,
                RandomUtils.RANDOM);
    }

    @Override
    public WDObjet getElementByName(String identifiant,
                                    boolean casesens) {
        // The identifier is parsed as an index and looked up through get; casesens is not used.
        return get(ValueConverter.parseIndex(identifiant));
    }

    @Override
    public void reverseElements() {
        Collections.reverse(elements);
    }

    @Override
    public WDObjet getElementByIndice(long i) {
        // Indices are 0-based here, unlike the 1-based positions of insertElement and
        // removeElementAt; an index out of range, or an unloaded list, gives null.
        return (i >= 0 && i < getNbElementTotal()) ? elements.get((int) i) : null;
    }

    @Override
    public void swapElements(int i,
                             int j) {
        try {
            ListUtils.swap(elements,
                    ValueConverter.toIndex(i),
                    ValueConverter.toIndex(j));
        } catch (InvalidIndexException e) {
            WDErreurManager.raiseError(StringResources.getMainFormatted(strings[2],
                    new String[]{
                            "",
                            String.valueOf(getNbElementTotal()),
                            String.valueOf(e.getIndex())
                    }));
        }
    }

    @Override
    public abstract Class<E> getElementClass();

    @Override
    public boolean isIndexable() {
        return true;
    }

    @Override
    public long getNbElementTotal() {
        return (elements != null) ? elements.size() : 0;
    }

    @Override
    public int invokeElementWithCallback(CallbackSource callbackSource,
                                         int index,
                                         int mode,
                                         WDObjet[] params) {
        WDErreurManager.raiseError(StringResources.getMainFormatted(strings[3],
                new String[]{
                        getNomType()
                }));
        return 0;
    }

    /**
     * Leaves the loaded elements in place.
     */
    @Override
    public void razVariable() {}

    @Override
    public void setElementCallback(int index,
                                   CallbackSource callbackSource) {
        WDErreurManager.raiseError(StringResources.getMainFormatted(strings[3],
                new String[]{
                        getNomType()
                }));
    }

    @Override
    public IWDParcours createParcours(WDObjet variable,
                                      WDObjet variable2,
                                      WDObjet variable3,
                                      WDObjet variable4,
                                      boolean option1,
                                      boolean option2) {
        // The collection is passed both as owner, for the element-type check, and as the
        // IWDCollection the walk reads; variable4 is not forwarded.
        return new CursorCollectionParcours(this,
                this,
                variable,
                variable2,
                variable3,
                option1,
                option2);
    }

    // Decodes a string masked with a five-character XOR key
    private static String xorDecode(char[] keyChars) {
        @SuppressWarnings("null")
        int length = keyChars.length;
        // Uses the same repeating five-mask XOR scheme as the other classes, with this class's own
        // mask values.
        for (int i = 0; length > i; i++) {
            @SuppressWarnings("null")
            char c = keyChars[i];
            switch (i % 5) {
                case 0:
                    keyChars[i] = (char) (c ^ 0x12);
                    break;
                case 1:
                    keyChars[i] = (char) (c ^ 0x30);
                    break;
                case 2:
                    keyChars[i] = (char) (c ^ 0x61);
                    break;
                case 3:
                    keyChars[i] = (char) (c ^ 0x70);
                    break;
                default:
                    keyChars[i] = (char) (c ^ 0x77);
                    break;
            }
        }
        String string = new String(keyChars);
        return string.intern();
    }

    private static char[] toKeyChars(String string) {
        char[] cs = string.toCharArray();
        if (cs.length < 2)
            cs[0] ^= 0x77;
        return cs;
    }

    /**
     * Called once, from the constructor; a null result leaves the collection empty.
     */
    protected abstract Cursor buildCursor(T db);

    /**
     * Called once for each row while the cursor is positioned on it; the collection closes the
     * cursor afterwards.
     */
    protected abstract E createElement(Cursor cursor);
}
