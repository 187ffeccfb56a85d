/*
 * Names five network conditions plus UNRECOGNIZED; the static block pairs them with the numbers 0
 * to 4 and -1.
 */
package unnamed;

import android.util.SparseArray;

public enum NetworkPolicy {

    DEFAULT,
    UNMETERED_ONLY,
    UNMETERED_OR_DAILY,
    FAST_IF_RADIO_AWAKE,
    NEVER,
    /**
     * ordinal() matches the paired number only for the first five; UNRECOGNIZED has ordinal 5 but
     * number -1.
     */
    UNRECOGNIZED;

    // Number-to-value table; built but not kept.
    static {
        SparseArray<NetworkPolicy> values = new SparseArray<>();
        values.put(0, DEFAULT);
        values.put(1, UNMETERED_ONLY);
        values.put(2, UNMETERED_OR_DAILY);
        values.put(3, FAST_IF_RADIO_AWAKE);
        values.put(4, NEVER);
        values.put(-1, UNRECOGNIZED);
    }

}
