/*
 * Hosts a two-channel carry video screen: a ViewPager2 with one fragment per entry of pageModes,
 * tied to a TabLayout, where selecting a page writes that channel into CarryChannelState. The
 * start page comes from the hosting activity's default channel, and onResume later applies and
 * clears CarryChannelState.pendingChannel. The toolbar back button and the system back press both
 * go through confirmClose, which checks both channels' view models for submittable edits before
 * finishing. onDestroy resets CarryVideoTalentStore only when the activity is really finishing.
 */
package unnamed

import android.app.Activity
import android.graphics.drawable.Drawable
import android.view.View
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import com.solrodor.kmzs.business.carryvideo.record.CarryVideoRecordActivity

import android.view.LayoutInflater
import android.widget.TextView

import androidx.activity.addCallback
import androidx.core.content.ContextCompat
import androidx.core.view.doOnLayout
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayoutMediator
import com.solrodor.kmzs.R
import com.solrodor.kmzs.business.carryvideo.CarryVideoActivity

import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

class CarryVideoPage : BaseViewBindingActivity2() {

    lateinit var binding: ActivityCarryVideoBinding
    /**
     * Latch for the no-edits close path, so repeated back taps launch cleanup and finish only
     * once; it is never reset.
     */
    var closeRequested = false

    /** Page modes, in tab order. */
    val pageModes = listOf(CarryChannel.ORIGINAL_COMMERCE, CarryChannel.HOT_REPLICA)

    override fun inflateBinding(inflater: LayoutInflater): ViewBinding =
        ActivityCarryVideoBinding.inflate(inflater).apply { binding = this }

    override fun isFragmentHost(): Boolean = true

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)

        // The launch runs on IO, but snackBar posts through runOnUiThread, so the snackbar itself
        // is built and shown on the UI thread.
        activity.lifecycleScope.launch(Dispatchers.IO) {
            activity.snackBar(
                ContextCompat.getDrawable(
                    activity,
                    R.drawable.ic_carry_toast_alert
                ), activity.getString(R.string.str_carry_not_supported)
            )
        }


        // With two modes this is 1, so the page beside the current one stays created while the
        // other is shown.
        binding.carryPager.offscreenPageLimit = pageModes.size - 1
        // Swiping is off; pages change only through the tabs or setCurrentItem.
        binding.carryPager.isUserInputEnabled = false
        binding.carryPager.adapter = PageFragmentAdapter(this, activity)
        // Pin the pager's height once it has been laid out
        binding.carryPager.doOnLayout { view ->
            val pagerHeight = view.height
            // Skips a zero height and an unchanged value, so no extra layout pass is requested
            // when the height is already pinned.
            if (pagerHeight > 0 && view.layoutParams.height != pagerHeight) {
                view.updateLayoutParams { height = pagerHeight }
            }
        }
        binding.carryPager.registerOnPageChangeCallback(
            object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    // An out-of-range position leaves the channel state untouched.
                    val newChannel = pageModes.getOrNull(position) ?: return
                    CarryChannelState.setChannel(activity, newChannel)
                }
            },
        )
        // The mediator makes one tab per adapter page and gives each the custom tab layout, the
        // selector background and a label picked by that page's mode.
        TabLayoutMediator(binding.carryTab as TabLayout, binding.carryPager) { tab, position ->

            val mode = pageModes[position]
            tab.setCustomView(R.layout.item_carry_tab)
            tab.view.setBackgroundResource(R.drawable.bg_carry_mode_selector)
            tab.view.findViewById<TextView>(R.id.tabText).apply {
                setText(
                    if (mode == CarryChannel.ORIGINAL_COMMERCE) R.string.str_carry_mode_hot
                    else R.string.str_carry_mode_replica
                )
            }
        }.attach()

        // Apply default channel Activity parameters if present
        val defaultIndex = (activity as? CarryVideoActivity)?.parseDefaultChannel()
            ?.let { pageModes.indexOf(it).takeIf { i -> i >= 0 } } ?: 0
        // Page 0 already shows, and unknown channels fall back to 0. Moving the pager fires
        // onPageSelected, which updates CarryChannelState.
        if (defaultIndex != 0) binding.carryPager.setCurrentItem(defaultIndex, false)

        // Falls back to ORIGINAL_COMMERCE when the activity is not a CarryVideoActivity or gives
        // no channel; the result only labels the analytics event.
        val initChannel = (activity as? CarryVideoActivity)?.parseDefaultChannel() ?: CarryChannel.ORIGINAL_COMMERCE
        Analytics.trackEventWithDefaults(
            "commerce_show",
            mapOf(
                "mode" to LinkUtils.channelSourceLabel(initChannel),
            ),
        )

        binding.carryToolbar.findViewById<View>(R.id.ivBack).setDebouncedClickListener { _ ->
            confirmClose()
        }

        binding.carryToolbar.findViewById<View>(R.id.tvRecords).setDebouncedClickListener { _ ->
            CarryVideoRecordActivity.start(activity, CarryChannelState.currentChannel, null)
        }

        // Bound to owner's lifecycle, so the callback goes away with it.
        activity.onBackPressedDispatcher.addCallback(owner) { confirmClose() }
    }

    fun confirmClose() {
        // Unsaved work means either channel's view model reports canSubmit; a missing view model
        // counts as no edits.
        val hasEditingState = ViewModelHelper2.findViewModelByChannel(CarryChannel.ORIGINAL_COMMERCE)?.canSubmit == true
            || ViewModelHelper2.findViewModelByChannel(CarryChannel.HOT_REPLICA)?.canSubmit == true
        if (hasEditingState) {
            ConfirmDialog(activity).apply {
                message = activity.getString(R.string.str_carry_close_confirm)
                confirmText = activity.getString(R.string.str_carry_close)
                cancelText = activity.getString(R.string.str_carry_continue_edit)
                // The confirm path finishes at once, without the cleanup step used below.
                confirmListener = { activity.finish() }
            }.show()
        } else {
            if (closeRequested) return
            closeRequested = true
            // Cleanup is suspended on before finish, so pending resources are released first.
            activity.lifecycleScope.launch {
                VideoScriptViewModel.cleanupPendingResources()
                activity.finish()
            }
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // Apply a pending channel request
        val pending = CarryChannelState.pendingChannel
        // Cleared before use, so each request is applied at most once; channels not in pageModes
        // are dropped.
        CarryChannelState.pendingChannel = null
        if (pending == null) return
        val index = pageModes.indexOf(pending)
        if (index >= 0 && binding.carryPager.currentItem != index) {
            binding.carryPager.setCurrentItem(index, false)
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // isFinishing is false when the activity is only recreated, such as on rotation, so the
        // store survives that case.
        if (activity.isFinishing) {
            CarryVideoTalentStore.reset()
        }
        super.onDestroy(owner)
    }

}

/** Shows [text] with [icon] at its start in a short snackbar over the activity's content (on the UI thread). */
private fun Activity.snackBar(icon: Drawable?, text: String) = runOnUiThread {
    val bar = Snackbar.make(findViewById(android.R.id.content), text, Snackbar.LENGTH_SHORT)
    // The text view is looked up by Material's id; if it is absent the icon is skipped and the
    // text still shows, with the icon placed at the start side so it follows RTL.
    bar.view.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
        ?.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, null, null, null)
    bar.show()
}
