/*
 * Keeps a bounded map of non-null keys to values and drops the least recently used entries once
 * their summed size, as measured by sizeOf, exceeds the limit given to the constructor. put adds
 * the new entry's size to a running total and subtracts the size of any value it replaced. It then
 * calls evictExcess, which removes entries from the front of the access-ordered map until the
 * total fits. Map changes and the running total are updated under the instance lock. The
 * entryRemoved hook runs outside that lock for values replaced by put, removed by remove or
 * evicted one at a time.
 */
package fr.pcsoft.wdjava.core.cache;

import fr.pcsoft.wdjava.core.debug.DebugLog;

import java.util.LinkedHashMap;
import java.util.Map;

public class LruCache<C, V> implements Cache<C, V> {

    private final LinkedHashMap<C, V> map;
    /**
     * Sum of sizeOf over the entries currently held; evictExcess compares it with maxSize.
     */
    private int currentSize = 0;
    private int maxSize = 0;

    @Override
    public V put(C key, V value) {
        // A null key or value is reported through DebugLog and then ignored, returning null
        // without touching the map.
        boolean invalid = (key == null) || (value == null);
        DebugLog.assertFalse(invalid, messages[2]);
        if (!invalid) {
            V pred = null;
            synchronized(this) {
                // The new size is added before the put so that a replaced value's size can be
                // subtracted afterwards. With the default size of 1, replacing a key adds 1 and
                // subtracts 1, leaving the total unchanged.
                this.currentSize += Math.abs(sizeOf(key, value));
                pred = this.map.put(key, value);
                if (pred != null) {
                    this.currentSize -= Math.abs(sizeOf(key, pred));
                }
            }
            // The hook is called after the lock is released, so subclass code in entryRemoved does
            // not run while holding the cache lock.
            if (pred != null) {
                entryRemoved(pred);
            }
            // Eviction runs after every accepted put, including one that only replaced a value.
            evictExcess();
            return pred;
        }
        return null;
    }

    /**
     * maxSize is measured in the units returned by sizeOf; with the default sizeOf it is a count
     * of entries.
     */
    public LruCache(int maxSize) {
        DebugLog.checkMinimum(maxSize, 0L, messages[0]);
        this.maxSize = maxSize;
        // Access-ordered map: the first entry is the least recently used one
        this.map = new LinkedHashMap(0, 0.75F, true);
    }

    /**
     * Size charged for one entry. Subclasses override it to weigh entries, and it must give the
     * same result when an entry is added and when it leaves, or currentSize drifts.
     */
    protected int sizeOf(C key, V value) {
        return 1;
    }

    /**
     * Hook that receives each value leaving through replacement, remove or eviction; it does
     * nothing by default.
     */
    protected void entryRemoved(V value) {
    }

    @Override
    public V get(C key) {
        // A null key returns null. A hit also moves the entry to the most recently used end,
        // because the map is access-ordered.
        if (key == null) {
            return null;
        }
        synchronized(this) {
            return this.map.get(key);
        }
    }

    /**
     * Each pass takes the lock only to pick and remove one eldest entry, then calls entryRemoved
     * outside it. Example: with maxSize 2 and default sizes, a third put raises currentSize to 3.
     * One pass evicts the least recently used entry, bringing the total to 2, and the next pass
     * stops.
     */
    private void evictExcess() {
        while (true) {
            boolean invalid = false;
            V value;
            synchronized(this) {
                // A negative total, or a nonzero total with an empty map, means the bookkeeping is
                // inconsistent. The cache is then reset to empty without calling entryRemoved.
                invalid = (this.currentSize < 0) || ((this.map.isEmpty()) && (this.currentSize != 0));
                DebugLog.assertFalse(invalid, messages[1]);
                if (invalid) {
                    this.currentSize = 0;
                    this.map.clear();
                    break;
                }
                // The isEmpty test ends the loop when nothing is left to evict, even if the total
                // is still above the limit.
                if ((this.currentSize <= this.maxSize) || (this.map.isEmpty())) {
                    break;
                }
                // In an access-ordered LinkedHashMap the first entry in iteration order is the
                // least recently accessed one.
                Map.Entry<C, V> eldest = this.map.entrySet().iterator().next();
                C key = eldest.getKey();
                value = eldest.getValue();
                this.map.remove(key);
                this.currentSize -= sizeOf(key, value);
            }
            entryRemoved(value);
        }
    }

    @Override
    public void clear() {
        // Unlike the other mutators, clear neither takes the lock nor calls entryRemoved for the
        // dropped values.
        LinkedHashMap<C, V> current = this.map;
        if (current != null) {
            current.clear();
        }
        this.currentSize = 0;
    }

    @Override
    public V remove(C key) {
        V pred = null;
        if (key == null) {
            return null;
        }
        synchronized(this) {
            pred = this.map.remove(key);
            if (pred != null) {
                // The size is subtracted only when a value was actually present under the key.
                this.currentSize -= sizeOf(key, pred);
            }
        }
        if (pred != null) {
            entryRemoved(pred);
        }
        return pred;
    }

    /**
     * Assertion texts: index 0 for the constructor check, 1 for inconsistent size bookkeeping, 2
     * for a null key or value in put.
     */
    private static final String[] messages = {decode(toChars("")),
            decode(toChars("")),
            decode(toChars(""))};

    /**
     * Each char is XORed with a mask that cycles through five characters by position, and the
     * result is interned.
     */
    private static String decode(char[] chars) {
        int i = 0;
        int length = chars.length;
        while (length > i) {
            char c = chars[i];
            int slot = i % 5;
            char mask = (slot == 0) ? 'O' : (slot == 1) ? 'R' : (slot == 2) ? 'W' : (slot == 3) ? 'P' : 'a';
            chars[i] = (char) (c ^ mask);
            i++;
        }
        return new String(chars).intern();
    }

    /**
     * Arrays shorter than two chars get their first char XORed with 0x61 before decode runs.
     */
    private static char[] toChars(String value) {
        char[] chars = value.toCharArray();
        if (chars.length < 2) {
            chars[0] = (char) (chars[0] ^ 0x61);
        }
        return chars;
    }
}
