/*
 * Provides a base fragment that passes creation and view callbacks to a binder from
 * createFragmentBinder() and tracks whether the page is visible. The binder gets the fragment in
 * onCreate, observes its lifecycle, creates the binding, and receives the page and shared view
 * models before onViewCreated. Visibility combines being resumed with not being hidden: onResume,
 * onPause and onHiddenChanged write VISIBLE or INVISIBLE to the pageState of a PageStateObserver
 * created on first use.
 */
package com.talmevan.kitcommon.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.viewbinding.ViewBinding
import unnamed.ActivityViewHost
import unnamed.BaseFragmentBinder
import unnamed.FragmentViewModelHolder
import unnamed.PageStateObserver
import unnamed.VisibilityState

abstract class BaseFragment : Fragment(), FragmentViewModelHolder, ActivityViewHost {
    /**
     * Created on the first call and tied to this fragment's lifecycle, so every later call returns
     * the same observer.
     */
    final override fun getVisibilityController(): PageStateObserver {
        if (visibilityController == null) {
            visibilityController = PageStateObserver(lifecycle)
        }
        return visibilityController!!
    }

    private var visibilityController: PageStateObserver? = null

    var binding: ViewBinding? = null

    var viewModel: ViewModel? = null

    var sharedViewModel: ViewModel? = null

    lateinit var fragmentView: BaseFragmentBinder

    /**
     * True from onResume until onPause; it stops onHiddenChanged from marking a paused page
     * visible.
     */
    protected var resumed: Boolean = false



    final override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        fragmentView = createFragmentBinder()
        if (fragmentView == null)
            throw Throwable("Must provide FragmentView instance,please create Object implements FragmentView!")
        fragmentView.setFragment(this)
        // Added after setFragment, so the binder's lifecycle callbacks can already reach the
        // fragment.
        lifecycle.addObserver(fragmentView)
    }

    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Both view models are created after the binding and given to the binder before
        // onViewCreated runs. A page that creates none keeps the view model it was handed.
        binding = fragmentView.createBinding(inflater, container)
        viewModel = createViewModel() ?: viewModel
        sharedViewModel = createSharedViewModel()
        fragmentView.viewModel = viewModel
        fragmentView.sharedViewModel = sharedViewModel
        return binding?.root
    }


    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        fragmentView.onViewCreated(this)
    }

    final override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Example: a paused fragment shown with show() stays INVISIBLE here; the next onResume
        // sets VISIBLE because it is no longer hidden.
        if (resumed) {
            updateVisibility(!hidden)
        }
        fragmentView.onHiddenChanged(this)
    }

    final override fun onResume() {
        super.onResume()
        // A hidden fragment that resumes stays INVISIBLE until onHiddenChanged reports it shown.
        if (!isHidden) {
            updateVisibility(true)
        }
        resumed = true
    }

    final override fun onPause() {
        super.onPause()
        // Pausing always marks the page invisible, whether it was hidden or not.
        updateVisibility(false)
        resumed = false
    }

    final override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The hint can be set before onCreate has created the binder; the check skips the forward
        // in that case.
        if (this::fragmentView.isInitialized) {
            fragmentView.onUserVisibleHintChanged(this)
        }
    }

    final override fun onDestroyView() {
        super.onDestroyView()
        fragmentView.onDestroyView(this)
    }

    /**
     * Also public, so callers can set the state directly; the next resume, pause or hidden change
     * overwrites it.
     */
    fun updateVisibility(isVisible: Boolean) {
        if (isVisible) {
            getVisibilityController().pageState = VisibilityState.VISIBLE
        } else {
            getVisibilityController().pageState = VisibilityState.INVISIBLE
        }
    }

    /**
     * Default null, which leaves sharedViewModel null for pages that do not override it.
     */
    open fun createSharedViewModel(): ViewModel? {
        return null
    }

}
