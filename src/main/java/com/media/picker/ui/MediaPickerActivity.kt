package com.media.picker.ui

import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import com.media.picker.PickerConfig
import com.media.picker.R
import unnamed.ActivityMediaPickerBinding
import unnamed.ActivityResultHandler
import unnamed.MediaFolderPopup
import unnamed.MediaPickerAdapter
import unnamed.PickerViewUpdater
import unnamed.ToolbarClickListener
import unnamed.ViewModelLambda

/**
 * 媒体选择页：顶部文件夹标题（点击弹出文件夹列表），中间 ImageMediaFragment 展示媒体，
 * 底部栏显示已选数量，点击预览或完成。配置从 intent 的 "config" 读取（MediaPickerLauncher 写入）。
 */
class MediaPickerActivity : AppCompatActivity() {

    val viewBinding by lazy { ActivityMediaPickerBinding.inflate(layoutInflater) }

    var config: PickerConfig? = null

    var fragment: ImageMediaFragment? = null

    /** The grid adapter of the media page, null until its view is created. */
    val adapter: MediaPickerAdapter?
        get() = fragment?.adapter

    /** Built on first use; it lists the view model's folders and reports the chosen one. */
    val folderPopup: MediaFolderPopup by lazy { ViewModelLambda(3, this).invoke() as MediaFolderPopup }

    /** Opens the preview; a RESULT_OK from it finishes the picking (ActivityResultHandler kind 2). */
    val resultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            ActivityResultHandler(2, this).onActivityResult(it)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(viewBinding.root)
        config = intent.getParcelableExtra("config")
        viewBinding.ivBack.setOnClickListener(ToolbarClickListener(this, 0))
        viewBinding.anchorLayout.setOnClickListener(ToolbarClickListener(this, 1))
        viewBinding.confirm.setOnClickListener(ToolbarClickListener(this, 2))
        viewBinding.previewText.setOnClickListener(ToolbarClickListener(this, 3))
        val page = ImageMediaFragment()
        page.arguments = Bundle().apply { putParcelable("config", config) }
        page.pickerState = PickerViewUpdater(this, page)
        fragment = page
        supportFragmentManager.beginTransaction().replace(R.id.fragment_container, page).commit()
    }

    companion object {
        const val DEFAULT_POSITION = 0
    }
}
