/*
 * Keeps a PreviewImageMediaFragment in step with its ViewPager2. On each page selection it stores
 * the position, has the adapter pause the other items and play the selected one, then passes the
 * selected media and its position to the fragment's onItemSelected callback.
 */
package unnamed;

import androidx.viewpager2.widget.ViewPager2;

import com.media.picker.ui.PreviewImageMediaFragment;

import kotlin.jvm.functions.Function2;

public final class PreviewPageChangeListener
        extends ViewPager2.OnPageChangeCallback {

    public final PreviewImageMediaFragment fragment;

    public PreviewPageChangeListener(
            PreviewImageMediaFragment owner) {
        fragment = owner;
    }

    @Override
    public void onPageSelected(int position) {

        super.onPageSelected(position);

        fragment.position = position;

        // The adapter may not exist yet; when it is null, pausing and playing are skipped but the
        // position is still recorded.
        MediaPreviewAdapter adapter = fragment.previewAdapter;

        if (adapter != null) {
            adapter.pauseOthers(position);
        }

        MediaPreviewAdapter adapter2 =
                fragment.previewAdapter;

        if (adapter2 != null) {
            adapter2.playAt(position);
        }

        Function2 callback =
                fragment.onItemSelected;

        // The callback is optional; with none set, a selection still updates the position and
        // playback.
        if (callback != null) {

            callback.invoke(
                    PreviewImageMediaFragment.sharedMedias
                            .get(position),
                    position);
        }
    }
}
