/*
 * Declares a pool of bitmaps keyed by width, height and config, with put, lookup, key, size,
 * description and removal of the last entry.
 */
package unnamed;

import android.graphics.Bitmap;

public interface BitmapPool {
    Bitmap get(int width, int height, Bitmap.Config config);

    void put(Bitmap bitmap);

    String getKey(int width, int height, Bitmap.Config config);

    int getSizeOf(Bitmap bitmap);

    String describe(Bitmap bitmap);

    Bitmap removeLast();
}
