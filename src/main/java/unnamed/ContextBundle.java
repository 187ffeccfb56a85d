/*
 * Groups a Context with two Logger3 references, stored as final fields named diskCache and
 * fetcher, in one value.
 */
package unnamed;

import android.content.Context;

public final class ContextBundle {
    public final Context context;
    public final Logger3 diskCache;
    public final Logger3 fetcher;

    public ContextBundle(Context context, Logger3 diskCache, Logger3 fetcher) {
        this.context = context;
        this.diskCache = diskCache;
        this.fetcher = fetcher;
    }
}
