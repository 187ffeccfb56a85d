/*
 * Holds a single static raw-typed HashMap that callers share as a registry.
 */
package unnamed;

import java.util.HashMap;

public abstract class InstanceRegistry {
    public static final HashMap instances = new HashMap<>();
}
