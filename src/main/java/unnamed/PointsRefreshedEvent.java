/*
 * Stateless event: every PointsRefreshedEvent compares equal and shares one fixed hash, so
 * equality and hashing agree across instances.
 */
package unnamed;

public final class PointsRefreshedEvent extends StateEvent {
    public static final PointsRefreshedEvent INSTANCE = new PointsRefreshedEvent();

    @Override
    public final boolean equals(Object other) {
        return this == other || (other instanceof PointsRefreshedEvent);
    }

    @Override
    public final int hashCode() {
        return -273617927;
    }

    @Override
    public final String toString() {
        return "PointsRefreshed";
    }
}
