/*
 * One Consumer type serves four FragmentManager callbacks, with kind choosing which static
 * FragmentManager method receives the manager and the value. The value's runtime type must match
 * the branch, or the cast throws ClassCastException.
 */
package unnamed;

import android.content.res.Configuration;

import androidx.core.app.MultiWindowModeChangedInfo;
import androidx.core.app.PictureInPictureModeChangedInfo;
import androidx.core.util.Consumer;
import androidx.fragment.app.FragmentManager;

public final class FragmentManagerConsumer implements Consumer {
    public final int kind;
    public final FragmentManager fragmentManager;

    @Override
    public final void accept(Object value) {
        int selector = this.kind;
        FragmentManager manager = this.fragmentManager;
        // Kind 0 expects a Configuration, 1 an Integer, 2 a MultiWindowModeChangedInfo, and any
        // other kind a PictureInPictureModeChangedInfo.
        switch (selector) {
            case 0:
                FragmentManager.f(manager, (Configuration) value);
                break;
            case 1:
                FragmentManager.a(manager, (Integer) value);
                break;
            case 2:
                FragmentManager.e(manager, (MultiWindowModeChangedInfo) value);
                break;
            default:
                FragmentManager.d(manager, (PictureInPictureModeChangedInfo) value);
                break;
        }
    }

    /**
     * The int comes second here, yet it selects the branch.
     */
    public FragmentManagerConsumer(FragmentManager fragmentManager, int i) {
        this.kind = i;
        this.fragmentManager = fragmentManager;
    }
}
