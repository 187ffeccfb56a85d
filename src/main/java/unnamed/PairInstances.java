/*
 * Provides two separate shared instances of this collection type, FIRST and SECOND.
 */
package unnamed;

public final class PairInstances extends ImmutableCollectionBase2 {

    public static final PairInstances FIRST = new PairInstances();

    public static final PairInstances SECOND = new PairInstances();
}
