/*
 * Keeps a list of loader entries and builds loaders by asking each matching entry's factory to
 * build against this registry. A factory receives the registry itself, so it may call back in, and
 * Java locks are reentrant, so such calls go through on the same thread. The inProgress set marks
 * entries whose factory is running, so a nested request skips them instead of recursing forever.
 * All three query methods are synchronized. Both build methods clear inProgress on any failure
 * before rethrowing.
 */
package unnamed;

import androidx.core.util.Pools;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public final class ModelLoaderRegistry {
    public static final MultiModelLoaderFactory defaultFactory = new MultiModelLoaderFactory();
    public static final EmptyModelLoader emptyLoader = new EmptyModelLoader(1);
    public final ArrayList entries;
    /**
     * Holds the entries whose factory is building right now. Re-entrant calls check it and skip
     * those entries.
     */
    public final HashSet inProgress;
    public final Pools.Pool pool;
    public final MultiModelLoaderFactory multiModelLoaderFactory;

    public ModelLoaderRegistry(ListPool pool) {
        MultiModelLoaderFactory multiModelLoaderFactory2 = defaultFactory;
        this.entries = new ArrayList();
        this.inProgress = new HashSet();
        this.pool = pool;
        this.multiModelLoaderFactory = multiModelLoaderFactory2;
    }

    public final ModelLoader build(ModelLoaderEntry entry) {
        return entry.factory.build(this);
    }

    /**
     * Matches entries whose model class is a supertype of cls and whose data class is a supertype
     * of cls2.
     */
    public final synchronized ModelLoader buildLoader(Class cls, Class cls2) {
        boolean pending = false;
        try {
            ArrayList result = new ArrayList();
            Iterator it = this.entries.iterator();
            while (it.hasNext()) {
                ModelLoaderEntry entry = (ModelLoaderEntry) it.next();
                // An entry that is mid-build is skipped but noted. A nested lookup that then finds
                // nothing else returns the empty loader instead of throwing.
                if (this.inProgress.contains(entry)) {
                    pending = true;
                } else if (entry.modelClass.isAssignableFrom(cls) && entry.dataClass.isAssignableFrom(cls2)) {
                    this.inProgress.add(entry);
                    result.add(build(entry));
                    this.inProgress.remove(entry);
                }
            }
            // Several matches are combined: for example, two matching entries give one
            // MultiModelLoader over both, sharing the pool. A single match is returned as it is.
            if (result.size() > 1) {
                return new MultiModelLoader(result, this.pool);
            } else if (result.size() == 1) {
                return (ModelLoader) result.get(0);
            } else if (pending) {
                return emptyLoader;
            } else {
                throw new EncoderNotFoundException("Failed to find any ModelLoaders for model: " + cls + " and data: " + cls2);
            }
        } catch (Throwable th) {
            this.inProgress.clear();
            throw th;
        }
    }

    public final synchronized ArrayList buildLoaders(Class modelClass) {
        ArrayList result;
        try {
            result = new ArrayList();
            Iterator it = this.entries.iterator();
            while (it.hasNext()) {
                ModelLoaderEntry entry = (ModelLoaderEntry) it.next();
                // Unlike buildLoader, this matches on the model class alone. It returns every
                // match as a list, which is empty if nothing matches.
                if (!this.inProgress.contains(entry) && entry.modelClass.isAssignableFrom(modelClass)) {
                    this.inProgress.add(entry);
                    result.add(entry.factory.build(this));
                    this.inProgress.remove(entry);
                }
            }
        } catch (Throwable th) {
            this.inProgress.clear();
            throw th;
        }
        return result;
    }

    public final synchronized ArrayList getDataClasses(Class modelClass) {
        ArrayList result;
        result = new ArrayList();
        Iterator it = this.entries.iterator();
        while (it.hasNext()) {
            ModelLoaderEntry entry = (ModelLoaderEntry) it.next();
            // Each data class appears once, in the order its first matching entry holds in the
            // list.
            if (!result.contains(entry.dataClass) && entry.modelClass.isAssignableFrom(modelClass)) {
                result.add(entry.dataClass);
            }
        }
        return result;
    }
}
