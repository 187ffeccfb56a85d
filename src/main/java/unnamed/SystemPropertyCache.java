package unnamed;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds one static ConcurrentHashMap shared across threads; like any ConcurrentHashMap, it rejects
 * null keys and values.
 */
public abstract class SystemPropertyCache {

    public static final ConcurrentHashMap instances = new ConcurrentHashMap();
}
