/*
 * The still-undecided state of a comparison chain. Each compare method reduces its arguments to a
 * sign, and fromSign maps a negative sign to LESS, a positive one to GREATER and zero to ACTIVE.
 */
package unnamed;

import java.util.Comparator;

public final class OrderingImpl extends CompareChain {
    public static CompareChain fromSign(int i) {
        if (i < 0) {
            return CompareChain.LESS;
        }
        return i > 0 ? CompareChain.GREATER : CompareChain.ACTIVE;
    }

    @Override
    public final CompareChain compareInts(int i, int i2) {
        return fromSign(i < i2 ? -1 : i > i2 ? 1 : 0);
    }

    @Override
    public final CompareChain compareLongs(long j, long j2) {
        return fromSign(j < j2 ? -1 : j > j2 ? 1 : 0);
    }

    @Override
    public final CompareChain compareObjects(Object obj, Object obj2, Comparator comparator) {
        return fromSign(comparator.compare(obj, obj2));
    }

    @Override
    public final int getSign() {
        // ACTIVE means no difference has been found yet, so its sign is 0.
        return 0;
    }

    @Override
    public final CompareChain compareBooleans(boolean z, boolean z2) {
        // false sorts before true: (false, true) gives -1 and so LESS. The reversed form gives
        // GREATER for the same arguments.
        return fromSign(z == z2 ? 0 : z ? 1 : -1);
    }

    @Override
    public final CompareChain compareBooleansReversed(boolean z, boolean z2) {
        return fromSign(z2 == z ? 0 : z2 ? 1 : -1);
    }
}
