/*
 * Presents the keys of a NavigableMap as a NavigableSet by handing each navigation query to the
 * matching key method of the map held by the MapBackedSet base. Range and reversed views (head,
 * tail, sub, descending) wrap the matching map view in a new instance that shares the same owner,
 * so changes made through any view reach the backing map. Polling removes through an iterator
 * rather than calling the map directly.
 */
package unnamed;

import java.util.Iterator;
import java.util.NavigableMap;
import java.util.NavigableSet;
import java.util.SortedMap;
import java.util.SortedSet;

public final class NavigableMapKeySet extends MapBackedSet implements NavigableSet {
    public final CollectionOwner owner;

    public NavigableMapKeySet(CollectionOwner collectionOwner, NavigableMap navigableMap) {
        super(collectionOwner, navigableMap);
        this.owner = collectionOwner;
    }

    @Override
    public final NavigableMap getMap() {
        // Recovers the NavigableMap type that the constructor passed to the base class, which
        // stores it in its map field.
        return (NavigableMap) ((SortedMap) this.map);
    }

    @Override
    public final Object ceiling(Object obj) {
        return getMap().ceilingKey(obj);
    }

    @Override
    public final SortedSet headSet(Object obj) {
        // The one-argument form excludes the bound, as SortedSet requires: headSet(5) over {3, 5,
        // 7} gives {3}.
        return headSet(obj, false);
    }

    @Override
    public final Iterator descendingIterator() {
        return ((SetView) descendingSet()).iterator();
    }

    @Override
    public final NavigableSet descendingSet() {
        NavigableMap navigableMapDescendingMap = getMap().descendingMap();
        return new NavigableMapKeySet(this.owner, navigableMapDescendingMap);
    }

    @Override
    public final Object floor(Object obj) {
        return getMap().floorKey(obj);
    }

    @Override
    public final NavigableSet headSet(Object obj, boolean z) {
        NavigableMap navigableMapHeadMap = getMap().headMap(obj, z);
        return new NavigableMapKeySet(this.owner, navigableMapHeadMap);
    }

    @Override
    public final Object higher(Object obj) {
        return getMap().higherKey(obj);
    }

    @Override
    public final Object lower(Object obj) {
        return getMap().lowerKey(obj);
    }

    @Override
    public final Object pollFirst() {
        // Removes through the iterator so the base class's removal path runs; an empty set returns
        // null instead of throwing.
        MapIterator mapIterator = (MapIterator) iterator();
        if (!mapIterator.hasNext()) {
            return null;
        }
        Object objNext = mapIterator.next();
        mapIterator.remove();
        return objNext;
    }

    @Override
    public final Object pollLast() {
        // The descending view yields the largest key first, and removing through its iterator
        // deletes that key from the shared backing map.
        Iterator itDescendingIterator = descendingIterator();
        if (!itDescendingIterator.hasNext()) {
            return null;
        }
        Object objNext = itDescendingIterator.next();
        itDescendingIterator.remove();
        return objNext;
    }

    @Override
    public final NavigableSet subSet(Object obj, boolean z, Object obj2, boolean z2) {
        NavigableMap navigableMapSubMap = getMap().subMap(obj, z, obj2, z2);
        return new NavigableMapKeySet(this.owner, navigableMapSubMap);
    }

    @Override
    public final SortedSet subSet(Object obj, Object obj2) {
        // Lower bound inclusive, upper exclusive: subSet(3, 7) over {3, 5, 7} gives {3, 5}.
        return subSet(obj, true, obj2, false);
    }

    @Override
    public final SortedSet tailSet(Object obj) {
        // The tail includes its bound by default: tailSet(5) over {3, 5, 7} gives {5, 7}.
        return tailSet(obj, true);
    }

    @Override
    public final NavigableSet tailSet(Object obj, boolean z) {
        NavigableMap navigableMapTailMap = getMap().tailMap(obj, z);
        return new NavigableMapKeySet(this.owner, navigableMapTailMap);
    }
}
