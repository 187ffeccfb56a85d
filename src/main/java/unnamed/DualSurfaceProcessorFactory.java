/*
 * Three-argument function that casts its arguments to a DynamicRange and two LayoutSettings and
 * builds a DualSurfaceProcessor from them. Arguments of other types fail with ClassCastException.
 */
package unnamed;

import androidx.camera.core.DynamicRange;
import androidx.camera.core.LayoutSettings;
import androidx.camera.core.processing.concurrent.DualSurfaceProcessor;

import kotlin.jvm.functions.Function3;

public final class DualSurfaceProcessorFactory implements Function3 {
    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        return new DualSurfaceProcessor((DynamicRange) obj, (LayoutSettings) obj2, (LayoutSettings) obj3);
    }
}
