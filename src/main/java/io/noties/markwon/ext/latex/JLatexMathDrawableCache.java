/*
 * Keeps rendered LaTeX drawables keyed by their LaTeX source in an Android LruCache. getInstance
 * lazily creates one shared instance, while create returns independent ones. Every access to the
 * LruCache is synchronized on it. When the cache is disabled, get always returns null and put
 * stores nothing.
 */
package io.noties.markwon.ext.latex;

import android.graphics.drawable.Drawable;
import android.util.LruCache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.noties.jlatexmath.JLatexMathDrawable;

/**
 * Cache for rendered JLaTeXMath drawables.
 * Uses LRU eviction policy.
 */
public class JLatexMathDrawableCache {

    private static final int DEFAULT_CACHE_SIZE = 32;
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile JLatexMathDrawableCache instance;

    /**
     * A plain LruCache counts each entry as one, so maxSize bounds the number of formulas kept.
     */
    private final LruCache<String, Object> cache;
    private final boolean enabled;

    private JLatexMathDrawableCache(int maxSize, boolean enabled) {
        this.cache = new LruCache<>(maxSize);
        this.enabled = enabled;
    }

    @NonNull
    public static JLatexMathDrawableCache create(int maxSize, boolean enabled) {
        return new JLatexMathDrawableCache(maxSize, enabled);
    }

    @NonNull
    public static JLatexMathDrawableCache getInstance() {
        if (instance == null) {
            synchronized (JLatexMathDrawableCache.class) {
                if (instance == null) {
                    instance = new JLatexMathDrawableCache(DEFAULT_CACHE_SIZE, true);
                }
            }
        }
        return instance;
    }

    public void clear() {
        synchronized (cache) {
            cache.evictAll();
        }
    }

    @Nullable
    public Drawable get(@NonNull String latex) {
        if (!enabled) {
            return null;
        }
        synchronized (cache) {
            CacheEntry entry = (CacheEntry) cache.get(latex);
            if (entry != null) {
                final Drawable drawable = entry.drawable;
                // When a builder was stored with a JLatexMathDrawable, each hit builds a new
                // drawable instead of handing out the cached instance. Entries stored without a
                // builder return the same drawable object to every caller.
                if (drawable instanceof JLatexMathDrawable && entry.builder != null) {
                    return entry.builder.build();
                }

                return drawable;
            }
            return null;
        }
    }

    public void put(@NonNull String latex, @NonNull Drawable drawable) {
        // Stores a null builder, so later hits return this exact drawable instance.
        put(latex, drawable, null);
    }

    public void put(@NonNull String latex, @NonNull Drawable drawable, @Nullable JLatexMathDrawable.Builder builder) {
        if (!enabled) {
            return;
        }
        synchronized (cache) {
            cache.put(latex, new CacheEntry(drawable, builder));
        }
    }

    public int size() {
        synchronized (cache) {
            return cache.size();
        }
    }

    /**
     * Holds both the drawable and optionally its builder for reuse
     */
    public static class CacheEntry {
        final Drawable drawable;
        final JLatexMathDrawable.Builder builder;

        public CacheEntry(Drawable drawable, JLatexMathDrawable.Builder builder) {
            this.drawable = drawable;
            this.builder = builder;
        }
    }
}
