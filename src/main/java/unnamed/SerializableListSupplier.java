/*
 * Serializable supplier that returns a new ArrayList presized to the given capacity on each get; a
 * negative capacity is rejected at construction.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

public final class SerializableListSupplier implements Provider2, Serializable {
    public final int expectedValuesPerKey;

    public SerializableListSupplier(int expectedValuesPerKey) {
        ChatUtils.checkNonNegative(expectedValuesPerKey, "expectedValuesPerKey");
        this.expectedValuesPerKey = expectedValuesPerKey;
    }

    @Override
    public final Object get() {
        return new ArrayList(this.expectedValuesPerKey);
    }
}
