/*
 * Measures the seconds that have passed since a reading of SystemClock.elapsedRealtimeNanos.
 */
package unnamed;

import android.os.SystemClock;

public abstract class ElapsedTimer {

    public static final int ZERO = 0;

    public static final double NANOS_PER_SECOND_FACTOR =
            1.0 / Math.pow(10.0, 9.0);

    public static double elapsedSeconds(long startNano) {

        long current =
                SystemClock.elapsedRealtimeNanos();

        // startNano must come from the same clock; a start 1,500,000,000 ns earlier gives 1.5.
        return (double) (current - startNano) *
                NANOS_PER_SECOND_FACTOR;
    }
}
