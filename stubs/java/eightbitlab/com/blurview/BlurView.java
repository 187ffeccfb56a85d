// Stand-in for the BlurView library (eightbitlab.com.blurview): a FrameLayout that draws a plain background instead of a blur.
package eightbitlab.com.blurview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BlurView extends FrameLayout implements BlurSetup {
    private boolean enabled = true;
    private BlurTarget target;
    private Drawable frameClear;

    public BlurView(Context context) {
        super(context);
    }

    public BlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlurView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Turns the background on or off. */
    public BlurSetup b(boolean enabled) {
        this.enabled = enabled;
        invalidate();
        return this;
    }

    /** Names the layout that would be blurred; same as setupWith. */
    public BlurSetup c(BlurTarget target) {
        this.target = target;
        return this;
    }

    public BlurSetup setupWith(BlurTarget target) {
        return c(target);
    }

    public BlurTarget getBlurTarget() {
        return target;
    }

    @Override
    public BlurSetup g(Drawable frameClearDrawable) {
        return setFrameClearDrawable(frameClearDrawable);
    }

    /** Keeps a copy of the drawable, so the caller's own bounds are not changed. */
    @Override
    public BlurSetup setFrameClearDrawable(Drawable frameClearDrawable) {
        Drawable.ConstantState state = frameClearDrawable == null ? null : frameClearDrawable.getConstantState();
        frameClear = state == null ? null : state.newDrawable(getResources()).mutate();
        invalidate();
        return this;
    }

    @Override
    public BlurSetup d() {
        invalidate();
        return this;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (enabled && frameClear != null) {
            frameClear.setBounds(0, 0, getWidth(), getHeight());
            frameClear.draw(canvas);
        }
        super.dispatchDraw(canvas);
    }
}
