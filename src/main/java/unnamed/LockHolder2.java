/*
 * Holds one shared static object that can serve as a monitor for synchronized blocks.
 */
package unnamed;

import java.util.HashSet;

public abstract class LockHolder2 {
    public static final Object lock = new Object();

    static {
        new HashSet<>();
    }
}
