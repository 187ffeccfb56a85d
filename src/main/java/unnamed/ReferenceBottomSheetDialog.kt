/*
 * Shows a titled bottom sheet that lists web references, and fills in references whose content or
 * time arrives blank. onCreate binds the list adapter over the mutable refs copy and launches one
 * ReferenceLoadTask per incomplete reference in a scope on the main dispatcher. Each task gets the
 * dialog and the reference's index. onReferenceLoaded swaps a loaded entry into the list and
 * redraws its row. dismiss cancels that scope before closing the dialog.
 */
package unnamed

import android.content.res.Resources
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.ClawWebUrlRef
import kotlinx.coroutines.Dispatchers

class ReferenceBottomSheetDialog @JvmOverloads constructor(
    context: BaseViewBindingActivity,
    private val title: String,
    refs: List<ClawWebUrlRef>,
) : BottomSheetDialog(context, R.style.BottomSheetDialog) {
    /**
     * Mutable copy, so loaded references can replace entries in place; the adapter reads this same
     * list.
     */
    internal val refs: MutableList<ClawWebUrlRef> = refs.toMutableList()
    private val binding: ShareDialogBinding by lazy {
        ShareDialogBinding.inflate(layoutInflater)
    }
    private val adapter: LinkListAdapter by lazy {
        LinkListAdapter(layoutInflater, this.refs)
    }
    private val scope = CoroutineScopes.newScope(
        JobFactory.create() + Dispatchers.Main.immediate,
    )

    /** Puts the loaded details of the reference at [index] into the list and redraws that row. */
    internal fun onReferenceLoaded(index: Int, ref: ClawWebUrlRef) {
        // Ignores indices outside the list; for example, index 3 is ignored when only three refs
        // exist.
        if (index !in refs.indices) return
        refs[index] = ref
        adapter.notifyItemChanged(index)
    }

    override fun dismiss() {
        CoroutineScopes.cancelScope(scope)
        super.dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        binding.tvTitle.text = title
        binding.recyclerView.adapter = adapter
        binding.ivClose.setDebouncedClickListener {
            dismiss()
        }
        window?.also {
            it.attributes = it.attributes.apply {
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.MATCH_PARENT
            }
        }

        // Loads the details of references whose content or time is still blank
        refs.forEachIndexed { index, item ->
            if (item.content.isNotBlank() && item.time.isNotBlank()) {
                return@forEachIndexed
            }
            CoroutineLauncher.launch(scope, block = ReferenceLoadTask(this, item, index, null))
        }
    }

    override fun onStart() {
        super.onStart()
        // 设置为全屏
        val dm = Resources.getSystem().displayMetrics
        behavior.peekHeight = dm.heightPixels
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        // 设置是否可拖动（false 表示不可拖动到折叠/隐藏）
        behavior.isDraggable = true

        val root: View = binding.llRoot
        val lp = root.layoutParams
        // The root is set to 70% of the screen height, for example 1680 px on a 2400 px screen,
        // while the peek height uses the full height.
        lp.height = (dm.heightPixels * 0.7f).toInt()
        root.layoutParams = lp
    }
}
