package com.media.picker.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import androidx.viewbinding.ViewBindings
import com.media.picker.R
import com.media.picker.bean.ImageMedia
import unnamed.MediaPreviewAdapter
import unnamed.PreviewPageChangeListener
import unnamed.ToggleBarsAction

/**
 * The pager of the media preview: shows [sharedMedias] (the activity fills it), starts at the
 * "position" argument, and reports each page through [onItemSelected]; videos play on the shown page
 * only.
 */
class PreviewImageMediaFragment : Fragment() {

    /** The root and the pager of fragment_preview_image_media. */
    class Views(val root: View, val contentView: ViewPager2)

    lateinit var viewBinding: Views

    /** The page shown; the activity's buttons act on it. */
    @JvmField
    var position = 0

    /** The media of the pages ([sharedMedias]). */
    val medias: List<ImageMedia>
        get() = sharedMedias

    @JvmField
    var previewAdapter: MediaPreviewAdapter? = null

    /** The pager's adapter, under the name the edit result handler uses (ActivityResultHandler kind 3). */
    val pagerAdapter: MediaPreviewAdapter?
        get() = previewAdapter

    /** The video playback control of the pages (TaskRunner): the same adapter. */
    val midPlayListener: MediaPreviewAdapter?
        get() = previewAdapter

    /** Told the media and index of each page that becomes current. */
    @JvmField
    var onItemSelected: ((ImageMedia?, Int) -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_preview_image_media, container, false)
        val pager = ViewBindings.findChildViewById<ViewPager2>(view, R.id.view_pager2)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.view_pager2))
        viewBinding = Views(view, pager)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        position = (arguments?.getInt("position", 0) ?: 0).coerceIn(0, (sharedMedias.size - 1).coerceAtLeast(0))
        val adapter = MediaPreviewAdapter(sharedMedias)
        previewAdapter = adapter
        // A tap on a photo shows or hides the activity's top and bottom bars.
        adapter.onSelectionChanged = {
            (activity as? PreviewImageMediaActivity)?.let { ToggleBarsAction(it, 0).invoke() }
        }
        viewBinding.contentView.adapter = adapter
        viewBinding.contentView.setCurrentItem(position, false)
        viewBinding.contentView.registerOnPageChangeCallback(PreviewPageChangeListener(this))
        // The first page is reported at once; later ones come from the page callback.
        onItemSelected?.invoke(sharedMedias.getOrNull(position), position)
    }

    override fun onPause() {
        super.onPause()
        // No page plays while the preview is not in front.
        previewAdapter?.pauseOthers(-1)
    }

    companion object {
        /** The media the pager shows, in order. */
        @JvmField
        val sharedMedias = ArrayList<ImageMedia>()
    }
}
