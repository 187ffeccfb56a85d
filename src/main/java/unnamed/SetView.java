/*
 * Presents the keys of a map from key to Collection as a Set. Size, emptiness, membership,
 * equality and hashing all follow the map's key set. Removals empty the key's collection and
 * subtract its element count from owner.totalSize. Iteration and clear go through MapIterator,
 * built over the map's entry iterator.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public class SetView extends BaseSet {

    public final CollectionOwner owner;

    public final Map map;

    public SetView(CollectionOwner owner, Map map) {

        super(0);

        this.owner = owner;

        // Throws NullPointerException immediately when map is null.
        map.getClass();

        this.map = (Map) map;
    }

    @Override
    public final void clear() {

        // Removes entries one at a time through MapIterator.remove rather than clearing the map in
        // a single call.
        MapIterator iterator = (MapIterator) this.iterator();

        while(iterator.hasNext()) {

            iterator.next();

            iterator.remove();
        }
    }

    @Override
    public final boolean contains(Object value) {
        return this.map.containsKey(value);
    }

    @Override
    public final boolean containsAll(Collection collection) {
        return this.map.keySet().containsAll(collection);
    }

    @Override
    public final boolean equals(Object object) {
        if(object != this) {
            // Compares against the key set, so any Set holding the same keys counts as equal.
            return this.map.keySet().equals(object);
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.map.keySet().hashCode();
    }

    @Override
    public final boolean isEmpty() {
        return this.map.isEmpty();
    }

    @Override
    public final Iterator iterator() {
        return new MapIterator(this, this.map.entrySet().iterator());
    }

    @Override
    public final boolean remove(Object value) {

        // For example, if the key maps to [a, b, c], the entry is removed, the collection is
        // emptied, totalSize drops by 3, and the result is true. An empty collection gives false
        // even though its key was removed, and an absent key gives false.
        Collection mapValue = (Collection) this.map.remove(value);

        if(mapValue != null) {

            int count = mapValue.size();

            // The collection object itself is cleared, so anyone else holding it also sees it
            // empty.
            mapValue.clear();

            this.owner.totalSize -= count;

            return count > 0;
        }
        return false;
    }

    @Override
    public final int size() {
        return this.map.size();
    }
}
