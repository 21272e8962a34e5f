// Stand-in for SnappyDB's com.snappydb.KeyIterator (library not served): the store's keys, read in batches.
package com.snappydb;

import java.util.ArrayList;
import java.util.List;

public class KeyIterator {
    private final List<String> keys;

    KeyIterator(List<String> keys) {
        this.keys = keys;
    }

    public Iterable<String[]> byBatch(int size) {
        List<String[]> batches = new ArrayList<>();
        for (int i = 0; i < keys.size(); i += size) {
            batches.add(keys.subList(i, Math.min(i + size, keys.size())).toArray(new String[0]));
        }
        return batches;
    }

    /**
     * Empty here; SnappyDB's frees its iterator.
     */
    public void close() {
    }
}
