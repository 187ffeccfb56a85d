/*
 * Size-bounded LRU cache with two behaviors picked by constructor. Mode 0 sizes decoded resources
 * by their reported size and, when a listener holder is assigned, reports evictions to it. Mode 1
 * counts every entry as 1 with a limit of 500, and on eviction puts the evicted ObjectPool key
 * back on a shared queue.
 */
package unnamed;

import java.util.ArrayDeque;

public final class ResourcePoolAdapter extends LruSizer {
  public final int mode;
  public Object holder;

  public ResourcePoolAdapter(long cacheSize) {
    super(cacheSize);
    mode = 0;
  }

  public ResourcePoolAdapter(OptionalConverter converter) {
    // Because this mode sizes each entry as 1, the limit of 500 is an entry count.
    super(500L);
    mode = 1;
    this.holder = converter;
  }

  @Override
  public int sizeOf(Object value) {
    int mode = this.mode;
    int size = 1;
    switch (mode) {
      case 0 -> {
        DecodedResource resource = (DecodedResource) value;
        // A null value counts as size 1.
        if (resource != null) {
          size = resource.getSize();
        }

        return size;
      }
      default -> {
        return 1;
      }
    }
  }

  @Override
  public void entryRemoved(Object key, Object value) {
    switch (mode) {
      case 0 -> {
        CacheContext context = (CacheContext) key;
        DecodedResource resource = (DecodedResource) value;
        ListenerHolder listenerHolder = (ListenerHolder) this.holder;
        if (listenerHolder != null && resource != null) {
          ((ListenerDispatcher) listenerHolder).notifier.onResourceEvicted(resource, true);
        }
        return;
      }
      default -> {
        ObjectPool pool = (ObjectPool) key;
        // getClass throws on a null key before anything is queued.
        pool.getClass();
        ArrayDeque queue = ObjectPool.pool;
        // The offer runs under the queue's lock because ArrayDeque itself is not thread-safe.
        synchronized (queue) {
          queue.offer(pool);
        }
      }
    }
  }
}
