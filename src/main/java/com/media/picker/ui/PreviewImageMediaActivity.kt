package com.media.picker.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import com.media.picker.R
import com.media.picker.bean.ImageMedia
import unnamed.ActivityPreviewImageMediaBinding
import unnamed.ActivityResultHandler
import unnamed.GalleryImageAdapter
import unnamed.ImageMediaSelector
import unnamed.PickerCallbackLambda
import unnamed.PreviewClickListener
import unnamed.PreviewSelectionUpdater
import unnamed.ToggleBarsAction

/**
 * 媒体预览页：左右翻看 [pendingMedias]（打开前由 openImagePreview 写入），可选中/取消当前媒体、编辑图片，
 * 底部列出已选媒体；完成时返回 RESULT_OK（选择页随之结束）。选中上限取 "limit_count"（缺省 20）。
 */
class PreviewImageMediaActivity : AppCompatActivity() {

    val viewBinding by lazy { ActivityPreviewImageMediaBinding.inflate(layoutInflater) }

    var fragment: PreviewImageMediaFragment? = null

    /** The strip of selected media in the bottom bar. */
    var adapter: GalleryImageAdapter? = null

    /** The selection limit ("limit_count", 20 when absent). */
    val lazyHelper = lazy { ToggleBarsAction(this, 1).invoke() as Int }

    /** The views, under the name the click listener reads. */
    val binding: ActivityPreviewImageMediaBinding
        get() = viewBinding

    /** Opens the image editor; a RESULT_OK redraws the edited page (ActivityResultHandler kind 3). */
    val editLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            ActivityResultHandler(3, this).onActivityResult(it)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(viewBinding.root)
        PreviewImageMediaFragment.sharedMedias.clear()
        PreviewImageMediaFragment.sharedMedias.addAll(pendingMedias.filterIsInstance<ImageMedia>())

        // A tap in the strip jumps the pager to that media.
        adapter = GalleryImageAdapter(false).also {
            it.onItemClick = PickerCallbackLambda(this, 1)
            viewBinding.selectList.adapter = it
        }
        updateBottomBar()

        // 0 closes, 1 selects or drops the shown media, 2 edits it, 3 returns RESULT_OK.
        viewBinding.ivBack.setOnClickListener(PreviewClickListener(this, 0))
        viewBinding.ivSelect.setOnClickListener(PreviewClickListener(this, 1))
        viewBinding.tvEdit.setOnClickListener(PreviewClickListener(this, 2))
        viewBinding.confirm.setOnClickListener(PreviewClickListener(this, 3))

        val page = PreviewImageMediaFragment()
        page.arguments = Bundle().apply { putInt("position", intent.getIntExtra("position", 0)) }
        page.onItemSelected = PreviewSelectionUpdater(this)
        fragment = page
        supportFragmentManager.beginTransaction().replace(R.id.fragment_container, page).commit()
    }

    private fun currentMedia(): ImageMedia? {
        val page = fragment ?: return null
        return PreviewImageMediaFragment.sharedMedias.getOrNull(page.position)
    }

    /** Opens the editor on the shown media. */
    fun editCurrentMedia() {
        val media = currentMedia() ?: return
        EditImageMediaActivity.currentMedia = media
        editLauncher.launch(Intent(this, EditImageMediaActivity::class.java))
    }

    /** The bottom bar shows while something is selected; its strip follows the selection. */
    private fun updateBottomBar() {
        viewBinding.bottomBar.visibility =
            if (ImageMediaSelector.selectedMedia.isNotEmpty()) View.VISIBLE else View.GONE
        adapter?.notifyDataSetChanged()
    }

    companion object {
        /** The media to preview, written by the launcher (openImagePreview) before it starts this page. */
        @JvmField
        val pendingMedias = ArrayList<Any?>()

        /** The previewed media, as the page's selection updater reads them. */
        val PENDING_MEDIA: List<ImageMedia>
            get() = pendingMedias.filterIsInstance<ImageMedia>()
    }
}
