/*
 * Callback that, when the drawable layer reports a scale step, sets scaleComplete to whether the
 * animator progress is exactly 1 and invalidates the target only when that flag changes.
 */
package unnamed;

public final class ScaleCompleteListener implements DrawingContent {
    public final DrawableLayer drawable;

    public ScaleCompleteListener(DrawableLayer drawable) {
        this.drawable = drawable;
    }

    @Override
    public final void onScaleComplete() {
        DrawableLayer drawable = this.drawable;
        boolean changed = drawable.animator.getProgress() == 1.0f;
        if (changed != drawable.scaleComplete) {
            drawable.scaleComplete = changed;
            drawable.target.invalidateSelf();
        }
    }
}
