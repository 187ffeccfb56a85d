/*
 * List multimap holding a key-to-list table and a stored pair count; this constructor leaves it
 * empty, with ImmutableMap.EMPTY and a count of 0. clear, put and remove all throw
 * UnsupportedOperationException. The entries and values views are built on their first call and
 * cached in inherited fields.
 */
package unnamed;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;

public abstract class ImmutableMultimap extends AbstractMultimap implements ListMultimap, Serializable {
    public final transient ImmutableMapBase table;
    public final transient int count;

    public ImmutableMultimap() {
        super();
        this.table = ImmutableMap.EMPTY;
        this.count = 0;
    }

    @Override
    public final Collection entries() {
        Collection entries = this.entries;
        if (entries == null) {
            entries = createEntries();
            this.entries = entries;
        }
        return (ImmutableCollection) entries;
    }

    @Override
    public final boolean containsValue(Object value) {
        // A null value short-circuits to false, so the inherited search never gets a null to look
        // for.
        return value != null && super.containsValue(value);
    }

    @Override
    public final void clear() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final Iterator entryIterator() {
        return new EntryIterator(this);
    }

    @Override
    public final Iterator valueIterator() {
        return new ValueIterator(this);
    }

    public final Collection createEntries() {
        return new EntryCollection(this);
    }

    public final Collection createValues() {
        return new ValuesCollection(this);
    }

    @Override
    public final ImmutableListBase2 get(Object key) {
        ImmutableListBase2 values = (ImmutableListBase2) this.table.get(key);
        // Lookups never return null: for an absent key, get returns the shared
        // ArrayBackedImmutableList.EMPTY.
        if (values == null) {
            IndexedListIterator emptyIterator = ImmutableListBase2.EMPTY_ITERATOR;
            values = ArrayBackedImmutableList.EMPTY;
        }

        return values;
    }

    @Override
    public final boolean put(Object key, Object value) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean remove(Object key, Object value) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final int size() {
        // size reports the stored count rather than counting the table.
        return this.count;
    }

    @Override
    public final Collection values() {
        // The first call builds a ValuesCollection over this multimap and stores it, so later
        // calls return the same object.
        Collection values = this.values;
        if (values == null) {
            values = createValues();
            this.values = values;
        }
        return (ImmutableCollection) values;
    }
}
