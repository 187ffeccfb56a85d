/*
 * Supplies the current time in milliseconds for Logger3 users, with kind choosing which clock is
 * read.
 */
package unnamed;

import android.os.SystemClock;

public final class ClockSource implements Logger3 {
    public final int kind;

    @Override
    public final long nowMillis() {
        // Kind 0 reads time since boot, which does not jump when the wall clock is changed; every
        // other kind reads wall-clock epoch time.
        int selector = this.kind;
        switch (selector) {
            case 0: {
                return SystemClock.elapsedRealtime();
            }
            default: {
                return System.currentTimeMillis();
            }
        }
    }

    public ClockSource(int type) {
        this.kind = type;
    }
}
