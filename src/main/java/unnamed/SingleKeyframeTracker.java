/*
 * Keyframe tracker for a list holding one keyframe. The first element answers every query, so
 * start, end and current keyframe never change, and isEmpty is always false.
 */
package unnamed;

import java.util.List;

public final class SingleKeyframeTracker implements KeyframeTracker {
    public float lastProgress = -1.0f;
    public final Keyframe firstKeyframe;

    /**
     * Only element 0 is used, and an empty list throws IndexOutOfBoundsException.
     */
    public SingleKeyframeTracker(List list) {
        this.firstKeyframe = (Keyframe) list.get(0);
    }

    @Override
    public final float getStartDelayProgress() {
        return this.firstKeyframe.getStartProgress();
    }

    @Override
    public final float getEndProgress() {
        return this.firstKeyframe.getEndProgress();
    }

    @Override
    public final boolean isCachedValue(float f) {
        // True only when the progress repeats the previous value, e.g. 0.5 then 0.5. The initial
        // -1 makes the first call with a normal progress return false.
        float f2 = this.lastProgress;
        if (f2 == f) {
            return true;
        }
        this.lastProgress = f;
        return false;
    }

    @Override
    public final boolean isValueChanged(float f) {
        return !this.firstKeyframe.isStatic();
    }

    @Override
    public final Keyframe getCurrentKeyframe() {
        return this.firstKeyframe;
    }

    @Override
    public final boolean isEmpty() {
        return false;
    }
}
