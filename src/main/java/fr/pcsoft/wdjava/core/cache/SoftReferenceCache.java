/*
 * Maps non-null keys to values held through soft references, so the garbage collector may reclaim
 * a cached value under memory pressure while its key stays in the map. There is no size limit or
 * eviction; a reclaimed value reads back as null from get, put and remove. Lookups and updates
 * synchronize on the instance.
 */
package fr.pcsoft.wdjava.core.cache;

import fr.pcsoft.wdjava.core.debug.DebugLog;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class SoftReferenceCache<C, V> implements Cache<C, V> {

    /**
     * Entries whose referent has been cleared stay in the map until they are replaced, removed or
     * cleared.
     */
    private final HashMap<C, SoftReference<V>> entries = new HashMap();

    @Override
    public V put(C key, V value) {
        // A null key or value is reported through DebugLog and ignored, returning null.
        boolean invalid = (key == null) || (value == null);
        DebugLog.assertFalse(invalid, assertMessage);
        if (!invalid) {
            V pred = null;
            synchronized(this) {
                // containsKey guards the lookup so that get() is never called on a missing
                // reference. The returned previous value is null both when the key was absent and
                // when its value had been reclaimed.
                if (this.entries.containsKey(key)) {
                    pred = this.entries.get(key).get();
                }
                this.entries.put(key, new SoftReference(value));
                return (V)pred;
            }
        }
        return null;
    }

    @Override
    public V get(C key) {
        if (key == null) {
            return null;
        }
        synchronized(this) {
            // Returns null both for an absent key and for a value the collector has reclaimed.
            if (this.entries.containsKey(key)) {
                return this.entries.get(key).get();
            }
        }
        return null;
    }

    @Override
    public void clear() {
        // clear is not synchronized, unlike the other methods.
        HashMap<C, SoftReference<V>> current = this.entries;
        if (current != null) {
            current.clear();
        }
    }

    @Override
    public V remove(C key) {
        V pred = null;
        if (key == null) {
            return null;
        }
        synchronized(this) {
            if (this.entries.containsKey(key)) {
                // Removing the entry drops its reference; the value returned may already be null.
                pred = this.entries.remove(key).get();
            }
            return pred;
        }
    }

    private static final String assertMessage = decode(toChars(""));

    /**
     * Each char is XORed with a five-character mask chosen by position, and the result is
     * interned.
     */
    private static String decode(char[] chars) {
        int i = 0;
        int length = chars.length;
        while (length > i) {
            char c = chars[i];
            int slot = i % 5;
            char mask = (slot == 0) ? '\\' : (slot == 1) ? '\t' : (slot == 2) ? 'T' : (slot == 3) ? '\033' : ']';
            chars[i] = (char) (c ^ mask);
            i++;
        }
        return new String(chars).intern();
    }

    /**
     * Arrays shorter than two chars get their first char XORed with 0x5D before decode runs.
     */
    private static char[] toChars(String value) {
        char[] chars = value.toCharArray();
        if (chars.length < 2) {
            chars[0] = (char) (chars[0] ^ 0x5D);
        }
        return chars;
    }
}
