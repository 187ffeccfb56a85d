/*
 * Runnable that drives a TakePictureManager: type 0 calls the static TakePictureManager.a with the
 * manager, and any other type calls issueNextRequest on it.
 */
package unnamed;

import androidx.camera.core.imagecapture.TakePictureManager;

public final class TakePictureTask implements Runnable {
    public final TakePictureManager manager;
    public final int type;

    @Override
    public void run() {
        int selector = type;
        TakePictureManager target = manager;
        switch (selector) {
            case 0: {
                TakePictureManager.a(target);
                break;
            }
            default: {
                manager.issueNextRequest();
            }
        }
    }

    public TakePictureTask(TakePictureManager manager, int type) {
        this.type = type;
        this.manager = manager;
    }
}
