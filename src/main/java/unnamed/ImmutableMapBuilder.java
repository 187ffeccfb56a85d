/*
 * Collects key-value pairs into one flat array, with the key at index 2i and the value at 2i+1,
 * and hands that array to ArrayImmutableMap.create when build is called. put grows the array as
 * needed and checks each pair with ChatUtils.checkEntry, and putAll and putEntry both route
 * through put. A DuplicateKeyError stored in pendingError makes build throw instead of returning a
 * map.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collection;
import java.util.Map;

public class ImmutableMapBuilder {
    /**
     * When set, build throws the error it produces. It is checked both before and after the map is
     * created.
     */
    public DuplicateKeyError pendingError;
    public Object[] keysAndValues;
    public int size;

    public ImmutableMapBuilder(int initialCapacity) {
        // Two slots per entry, so a capacity of 4 allocates 8.
        this.keysAndValues = new Object[initialCapacity * 2];
        this.size = 0;
    }

    public ImmutableMapBase build() {
        DuplicateKeyError duplicateKeyError = this.pendingError;
        if (duplicateKeyError != null) {
            throw duplicateKeyError.duplicateKeyError();
        }
        // The builder passes itself to create, which can therefore record a pending error, and
        // that is why a second check follows.
        ArrayImmutableMap map = ArrayImmutableMap.create(this.size, this.keysAndValues, this);
        DuplicateKeyError duplicateKeyError2 = this.pendingError;
        if (duplicateKeyError2 != null) {
            throw duplicateKeyError2.duplicateKeyError();
        }
        return map;
    }

    public void putEntry(Map.Entry entry) {
        put(entry.getKey(), entry.getValue());
    }

    public ImmutableMapBuilder put(Object key, Object value) {
        // Slots needed after adding this pair. With size 4 and 8 slots this is 10, so the array
        // grows to ArrayBuilderBase.expandedCapacity(8, 10).
        int length = (this.size + 1) * 2;
        Object[] entries = this.keysAndValues;
        if (length > entries.length) {
            this.keysAndValues = Arrays.copyOf(entries, ArrayBuilderBase.expandedCapacity(entries.length, length));
        }
        // Runs after any growth but before writing, so a rejected pair leaves size unchanged.
        ChatUtils.checkEntry(key, value);
        Object[] target = this.keysAndValues;
        int count = this.size;
        int index = count * 2;
        target[index] = key;
        target[index + 1] = value;
        this.size = count + 1;
        return this;
    }

    public ImmutableMapBuilder putAll(Iterable iterable) {
        if (iterable instanceof Collection) {
            // A Collection's size is known up front, so the array is grown once for the whole
            // batch. Other iterables grow entry by entry inside put.
            int length = (this.size + ((Collection) iterable).size()) * 2;
            Object[] entries = this.keysAndValues;
            if (length > entries.length) {
                this.keysAndValues = Arrays.copyOf(entries, ArrayBuilderBase.expandedCapacity(entries.length, length));
            }
        }
        // Each element is cast to Map.Entry, and every entry goes through put and its checks.
        for (Map.Entry entry : (Iterable<Map.Entry>) iterable) {
            putEntry(entry);
        }
        return this;
    }
}
