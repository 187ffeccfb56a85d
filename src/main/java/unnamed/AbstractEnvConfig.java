/*
 * Serializable base for environment configs, exposing a VERSION constant that the static
 * initializer sets to 0.
 */
package unnamed;

import anet.channel.entity.ENV;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class AbstractEnvConfig implements Serializable {
    public static final int VERSION;

    static {
        ENV env = ENV.ONLINE;
        new AtomicBoolean(false);
        VERSION = 0;
    }
}
