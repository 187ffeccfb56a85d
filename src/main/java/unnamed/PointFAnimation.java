/*
 * Animates a PointF from two separate float animations, one per axis. setProgress pushes the same
 * progress into both, stores their values in currentPoint and notifies listeners. getPoint then
 * lets optional per-axis value callbacks override those values for the current keyframe, and
 * writes the answer into a reused resultPoint.
 */
package unnamed;

import android.graphics.PointF;

import java.util.Collections;

public final class PointFAnimation extends AnimationSettings {
    /**
     * Latest x and y read from the two animations by setProgress; getPoint falls back to these.
     */
    public final PointF currentPoint;
    /**
     * Optional override for one axis; when it is null, that coordinate comes from currentPoint.
     */
    public ValueCallbackHolder xCallback;
    public final AnimationSettings xAnimation;
    public ValueCallbackHolder yCallback;
    public final AnimationSettings yAnimation;
    /**
     * Shared output object: each getPoint call overwrites and returns this same PointF, so a
     * caller that keeps a value must copy it.
     */
    public final PointF resultPoint = new PointF();

    public PointFAnimation(FloatAnimation xAnimation, FloatAnimation yAnimation) {
        // The base gets no keyframes of its own; values come only from the two axis animations.
        super(Collections.emptyList());
        this.currentPoint = new PointF();
        this.xAnimation = xAnimation;
        this.yAnimation = yAnimation;
        // Runs once at construction, at the base's starting progress, so currentPoint holds real
        // values before the first read.
        setProgress(this.progress);
    }

    @Override
    public final Object getValue() {
        // With no keyframe at hand, 0 is passed as the frame value to the callbacks.
        return getPoint(0.0f);
    }

    @Override
    public final Object getValue(AnimationKeyframe keyframe, float keyframeProgress) {
        return getPoint(keyframeProgress);
    }

    @Override
    public final void setProgress(float progress) {
        this.xAnimation.setProgress(progress);
        this.yAnimation.setProgress(progress);
        float xResult = ((Float) this.xAnimation.getValue()).floatValue();
        float yResult = ((Float) this.yAnimation.getValue()).floatValue();
        this.currentPoint.set(xResult, yResult);
        for (int i = 0; i < this.listeners.size(); i++) {
            ((AnimationListener) this.listeners.get(i)).onValueChanged();
        }
    }

    public final PointF getPoint(float frameInfo) {
        Float yResult = null;
        Float xResult = null;
        PointF pointF = this.currentPoint;
        if (this.xCallback != null) {
            AnimationKeyframe keyframe = this.xAnimation.keyframes.currentKeyframe();
            if (keyframe != null) {
                float rawProgress = this.xAnimation.getInterpolatedProgress();
                Float endFloat = keyframe.endFrame;
                // A keyframe with no end frame is treated as ending where it starts, and frameInfo
                // fills both of the next two arguments.
                xResult = (Float) this.xCallback.resolve(keyframe.startFrame, endFloat == null ? keyframe.startFrame : endFloat.floatValue(), (Float) keyframe.startValue, (Float) keyframe.endValue, frameInfo, frameInfo, rawProgress);
            }
        }
        if (this.yCallback != null) {
            AnimationKeyframe keyframe2 = this.yAnimation.keyframes.currentKeyframe();
            if (keyframe2 != null) {
                float rawProgress2 = this.yAnimation.getInterpolatedProgress();
                Float endFloat2 = keyframe2.endFrame;
                yResult = (Float) this.yCallback.resolve(keyframe2.startFrame, endFloat2 == null ? keyframe2.startFrame : endFloat2.floatValue(), (Float) keyframe2.startValue, (Float) keyframe2.endValue, frameInfo, frameInfo, rawProgress2);
            }
        }
        // A missing callback, a missing keyframe or a null callback result all fall back to
        // currentPoint.
        if (xResult == null) {
            // y is 0 only for a moment here, because the y step below always replaces it; with
            // currentPoint at (10, 20), an x callback returning 15 and no y callback, the result
            // is (15, 20).
            this.resultPoint.set(pointF.x, 0.0f);
        } else {
            this.resultPoint.set(xResult.floatValue(), 0.0f);
        }
        if (yResult == null) {
            PointF pointF2 = this.resultPoint;
            float currentY = pointF.y;
            pointF2.set(pointF2.x, currentY);
        } else {
            this.resultPoint.set(this.resultPoint.x, yResult.floatValue());
        }
        return this.resultPoint;
    }
}
