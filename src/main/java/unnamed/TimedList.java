/*
 * Holds a list of timed items and an elapsed counter that grows by 1000 on each advance call.
 * toString prints each item followed by a space, then appends '[' and hands elapsed and ']' to
 * StringUtils.appendClosing.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

public final class TimedList {
    public int elapsed;
    public ArrayList items;

    public TimedList() {
        this.items = null;
        this.elapsed = 0;
    }

    public final void advance() {
        this.elapsed += 1000;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        // items starts as null, so a list must be assigned before toString, or it throws
        // NullPointerException.
        Iterator it = this.items.iterator();
        while (it.hasNext()) {
            TimedItem item = (TimedItem) it.next();
            sb.append(item);
            sb.append(' ');
        }
        return StringUtils.appendClosing(sb.append('['), this.elapsed, ']');
    }
}
