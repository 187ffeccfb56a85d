/*
 * Comparator wrapper that forwards compare, equals, hashCode and toString to the wrapped
 * comparator while declaring itself Serializable.
 */
package unnamed;

import java.io.Serializable;
import java.util.Comparator;

public final class SerializableComparator
extends ComparatorBase
implements Serializable {
    /**
     * Serializing the wrapper succeeds only if the wrapped comparator is itself serializable;
     * otherwise writing fails with NotSerializableException.
     */
    public final Comparator comparator;

    public SerializableComparator(Comparator comparator) {
        if (comparator != null) {
            this.comparator = comparator;
            return;
        }
        // A null comparator is rejected at construction: throw null raises NullPointerException.
        throw null;
    }

    @Override
    public final int compare(Object object, Object object2) {
        return this.comparator.compare(object, object2);
    }

    @Override
    public final boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (object instanceof SerializableComparator) {
            SerializableComparator other = (SerializableComparator)object;
            // Two wrappers are equal when their wrapped comparators are equal, which matches
            // hashCode delegating the same way.
            return this.comparator.equals(other.comparator);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.comparator.hashCode();
    }

    @Override
    public final String toString() {
        return this.comparator.toString();
    }
}
