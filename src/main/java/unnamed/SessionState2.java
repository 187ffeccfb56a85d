/*
 * Per-session holder of atomic started and finished flags, volatile text and cancel flag, and a
 * coroutine Job.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

public final class SessionState2 {
    public final AtomicBoolean started = new AtomicBoolean(false);
    public final AtomicBoolean finished = new AtomicBoolean(false);
    public volatile String text = "";
    public volatile boolean cancelled;
    public kotlinx.coroutines.Job job;
}
