/*
 * Keeps a multimap as a map from each key to that key's own collection, with totalSize holding the
 * count of all values so size needs no walk over the map. get wraps a key's list, or a fresh empty
 * list for an absent key, in a list view that also holds this owner and the key. put creates a
 * key's collection when its first value arrives. The entries, values and asMap views are built on
 * first request and cached in inherited fields. clear empties every collection before dropping the
 * keys.
 */
package unnamed;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.RandomAccess;
import java.util.Set;

public abstract class CollectionOwner extends AbstractMultimap implements ListMultimap, Serializable {

    /**
     * Sum of the sizes of all collections in backingMap. put adds one for each accepted value,
     * clear sets it to zero, and size returns it as is.
     */
    public transient int totalSize;
    public final transient Map backingMap;

    @Override
    public final List get(Object key) {
        Collection collection = (Collection) this.backingMap.get(key);
        // An absent key gets a new empty collection, which is not put into backingMap here.
        if (collection == null) {
            collection = this.createCollection();
        }

        // The cast assumes every collection is a List. A RandomAccess list gets the RandomAccess
        // wrapper, so callers can still test for fast indexed access.
        List list = (List) collection;
        return list instanceof RandomAccess ? new RandomAccessWrappedList(this, key, list, null) : new WrappedList(this, key, list, null);
    }

    public CollectionOwner(Map backingMap) {
        super();
        // A non-empty map is rejected because totalSize starts at zero and would not count the
        // values already in it.
        if (!backingMap.isEmpty()) {
            throw new IllegalArgumentException();
        } else {
            this.backingMap = backingMap;
        }
    }

    @Override
    public final Collection entries() {
        Collection entries = this.entries;
        // The view is built once and stored in the inherited field, so later calls return the same
        // object.
        if (entries == null) {
            entries = this.createEntries();
            this.entries = entries;
        }

        return entries;
    }

    public abstract Collection createCollection();

    @Override
    public final Map asMap() {
        Map asMap = this.asMap;
        if (asMap == null) {
            asMap = this.createAsMap();
            this.asMap = asMap;
        }

        return asMap;
    }

    @Override
    public final void clear() {
        Iterator iterator = this.backingMap.values().iterator();

        while (iterator.hasNext()) {
            // Each collection is cleared before the map itself, so any view still holding one of
            // these collections also sees it empty.
            Collection collection = (Collection) iterator.next();
            collection.clear();
        }

        this.backingMap.clear();
        this.totalSize = 0;
    }

    @Override
    public final Iterator entryIterator() {
        // Mode 1 matches createEntries and mode 0 matches createValues and valueIterator.
        return new MultimapIterator(this, 1);
    }

    @Override
    public final boolean equals(Object other) {
        return super.equals(other);
    }

    @Override
    public final Iterator valueIterator() {
        return new MultimapIterator(this, 0);
    }

    public Map createAsMap() {
        return new AsMapView(this, this.backingMap);
    }

    public final Collection createEntries() {
        return new MultimapCollectionView(this, 1);
    }

    public Set createKeySet() {
        return new KeySetView(this, this.backingMap);
    }

    public final Collection createValues() {
        return new MultimapCollectionView(this, 0);
    }

    @Override
    public final boolean put(Object key, Object value) {
        Collection existing = (Collection) this.backingMap.get(key);
        Collection collection;
        if (existing == null) {
            collection = this.createCollection();
            // The first value must go into the new collection. Otherwise an AssertionError is
            // thrown and the key is never stored.
            if (collection.add(value)) {
                ++this.totalSize;
                // The key is stored only after it holds a value, so put never leaves a key mapped
                // to an empty collection.
                this.backingMap.put(key, collection);
                return true;
            } else {
                throw new AssertionError("New Collection violated the Collection spec");
            }
        } else {
            collection = existing;
            // If add returns false, totalSize and the map stay unchanged and put returns false.
            if (collection.add(value)) {
                ++this.totalSize;
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public final int size() {
        return this.totalSize;
    }

    @Override
    public final Collection values() {
        Collection values = this.values;
        if (values == null) {
            values = this.createValues();
            this.values = values;
        }

        return values;
    }
}
