package unnamed;

import android.widget.ImageView;

/**
 * 带索引的ImageView目标
 */
public final class IndexedImageTarget extends ImageViewTarget {
    /**
     * 视图索引
     */
    public final int index;

    /**
     * @param imageView 图片视图
     * @param index     图片索引
     */
    public IndexedImageTarget(ImageView imageView, int index) {
        super(imageView);
        // The index is only stored. All view handling comes from ImageViewTarget.
        this.index = index;
    }
}
