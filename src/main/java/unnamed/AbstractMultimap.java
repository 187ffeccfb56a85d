/*
 * Gives a multimap whose keys each map to a collection of values its equality, hash code, text
 * form, single-pair removal and value search. Each of these goes through asMap(), so two multimaps
 * match exactly when their map views match. Subclasses supply the iterators over entries and
 * values.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public abstract class AbstractMultimap implements SizedCollection {

    public transient Collection entryCollection;

    public transient Set keySetView;

    public transient Collection valueCollection;

    public transient Map mapView;

    /**
     * An empty list is skipped, so get is not called for that key at all.
     */
    public final void putAllValues(ArrayList arrayList, String key) {
        if (!arrayList.isEmpty()) {
            get(key).addAll(arrayList);
        }
    }

    /**
     * Any SizedCollection with an equal map view counts as equal, whatever its concrete class.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SizedCollection)) {
            return false;
        }
        return asMap().equals(((SizedCollection) obj).asMap());
    }

    @Override
    public final int hashCode() {
        return asMap().hashCode();
    }

    /**
     * Returns false when the key has no collection; otherwise the collection's own remove result
     * decides.
     */
    @Override
    public boolean remove(Object obj, Object obj2) {
        Collection collection = (Collection) asMap().get(obj);
        if (collection == null) {
            return false;
        }
        return collection.remove(obj2);
    }

    @Override
    public final String toString() {
        return asMap().toString();
    }

    /**
     * Scans the collection under every key in turn, so the cost grows with the total number of
     * values.
     */
    public boolean containsValue(Object obj) {
        for (Collection collection : (Collection<Collection>) asMap().values()) {
            if (collection.contains(obj)) {
                return true;
            }
        }
        return false;
    }

    public abstract Iterator entryIterator();

    public abstract Iterator valueIterator();
}
