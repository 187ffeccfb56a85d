/*
 * List multimap backed by a map sized for 12 keys, where each key's values go into a new ArrayList
 * with room for 3.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;

public final class PresizedListMultimap extends CollectionOwner {
    public final transient int expectedValuesPerKey;

    public PresizedListMultimap() {
        super(MapFactory.withExpectedSize(12));
        ChatUtils.checkNonNegative(3, "expectedValuesPerKey");
        this.expectedValuesPerKey = 3;
    }

    @Override
    public final Collection createCollection() {
        return new ArrayList(this.expectedValuesPerKey);
    }
}
