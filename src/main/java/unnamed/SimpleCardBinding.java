/*
 * View binding that holds a linear root layout and a frame container, with getRoot returning the
 * root layout.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class SimpleCardBinding implements ViewBinding {
    public final FrameLayout container;
    public final LinearLayout rootLayout;

    public SimpleCardBinding(LinearLayout rootLayout, FrameLayout container, int i) {
        this.rootLayout = rootLayout;
        this.container = container;
    }

    @Override
    public final View getRoot() {
        return this.rootLayout;
    }
}
