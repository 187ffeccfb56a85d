package unnamed

import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.HomeFileBean
import com.solrodor.kmzs.bean.HomePreChildObj
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ReferenceSourceDialog(
    context: Context,
    references: ArrayList<HomeFileBean>
) : BottomSheetDialog(context, R.style.BottomSheetDialog) {

    val references: List<HomeFileBean> = references

    val scope: AppScope = CoroutineScopes.newDefaultScope()

    val binding: DialogReferSourceBinding by lazy {
        DialogReferSourceBinding.inflate(layoutInflater)
    }

    val adapter = lazy {
        // Tapping a reference opens the home activity with that item wrapped in
        // PreviewHomeDetailInitBean.
        ReferenceSourceAdapter {
            HomeActivityFactory.startHomeActivity(context,PreviewHomeDetailInitBean(it))
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        binding.rvList.adapter = adapter.value

        val countStr = references.size.toString()
        binding.tvTitle.text =
            context.getString(R.string.str_source_citation_text, countStr)

        // Stretches the window to fill the screen; skipped when the dialog has no window.
        window?.let { window ->
            val attributes = window.attributes
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT
            attributes.height = WindowManager.LayoutParams.MATCH_PARENT
            window.attributes = attributes
        }

        scope.launch {
            lifecycleScope.launch {
                // Only the mapping runs on IO; the adapter update switches back to Main, where
                // RecyclerView adapters must be changed.
                withContext(Dispatchers.IO) {
                    val list = references.map {
                        // Each reference becomes a preview item with crRole 1 and source
                        // DEFAULT_VALUE. A null htUrl is passed on as an empty string, but
                        // footer.htUrl keeps the null.
                        HomePreChildObj(
                            it.crId,
                            it.crTitle,
                            it.htUrl ?: "",
                            createTime = it.createTime,
                            source = DEFAULT_VALUE,
                            modelId = it.modelId,
                            crRole = 1,
                            footer = HomeResult(
                                canVideo = false,
                                canImage = true,
                                hasModifyApply = false,
                                htUrl = it.htUrl,
                                hasCmdImage = true,
                                modelId = null,
                                protectedFileUrl = HomeGenImageUtils.buildProtectedUrl(
                                    it.htUrl ?: "",
                                    imageFormat = ModuleApiUtil.imgFormat,
                                    fixSize = false,
                                    imageWidth = ModuleApiUtil.imgWidth,
                                    imageQuality = 60
                                ),
                                protectedPreviewFileUrl = HomeGenImageUtils.buildProtectedUrl(
                                    it.htUrl ?: "",
                                    imageFormat = ModuleApiUtil.imgFormat,
                                    fixSize = false,
                                    imageWidth = ModuleApiUtil.imgCmdImageWidth,
                                    imageQuality = ModuleApiUtil.imgQuality
                                )
                            )
                        )
                    }
                    withContext(Dispatchers.Main) {
                        adapter.value.update(list, true)
                    }
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        val behavior: BottomSheetBehavior<*> = behavior
        // Peek height is the full display height, so the sheet opens fully expanded instead of
        // stopping half-open.
        behavior.peekHeight = Resources.getSystem().displayMetrics.heightPixels
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        behavior.isDraggable = true

        val llRoot: LinearLayout = binding.llRoot
        val layoutParams: ViewGroup.LayoutParams = llRoot.layoutParams
        val screenHeight = Resources.getSystem().displayMetrics.heightPixels
        // The content root is then limited to 70% of the display height, e.g. 2400 px gives 1680
        // px.
        layoutParams.height = (screenHeight * 0.7f).toInt()
        llRoot.layoutParams = layoutParams
    }

}
