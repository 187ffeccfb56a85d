/*
 * Holds settings and marker objects for a coroutine semaphore. The spin-cycle count and segment
 * size are read through UuidUtilities.systemProp from two kotlinx.coroutines.semaphore system
 * properties. Four separate Failure4 objects carry the labels PERMIT, TAKEN, BROKEN and CANCELLED.
 */
package unnamed;

public abstract class SemaphoreConstants {
    public static final int maxSpinCycles;

    public static final int segmentSize;

    public static final Failure4 PERMIT;
    public static final Failure4 TAKEN;
    public static final Failure4 BROKEN;

    public static final Failure4 CANCELLED;

    static {

        maxSpinCycles = UuidUtilities.systemProp(
                "kotlinx.coroutines.semaphore.maxSpinCycles",
                100,
                0,
                0,
                12);

        // Each marker is a new object, so the four differ by reference even though all are given
        // the same second argument, 1.
        PERMIT = new Failure4("PERMIT", 1);
        TAKEN = new Failure4("TAKEN", 1);
        BROKEN = new Failure4("BROKEN", 1);
        CANCELLED = new Failure4("CANCELLED", 1);

        segmentSize = UuidUtilities.systemProp(
                "kotlinx.coroutines.semaphore.segmentSize",
                16,
                0,
                0,
                12);
    }
}
