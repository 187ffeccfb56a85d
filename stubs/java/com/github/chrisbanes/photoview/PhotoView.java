// Stand-in for the PhotoView library (com.github.chrisbanes.photoview): an image view whose attacher zooms and pans the picture.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {
    private final PhotoViewAttacher attacher = new PhotoViewAttacher(this);

    public PhotoViewAttacher getAttacher() {
        return attacher;
    }

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The attacher is not yet there while the view's own constructor sets the image.
        if (attacher != null) attacher.update();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Clicks and long clicks stay the view's own; the attacher takes the zoom and pan gestures.
        boolean handled = super.onTouchEvent(event);
        return attacher.onTouch(this, event) || handled;
    }
}
