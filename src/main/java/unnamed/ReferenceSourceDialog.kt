/*
 * Shows the web references of a reply as a bottom sheet list. The constructor keeps only
 * WebReferEntity items. onCreate sets the content view, adapter and title count, makes the window
 * fill the screen and fills the list. onStart expands the sheet and sets the root to 70% of screen
 * height. The binding and adapter are lazy, so both are first built in onCreate. Tapping an item
 * with a non-blank url opens it through ChatUtils.openUrl.
 */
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
import com.solrodor.kmzs.repository.db.entity.WebReferEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ReferenceSourceDialog(
    context: Context,
    references: ArrayList<*>
) : BottomSheetDialog(context, R.style.BottomSheetDialog) {

    /** Only the web sources of the list are shown. */
    val references: List<WebReferEntity> = references.filterIsInstance<WebReferEntity>()

    val scope: AppScope = CoroutineScopes.newDefaultScope()

    val binding: DialogReferSourceBinding by lazy {
        DialogReferSourceBinding.inflate(layoutInflater)
    }

    val adapter = lazy {
        // Tapping a reference opens its address.
        ReferenceSourceAdapter {
            if (it.url.isNotBlank()) ChatUtils.openUrl(context, it.url)
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        binding.rvList.adapter = adapter.value

        // The title counts only web references; a list of 5 items holding 3 WebReferEntity shows
        // 3.
        val countStr = references.size.toString()
        binding.tvTitle.text =
            context.getString(R.string.str_source_citation_text, countStr)

        // Makes the dialog window match the parent in both width and height, so the sheet can use
        // the whole screen.
        window?.let { window ->
            val attributes = window.attributes
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT
            attributes.height = WindowManager.LayoutParams.MATCH_PARENT
            window.attributes = attributes
        }

        // The inner launch runs in the dialog's lifecycleScope, copies the list on the IO
        // dispatcher and hands it to the adapter on Main.
        scope.launch {
            lifecycleScope.launch {
                withContext(Dispatchers.IO) {
                    // The sources as cited, in the reply's order.
                    val list = references.toList()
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
        // A peek height of the full screen height, together with the expanded state, shows the
        // sheet fully open instead of at a partial peek.
        behavior.peekHeight = Resources.getSystem().displayMetrics.heightPixels
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        behavior.isDraggable = true

        val llRoot: LinearLayout = binding.llRoot
        val layoutParams: ViewGroup.LayoutParams = llRoot.layoutParams
        val screenHeight = Resources.getSystem().displayMetrics.heightPixels
        // For example, a 2000 px screen gives a root height of 1400 px.
        layoutParams.height = (screenHeight * 0.7f).toInt()
        llRoot.layoutParams = layoutParams
    }

}
