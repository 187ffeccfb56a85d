/*
 * Wraps a SortedMap and forwards the sorted-map queries to it, keeping the owner passed in.
 * headMap, subMap and tailMap wrap the delegate's own range view in a new ForwardingSortedMap with
 * the same owner, so every view built here carries that owner. The key set is built on first use
 * and reused afterwards.
 */
package unnamed;

import java.util.Comparator;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;

public class ForwardingSortedMap extends ForwardingMap implements SortedMap {
    /**
     * Stays null until keySet is first called; cachedKeySet fills it.
     */
    public SortedSet keySetCache;
    /**
     * Passed to the superclass and also kept here, so that sub-views and the key set get the same
     * owner.
     */
    public final CollectionOwner owner;

    public ForwardingSortedMap(CollectionOwner owner, SortedMap map) {
        super(owner, map);
        this.owner = owner;
    }

    @Override // java.util.SortedMap
    public final Comparator comparator() {
        return getSortedDelegate().comparator();
    }

    public SortedSet createKeySet() {
        return new MapBackedSet(this.owner, getSortedDelegate());
    }

    /**
     * Creates the key set on the first call and returns that same instance on every later call.
     */
    public SortedSet cachedKeySet() {
        SortedSet keySetCache = this.keySetCache;
        if (keySetCache == null) {
            keySetCache = createKeySet();
            this.keySetCache = keySetCache;
        }
        return keySetCache;
    }

    /**
     * Relies on the inherited delegate being the SortedMap given to the constructor.
     */
    public SortedMap getSortedDelegate() {
        return (SortedMap) delegate;
    }

    @Override // java.util.SortedMap
    public final Object firstKey() {
        return getSortedDelegate().firstKey();
    }

    @Override // java.util.SortedMap
    public SortedMap headMap(Object obj) {
        // Range checks and key comparison happen in the delegate's headMap, so an incompatible key
        // fails there before any wrapper is built.
        return new ForwardingSortedMap(this.owner, getSortedDelegate().headMap(obj));
    }

    @Override
    public Set keySet() {
        return cachedKeySet();
    }

    @Override // java.util.SortedMap
    public final Object lastKey() {
        return getSortedDelegate().lastKey();
    }

    @Override // java.util.SortedMap
    public SortedMap subMap(Object obj, Object obj2) {
        return new ForwardingSortedMap(this.owner, getSortedDelegate().subMap(obj, obj2));
    }

    @Override // java.util.SortedMap
    public SortedMap tailMap(Object obj) {
        return new ForwardingSortedMap(this.owner, getSortedDelegate().tailMap(obj));
    }
}
