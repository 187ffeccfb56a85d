/*
 * Entry-set view over a CompactImmutableMap whose entries sit in a backing array, with the size
 * supplied separately. Iteration and array copying both go through one list view that is built on
 * first use and cached in the inherited cachedList field, while membership is answered by the map
 * itself.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

public final class CompactMapEntrySet extends CompactImmutableSet {
    public final transient CompactImmutableMap map;
    public final transient Object[] entries;
    public final transient int size;

    public CompactMapEntrySet(CompactImmutableMap map, Object[] entries, int size) {
        this.map = map;
        this.entries = entries;
        this.size = size;
    }

    @Override
    public final int size() {
        return this.size;
    }

    @Override
    public final int copyIntoArray(Object[] objArr) {
        CompactImmutableList list = this.cachedList;
        if (list == null) {
            list = new EntrySetListView(this);
            this.cachedList = list;
        }
        return list.copyIntoArray(objArr);
    }

    @Override
    public final boolean contains(Object o) {
        // Matches only when the map's value for the entry's key equals the entry's value, so a
        // non-entry object or an entry with a null value is never contained.
        if (o instanceof Map.Entry) {
            Map.Entry e = (Map.Entry) o;
            Object key = e.getKey();
            Object value = e.getValue();
            return value != null && value.equals(this.map.get(key));
        }
        return false;
    }

    @Override
    public final Iterator iterator() {
        CompactImmutableList list = this.cachedList;
        if (list == null) {
            list = new EntrySetListView(this);
            this.cachedList = list;
        }
        return list.listIterator(0);
    }
}
