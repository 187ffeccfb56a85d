/*
 * Contract for a component with its own View that is told of drag movement, release, animation
 * start, finish and state changes; isSupportHorizontalDrag reports whether it takes horizontal
 * drags.
 */
package unnamed;

import android.view.View;

public interface Checkable extends BaseComponent {

    View getView();

    SpinnerStyleKind getSpinnerStyle();

    void setPrimaryColors(int... colors);

    void onReleased(LayoutProvider layout, int height, int maxDragHeight);

    void onStartAnimator(LayoutProvider layout, int height, int maxDragHeight);

    void onMoving(float percent, int offset, int height);

    int onFinish(LayoutProvider layout, boolean success);

    boolean isSupportHorizontalDrag();

    void onHorizontalDrag(boolean dragging, int offsetX, int offsetMax, int width, float percentX);

    void onStateChanged(RefreshHost host, int height, int maxDragHeight);
}
