// Stand-in for the BlurView library (eightbitlab.com.blurview): the chain returned by BlurView.c / setupWith.
package eightbitlab.com.blurview;

import android.graphics.drawable.Drawable;

public interface BlurSetup {
    /** Sets what is drawn behind the content; same as setFrameClearDrawable. */
    BlurSetup g(Drawable frameClearDrawable);

    BlurSetup setFrameClearDrawable(Drawable frameClearDrawable);

    /** Ends the chain and redraws. */
    BlurSetup d();
}
