/*
 * An immutable map holding one entry, with the key at entries[0] and the value at entries[1].
 * Values, key set and entry set are views over that same array.
 */
package unnamed;

public final class SingletonImmutableMap extends BaseImmutableMap {
    public final transient Object[] entries;

    public SingletonImmutableMap(Object[] objArr) {
        super(1);
        this.entries = objArr;
    }

    @Override
    public final RegularImmutableList createValues() {
        return new RegularImmutableList(this.entries, 1, 1);
    }

    @Override
    public final MapEntrySet createEntrySet() {
        return new MapEntrySet(this, this.entries, 1);
    }

    @Override
    public final MapKeySet createKeySet() {
        return new MapKeySet(this, new RegularImmutableList(this.entries, 0, 1));
    }

    @Override
    public final Object get(Object obj) {
        // A null key, or any key not equal to entries[0], yields null. get(k) with k equal to
        // entries[0] returns entries[1].
        Object obj2 = obj != null && this.entries[0].equals(obj) ? this.entries[1] : null;
        if (obj2 == null) {
            return null;
        }
        return obj2;
    }

    @Override
    public final int size() {
        return 1;
    }
}
