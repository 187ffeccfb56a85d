/*
 * Holds a map from Option keys to chosen values and feeds every entry into a disk cache key
 * digest. updateDiskCacheKey walks the entries in map index order and lets each Option's updater
 * add its key bytes and value. equals and hashCode defer to the map, so two Options with equal
 * entries compare equal.
 */
package unnamed;

import java.security.MessageDigest;

public final class Options implements CacheContext {
    public final OptionsArrayMap values = new OptionsArrayMap();

    @Override
    public final void updateDiskCacheKey(MessageDigest messageDisgests) {
        int size = this.values.size();
        int i = 0;
        while (true) {
            // An empty map returns at once and leaves the digest untouched.
            if (i >= size) {
                return;
            }
            Option objectValue = (Option) this.values.keyAt(i);
            Object valueAt = this.values.valueAt(i);
            KeyUpdater keyUpdater = objectValue.cacheKeyUpdater;
            // Key bytes are encoded with CacheContext.CHARSET on first use and kept on the Option,
            // so later digests reuse them.
            if (objectValue.keyBytes == null) {
                objectValue.keyBytes = objectValue.key.getBytes(CacheContext.CHARSET);
            }
            keyUpdater.update(objectValue.keyBytes, valueAt, messageDisgests);
            i++;
        }
    }

    public final Object get(Option option) {
        // The Option's defaultValue is used only when the key is absent from the map.
        return this.values.containsKey(option) ? this.values.get(option) : option.defaultValue;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof Options) {
            return this.values.equals(((Options) obj).values);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.values.hashCode();
    }

    @Override
    public final String toString() {
        return "Options{values=" + this.values + '}';
    }
}
