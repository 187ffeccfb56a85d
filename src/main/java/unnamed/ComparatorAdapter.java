/*
 * One Comparator whose behaviour depends on kind. Kind 0 orders CameraX output configs through the
 * delegate SurfaceSorter. Any other kind orders Map entries by key, using the delegate as the key
 * comparator.
 */
package unnamed;

import androidx.camera.core.impl.SessionConfig;
import androidx.camera.core.internal.compat.workaround.SurfaceSorter;

import java.util.Comparator;
import java.util.Map;
import java.util.Objects;

public final class ComparatorAdapter implements Comparator {
    public final int kind;
    public final Object delegate;

    public ComparatorAdapter(int kind, Object delegate) {
        this.kind = kind;
        this.delegate = delegate;
    }

    @Override
    public final int compare(Object o, Object o2) {
        int kind = this.kind;
        Object obj = this.delegate;
        switch (kind) {
            case 0:
                // The casts throw ClassCastException if the delegate or the arguments are not the
                // types this kind expects.
                SessionConfig.OutputConfig outputConfig = (SessionConfig.OutputConfig) o;
                SessionConfig.OutputConfig outputConfig2 = (SessionConfig.OutputConfig) o2;
                SurfaceSorter surfaceSorter = (SurfaceSorter) obj;
                return SurfaceSorter.a(surfaceSorter, outputConfig, outputConfig2);
            default:
                Comparator comparator = (Comparator) obj;
                Map.Entry entry = (Map.Entry) o;
                Map.Entry entry2 = (Map.Entry) o2;
                KeyOrdering defaultOrdering = SortedEntries.NATURAL;
                // A null entry throws NullPointerException here. Null keys are still passed on to
                // the delegate comparator as they are.
                Objects.requireNonNull(entry);
                Objects.requireNonNull(entry2);
                return comparator.compare(entry.getKey(), entry2.getKey());
        }
    }
}
