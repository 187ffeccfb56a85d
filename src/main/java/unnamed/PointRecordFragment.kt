/*
 * Shows a paged list of point records filtered by the type argument. createBinding inflates the
 * layout and checks each required view, and onCreate reads the type. onCreate2 then wires the
 * list, a load-more scroll listener and the reload link before requesting the first page.
 * loadNextPage launches PointRecordPageCoroutine in the AI model view model's scope, using the
 * last loaded record id as cursor. updateEmptyState toggles the empty and error boxes.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.solrodor.kmzs.R
import com.talmevan.kitcommon.log.LogHelper
import kotlinx.coroutines.launch

class PointRecordFragment : BaseFragmentBinder() {

    val aiModelViewModel by lazy {
        ViewModelProvider(EmptyStateAction(this, 1).invoke() as ViewModelStoreOwner)[AiModelViewModel::class.java]
    }

    var binding: AutomationTimeBinding? = null

    var adapter: PointRecordAdapter? = null
    var isLoading = false
    var pointType = -1

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        val view = inflater.inflate(R.layout.fragment_point_record, container, false)
        // id always holds the view currently being looked up, so the thrown message names the
        // missing one. For example, with no recyclerView, the message carries the resource name of
        // R.id.recyclerView.
        var id = R.id.empty_box
        val emptyBox = ViewBindings.findChildViewById<LinearLayoutCompat>(view, id)
        if (emptyBox != null) {
            id = R.id.network_error_box
            val networkErrorBox = ViewBindings.findChildViewById<LinearLayoutCompat>(view, id)
            if (networkErrorBox != null) {
                id = R.id.recyclerView
                val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, id)
                if (recyclerView != null) {
                    id = R.id.tvReload
                    val tvReload = ViewBindings.findChildViewById<AppCompatTextView>(view, id)
                    if (tvReload != null) {
                        val pointBinding = AutomationTimeBinding(
                            view as ConstraintLayout, emptyBox, networkErrorBox, recyclerView, tvReload, 6
                        )
                        binding = pointBinding
                        return pointBinding
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // Missing arguments and a missing type key both leave pointType at -1.
        pointType = fragment.arguments?.getInt("type", -1) ?: -1
    }

    override fun onCreate2(owner: LifecycleOwner) {
        super.onCreate2(owner)
        // The adapter is created only once and is reused if onCreate2 runs again for a new view.
        if (adapter == null) {
            adapter = PointRecordAdapter()
        }
        binding?.recyclerView?.layoutManager = LinearLayoutManager(fragment.requireContext())
        binding?.recyclerView?.adapter = adapter
        binding?.recyclerView?.addOnScrollListener(PointRecordLoadMoreListener(this))
        loadNextPage()

        binding?.tvReload?.setDebouncedClickListener(
            ListAppendLambda(
                this,
                2
            )
        )
    }

    fun loadNextPage() {
        // A call made while isLoading is true returns at once, so repeated scroll events cannot
        // start overlapping requests.
        if (adapter?.hasMore == true || isLoading) return
        // The cursor is the id of the last record held. With no adapter or no records, it is 0.
        val lastId = adapter?.records?.lastOrNull()?.id ?: 0L
        LogHelper.d(simpleClassName, "start:$lastId")
        isLoading = true
        aiModelViewModel.viewModelScope.launch {
            PointRecordPageCoroutine(
                { EmptyStateAction(this@PointRecordFragment, 0).invoke() },
                pointType,
                lastId,
                ListAppendLambda(this@PointRecordFragment, 0),
                ListAppendLambda(this@PointRecordFragment, 1),
            ).run()
        }
    }

    fun updateEmptyState() {
        binding?.networkErrorBox?.visibility = View.GONE
        // With a null adapter, itemCount is null, which is not 0, so the empty box stays hidden.
        binding?.emptyBox?.visibility = if (adapter?.itemCount == 0) View.VISIBLE else View.GONE
    }

}
