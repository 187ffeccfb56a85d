/*
 * Collects non-null elements and turns them into an immutable item set. Which set it returns
 * depends on how many elements were added: the shared empty set for none, a one-element set for
 * one, an array-backed set otherwise.
 */
package unnamed;

import java.util.Objects;

public final class ImmutableBuilder extends ArrayBuilder {
    @Override // unnamed.ArrayBuilderBase
    public final ArrayBuilderBase add2(Object obj) {
        addItem(obj);
        return this;
    }

    public final void addItem(Object obj) {
        // getClass fails fast on null before anything is stored.
        obj.getClass();
        addElement(obj);
    }

    public final void addAll(Iterable iterable) {
        iterable.getClass();
        addAllFrom(iterable);
    }

    public final ImmutableItemSet build() {
        ImmutableItemSet set;
        int i2 = this.size;
        if (i2 != 0) {
            if (i2 != 1) {
                // The size is read back from the built set, which may differ from the count added.
                // The builder is then flagged copy-on-write because the set was built from its
                // elements array.
                set = ImmutableItemSet.fromArray(i2, this.elements);
                this.size = set.size();
                this.copyOnWrite = true;
            } else {
                Object obj = this.elements[0];
                Objects.requireNonNull(obj);
                int i3 = ImmutableItemSet.FLAGS;
                return new SingletonImmutableList(obj);
            }
        } else {
            int i4 = ImmutableItemSet.FLAGS;
            return ImmutableArraySet.EMPTY;
        }
        return set;
    }
}
