/*
 * Gives any Iterable a toString that lists its elements in iteration order, separated by commas
 * inside square brackets. For example, two elements print as [a, b], and an empty Iterable prints
 * [].
 */
package unnamed;

import java.util.Iterator;

public abstract class IterableBase implements Iterable {
    @Override
    public final String toString() {
        Iterator iterator = iterator();
        StringBuilder builder = new StringBuilder("[");
        boolean first = true;
        while (iterator.hasNext()) {
            if (!first) {
                builder.append(", ");
            }
            builder.append(iterator.next());
            first = false;
        }
        return builder.append(']').toString();
    }
}
