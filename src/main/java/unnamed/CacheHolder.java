/*
 * Keeps an untyped per-instance HashMap cache beside one shared static companion.
 */
package unnamed;

import java.util.HashMap;

public final class CacheHolder {
    public static final CacheHolderCompanion DEFAULT = new CacheHolderCompanion(0);
    public final HashMap cache = new HashMap();
}
