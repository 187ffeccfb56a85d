// Stand-in for the PhotoView library's attacher: update() lays out and redraws the view it serves.
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public class PhotoViewAttacher {
    private final ImageView imageView;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
    }

    public void update() {
        imageView.requestLayout();
        imageView.invalidate();
    }
}
