/*
 * Binds a guide page that has a list, an info text and a next button, and runs a coroutine job
 * while the page is resumed. createBinding inflates the layout and stores the binding. onCreate2
 * sets up the list, the text and the click handling. onDestroy2 clears the binding, so later
 * null-safe calls do nothing. onResume starts the job through launchLoad and onPause cancels it,
 * and launchLoad starts nothing while a tracked job is active or loading is set.
 */
package unnamed

import android.graphics.Color
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.solrodor.kmzs.R
import com.solrodor.kmzs.spannable.addSpan
import kotlinx.coroutines.Job

internal class GuideThreeFragmentDelegate : BaseFragmentBinder() {
    var adapter: EvaluateAdapter? = null
    var binding: AutomationTimeBinding? = null
    var loadJob: Job? = null
    var loading: Boolean = false

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ViewBinding {
        val root = inflater.inflate(R.layout.frag_indicatior_three_layout, container, false)
        // missingId always holds the id being looked up. The three views are checked in order, so
        // if one is absent the exception names the first one that is missing.
        var missingId = R.id.btnNext
        val btnNext: AppCompatTextView? = ViewBindings.findChildViewById(root, missingId)
        if (btnNext != null) {
            // The root is cast without a check and is passed to the binding twice, as its root and
            // as a layout argument.
            val constraintLayout = root as ConstraintLayout
            missingId = R.id.recyclerView
            val recyclerView: RecyclerView? = ViewBindings.findChildViewById(root, missingId)
            if (recyclerView != null) {
                missingId = R.id.tvIndicatorInfo
                val tvIndicatorInfo: AppCompatTextView? = ViewBindings.findChildViewById(root, missingId)
                if (tvIndicatorInfo != null) {
                    return AutomationTimeBinding(
                        constraintLayout,
                        btnNext,
                        constraintLayout,
                        recyclerView,
                        tvIndicatorInfo,
                        5
                    ).also { binding = it }
                }
            }
        }
        val resourceName = root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroy2(owner: LifecycleOwner) {
        binding = null
        super.onDestroy2(owner)
    }

    override fun onCreate2(owner: LifecycleOwner) {
        super.onCreate2(owner)
        fragment.context?.let { ctx ->
            binding?.recyclerView?.addItemDecoration(
                ListDividerDecoration(
                    builder = ThemedDrawableBuilder(ctx).apply {
                        setBackgroundColor(R.color.transparent)
                        shapeType = 1
                        cornerRadius = CoroutineLauncher.dpToPx(18)
                    }
                )
            )
            val layoutManager = LinearLayoutManager(ctx).apply {
                orientation = RecyclerView.VERTICAL
            }
            val adapterSnapshot = adapter!!
            val itemCount = adapterSnapshot.itemCount
            val currentItem = adapterSnapshot.evaluates.size
            // Picks the start position. With 5 items and 3 evaluates it is 3. With 1 evaluate it
            // is 1 when there are 3 or more items, and -1 otherwise. An empty adapter gives -1.
            val scrollTarget = when {
                itemCount <= 0 -> -1
                currentItem != 1 -> currentItem
                itemCount >= 3 -> 1
                else -> -1
            }
            // The negative offset places the target item's start 18dp before the list's start
            // edge.
            layoutManager.scrollToPositionWithOffset(scrollTarget, -CoroutineLauncher.dpToPx(18))
            binding?.recyclerView?.layoutManager = layoutManager
            binding?.recyclerView?.adapter = adapterSnapshot
        }
        binding?.recyclerView?.addOnScrollListener(
            PagingScrollListener(this)
        )
        binding?.tvIndicatorInfo?.text = ChatUtils.getString3(R.string.str_guide_three_bottom_format)
            .addSpan(
                ChatUtils.getString3(R.string.str_guide_three_bottom_emphasize),
                ForegroundColorSpan(Color.parseColor("#FF00A681"))
            )
        binding?.btnNext?.let { button ->
            ReportUtils.setDebouncedClickListener(
                button,
                ActionLambda7(21, this)
            )
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        // Cancelling and clearing the job on pause lets the next onResume start a new one.
        loadJob?.cancel(null)
        loadJob = null
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        launchLoad()
    }

    fun launchLoad() {
        val isActive = loadJob?.isActive == true
        // Returns without launching when the tracked job is still active or the loading flag is
        // set.
        if (isActive || loading) return
        loadJob = CoroutineLauncher.launch(
            fragment.lifecycleScope,
            block = AutoScrollLambda(this)
        )
    }
}
