/*
 * ViewPager2 page transformer that scales pages about their vertical center. A page at position 0
 * shows at full size, shrinks linearly to 90% as it moves one page away, and stays at 90% beyond
 * that. The horizontal pivot shifts toward the side facing the center page.
 */
package unnamed;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

public final class ZoomOutPageTransformer implements ViewPager2.PageTransformer {
    public final void transformPage(View view, float f) {
        int width = view.getWidth();
        view.setPivotY(view.getHeight() / 2.0f);
        float f2 = (float) width;
        view.setPivotX(f2 / 2.0f);
        // Off-screen pages sit at 90%; pages in transit scale between 90% and 100%.
        if (f < -1.0f) {
            // Pages further left than one page pivot on their right edge.
            view.setScaleX(0.9f);
            view.setScaleY(0.9f);
            view.setPivotX(f2);
        } else if (f <= 1.0f) {
            if (f < 0.0f) {
                // Example: f = -0.5 gives scale 0.5 * 0.1 + 0.9 = 0.95 and a pivot at (0.25 + 0.5)
                // * width, which is 0.75 of the width.
                float f3 = (1.0f + f) * 0.100000024f + 0.9f;
                view.setScaleX(f3);
                view.setScaleY(f3);
                view.setPivotX((-f * 0.5f + 0.5f) * f2);
                return;
            }
            // Example: f = 0.5 gives remaining 0.5, scale 0.95, and a pivot at 0.25 of the width.
            float remaining = 1.0f - f;
            float f4 = 0.100000024f * remaining + 0.9f;
            view.setScaleX(f4);
            view.setScaleY(f4);
            view.setPivotX(remaining * 0.5f * f2);
        } else {
            // Pages further right than one page pivot on their left edge.
            view.setPivotX(0.0f);
            view.setScaleX(0.9f);
            view.setScaleY(0.9f);
        }
    }
}
