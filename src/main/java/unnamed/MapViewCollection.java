/*
 * Collection view over an AbstractMultimap whose behavior depends on kind. Kind 0 views all
 * values, and any other kind views key-value entries. Membership, iteration, size and removal go
 * to the backing multimap, and the view stores no elements itself. As a result, changes made
 * through the view or the multimap show up in both.
 */
package unnamed;

import java.util.AbstractCollection;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public class MapViewCollection extends AbstractCollection {
    public final int kind;
    public final AbstractMultimap backingMultimap;

    public MapViewCollection(AbstractMultimap abstractMultimap, int i) {
        super();
        this.kind = i;
        this.backingMultimap = abstractMultimap;
    }

    public final void clearBacking() {
        this.backingMultimap.clear();
    }

    /**
     * An entry is contained when the backing map holds a collection for its key and that
     * collection contains its value. Objects that are not entries give false.
     */
    public final boolean containsEntry(Object obj) {
        if (obj instanceof Map.Entry) {
            Map.Entry entry = (Map.Entry) obj;
            Object key = entry.getKey();
            Object value = entry.getValue();
            Collection collection = (Collection) this.backingMultimap.backingMap().get(key);
            if (collection != null && collection.contains(value)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes a single key-value pair through the multimap. Objects that are not entries return
     * false without touching it.
     */
    public final boolean removeEntry(Object obj) {
        if (obj instanceof Map.Entry) {
            Map.Entry entry = (Map.Entry) obj;
            Object key = entry.getKey();
            Object value = entry.getValue();
            AbstractMultimap abstractMultimap = this.backingMultimap;
            return abstractMultimap.remove(key, value);
        }
        return false;
    }

    @Override // java.util.AbstractCollection
    public final void clear() {
        // Both kinds clear the entire multimap, since the view has no separate storage.
        switch (this.kind) {
            case 0:
                this.backingMultimap.clear();
                return;
            default:
                clearBacking();
                return;
        }
    }

    @Override // java.util.AbstractCollection
    public final boolean contains(Object obj) {
        switch (this.kind) {
            case 0:
                return this.backingMultimap.hasValue(obj);
            default:
                return containsEntry(obj);
        }
    }

    @Override // java.util.AbstractCollection
    public final Iterator iterator() {
        int i = this.kind;
        AbstractMultimap abstractMultimap = this.backingMultimap;
        switch (i) {
            case 0:
                return abstractMultimap.valueIterator();
            default:
                return abstractMultimap.entryIterator();
        }
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public final boolean remove(Object obj) {
        // Kind 1 removes by entry. Every other kind uses AbstractCollection.remove, which scans
        // the iterator and removes the first equal value through Iterator.remove, so that iterator
        // must support removal.
        switch (this.kind) {
            case 1:
                return removeEntry(obj);
            default:
                return super.remove(obj);
        }
    }

    @Override // java.util.AbstractCollection
    public final int size() {
        // Both kinds report the multimap's total pair count, which equals both the number of
        // values and the number of entries.
        int i = this.kind;
        AbstractMultimap abstractMultimap = this.backingMultimap;
        switch (i) {
            case 0:
                return abstractMultimap.size();
            default:
                return abstractMultimap.size();
        }
    }
}
