/*
 * Shows a pull-to-refresh list that switches among a loading animation, an empty view, a
 * network-error view with retry, and the list itself. createBinding inflates the layout and keeps
 * the binding in beanLoadingView, which onViewCreated uses to attach the load-more footer, the
 * refresh listener, the adapter and the retry click. onResume starts one full-screen load per view
 * through loadData, which launches loadGatherList in the fragment's lifecycle scope. onDestroyView
 * clears the binding and resets firstLoad, so view-dependent calls do nothing until a new view
 * exists, and the next resume loads again.
 */
package unnamed

import com.talmevan.kitcommon.base.BaseFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.airbnb.lottie.LottieAnimationView
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.AgentGatherTabBean
import com.solrodor.kmzs.business.main.histroy.LoadMoreFooter
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class AgentGatherFragment : BaseBindingFragment() {
    /**
     * Set in createBinding and cleared in onDestroyView; the null checks below depend on it being
     * null outside that window.
     */
    var beanLoadingView: AgentGatherBinding? = null
    val adapter = AgentGatherAdapter()
    val gatherBean by lazy(ImageLoadCallback3(13, this))
    /**
     * Reset to 0 at the start of every full-screen load.
     */
    var lastRefreshTime = 0L
    /**
     * True until the first onResume of the current view; onDestroyView sets it back.
     */
    var firstLoad = true

    /**
     * Every flag defaults to false, so each call hides every area it doesn't name:
     * updateViewState(showError = true) leaves only the error view visible. The animation is
     * paused whenever it is hidden.
     */
    fun updateViewState(loading: Boolean = false, showEmpty: Boolean = false, showError: Boolean = false, showList: Boolean = false): Unit {
        val binding = this.beanLoadingView ?: return
        val loadingView = binding.loadingView as LottieAnimationView
        loadingView.setVisibility(if (loading) View.VISIBLE else View.GONE)
        if (loading) loadingView.resumeAnimation() else loadingView.pauseAnimation()
        binding.llAgentEmpty.setVisibility(if (showEmpty) View.VISIBLE else View.GONE)
        binding.llNetErr.setVisibility(if (showError) View.VISIBLE else View.GONE)
        binding.smartRefresh.setVisibility(if (showList) View.VISIBLE else View.GONE)
    }

    /**
     * missingId always holds the id just looked up, so when a lookup returns null the exception
     * names that first missing view, and no binding is stored.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        val view = inflater.inflate(R.layout.frag_agent_gather_layout, container, false)
        var missingId = R.id.llAgentEmpty
        val llAgentEmpty = ViewBindings.findChildViewById<LinearLayout>(view, missingId)
        if (llAgentEmpty != null) {
            missingId = R.id.llNetErr
            val llNetErr = ViewBindings.findChildViewById<LinearLayout>(view, missingId)
            if (llNetErr != null) {
                missingId = R.id.loadingView
                val loadingView = ViewBindings.findChildViewById<LottieAnimationView>(view, missingId)
                if (loadingView != null) {
                    missingId = R.id.recyclerView
                    val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, missingId)
                    if (recyclerView != null) {
                        missingId = R.id.smartRefresh
                        val smartRefresh = ViewBindings.findChildViewById<SmartRefreshLayout>(view, missingId)
                        if (smartRefresh != null) {
                            missingId = R.id.strRetry
                            val strRetry = ViewBindings.findChildViewById<AppCompatTextView>(view, missingId)
                            if (strRetry != null) {
                                val binding = AgentGatherBinding(view as ConstraintLayout, llAgentEmpty, llNetErr, loadingView, recyclerView, smartRefresh, strRetry)
                                beanLoadingView = binding
                                return binding
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    fun loadData(emptyScreen: Boolean): Unit {
        // If gatherBean resolves to null, no request is made and only the error view is shown.
        if (gatherBean as AgentGatherTabBean? == null) {
            updateViewState(showError = true)
            return
        }
        // A full-screen load resets lastRefreshTime to 0 and covers the list with the loading
        // view; otherwise the current views stay as they are.
        if (emptyScreen) {
            lastRefreshTime = 0L
            updateViewState(loading = true)
        }
        getFragment().lifecycleScope.launch { loadGatherList(emptyScreen, this@AgentGatherFragment) }
    }

    override fun onDestroyView(owner: BaseFragment): Unit {
        beanLoadingView = null
        firstLoad = true
        super.onDestroyView(owner)
    }

    override fun onViewCreated(owner: BaseFragment): Unit {
        super.onViewCreated(owner)
        val binding = beanLoadingView
        if (binding != null) {
            val smartRefresh = binding.smartRefresh as SmartRefreshLayout
            smartRefresh.setRefreshFooter(LoadMoreFooter(smartRefresh.getContext()))
            smartRefresh.setOnRefreshListener(DispatchingCallback(20, this))
        }
        val binding2 = beanLoadingView
        val recyclerView = binding2?.recyclerView as RecyclerView?
        recyclerView?.setItemAnimator(null)
        recyclerView?.setAdapter(adapter)
        val binding3 = beanLoadingView
        if (binding3 != null) {
            // The retry click listener is debounced; a retry reloads with the full-screen loading view.
            ViewClickUtils.setDebouncedClickListener(binding3.strRetry as AppCompatTextView) { loadData(true) }
        }
    }

    override fun onResume(owner: LifecycleOwner): Unit {
        super.onResume(owner)
        if (firstLoad) {
            firstLoad = false
            // Only the first resume of a view loads; later resumes keep the loaded list.
            loadData(true)
        }
    }
}
