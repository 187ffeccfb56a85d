/*
 * Presents the values stored under one key of an owner's map as a live Collection, and keeps the
 * owner's totalSize in step with every change. Reads and writes go to delegate. When delegate is
 * empty, refreshDelegate swaps in whatever collection the map now holds for the key. The first
 * element added puts the delegate into the map through commitToOwner, and removals that empty it
 * drop the key through removeEmptyEntry. A view with a parent sends these steps up to the root
 * view. It throws ConcurrentModificationException once the parent's delegate differs from the one
 * seen at construction.
 */
package unnamed;

import java.util.AbstractCollection;
import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.Objects;

public abstract class MapValueCollection extends AbstractCollection {
    public Collection delegate;
    public final Object key;
    public final MapValueCollection parent;
    /**
     * Parent's delegate as captured at construction. refreshDelegate compares against it by
     * identity.
     */
    public final Collection parentDelegate;
    public final CollectionOwner owner;

    public MapValueCollection(CollectionOwner owner, Object key, Collection delegate, MapValueCollection parent) {
        this.owner = owner;
        this.key = key;
        this.delegate = delegate;
        this.parent = parent;
        this.parentDelegate = parent == null ? null : parent.delegate;
    }

    public final void commitToOwner() {
        MapValueCollection parent = this.parent;
        if (parent != null) {
            parent.commitToOwner();
        } else {
            this.owner.map.put(this.key, this.delegate);
        }
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public final boolean add(Object obj) {
        refreshDelegate();
        // Emptiness is read before the add, so only the empty-to-non-empty change writes to the
        // map. For example, adding to an empty view puts the key and raises totalSize from n to n
        // + 1.
        boolean isEmpty = this.delegate.isEmpty();
        boolean add = this.delegate.add(obj);
        if (add) {
            this.owner.totalSize++;
            if (isEmpty) {
                commitToOwner();
            }
        }
        return add;
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public final boolean addAll(Collection collection) {
        // An empty argument returns false at once, before size() would refresh the delegate.
        if (collection.isEmpty()) {
            return false;
        }
        int size = size();
        boolean addAll = this.delegate.addAll(collection);
        if (addAll) {
            // Counts the actual growth, not the argument's size, since the delegate may reject
            // some elements. For example, adding [a, a] to an empty set raises totalSize by 1.
            this.owner.totalSize += this.delegate.size() - size;
            if (size == 0) {
                commitToOwner();
            }
        }
        return addAll;
    }

    public final void refreshDelegate() {
        MapValueCollection parent = this.parent;
        if (parent != null) {
            parent.refreshDelegate();
            if (this.parent.delegate != this.parentDelegate) {
                throw new ConcurrentModificationException();
            }
        } else {
            if (!this.delegate.isEmpty()) {
                return;
            }
            Collection collection = (Collection) this.owner.map.get(this.key);
            if (collection != null) {
                this.delegate = collection;
            }
        }
    }

    public final void removeEmptyEntry() {
        MapValueCollection parent = this.parent;
        if (parent != null) {
            parent.removeEmptyEntry();
        } else if (this.delegate.isEmpty()) {
            this.owner.map.remove(this.key);
        }
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public final void clear() {
        int size = size();
        if (size == 0) {
            return;
        }
        // size() above already refreshed the delegate. totalSize then drops by the removed count,
        // and the now-empty key leaves the map.
        this.delegate.clear();
        this.owner.totalSize -= size;
        removeEmptyEntry();
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public final boolean contains(Object obj) {
        refreshDelegate();
        return this.delegate.contains(obj);
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public final boolean containsAll(Collection collection) {
        refreshDelegate();
        return this.delegate.containsAll(collection);
    }

    @Override // java.util.Collection
    public final boolean equals(Object obj) {
        // Apart from identity, equality and hashCode are those of the delegate, so this view
        // equals whatever its delegate equals.
        if (obj == this) {
            return true;
        }
        refreshDelegate();
        return this.delegate.equals(obj);
    }

    @Override // java.util.Collection
    public final int hashCode() {
        refreshDelegate();
        return this.delegate.hashCode();
    }

    @Override // java.util.AbstractCollection, java.lang.Iterable, java.util.Collection
    public final Iterator iterator() {
        refreshDelegate();
        return new MapIterator(this);
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public final boolean remove(Object obj) {
        refreshDelegate();
        boolean remove = this.delegate.remove(obj);
        if (remove) {
            this.owner.totalSize--;
            removeEmptyEntry();
        }
        return remove;
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public final boolean removeAll(Collection collection) {
        if (collection.isEmpty()) {
            return false;
        }
        int size = size();
        boolean removeAll = this.delegate.removeAll(collection);
        if (removeAll) {
            // The difference here is zero or negative. For example, going from 5 elements to 2
            // lowers totalSize by 3.
            this.owner.totalSize += this.delegate.size() - size;
            removeEmptyEntry();
        }
        return removeAll;
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public final boolean retainAll(Collection collection) {
        // Unlike removeAll, an empty argument is not short-circuited: retaining nothing empties
        // the view and may drop the key.
        Objects.requireNonNull(collection);
        int size = size();
        boolean retainAll = this.delegate.retainAll(collection);
        if (retainAll) {
            this.owner.totalSize += this.delegate.size() - size;
            removeEmptyEntry();
        }
        return retainAll;
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public final int size() {
        refreshDelegate();
        return this.delegate.size();
    }

    @Override // java.util.AbstractCollection
    public final String toString() {
        refreshDelegate();
        return this.delegate.toString();
    }
}
