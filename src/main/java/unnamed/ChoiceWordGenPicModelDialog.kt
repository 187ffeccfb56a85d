/*
 * Shows a full-height bottom sheet of image-generation models from
 * ImageConfigHolder.channelModels, with the chosen ones marked. onCreate sets the content, a
 * ModelGridLayout and the adapter. onStart expands the sheet, registers with EventBus and
 * refreshes. If the config job is still active, it also waits for it and refreshes again. Event
 * code 27 refreshes the list while the sheet is showing. The reload button dismisses the sheet and
 * reports a ModelSelectionData to onSelect.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager

import androidx.lifecycle.LifecycleCoroutineScope

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.solrodor.kmzs.R
import com.solrodor.kmzs.eventbus.EventMsg
import com.solrodor.kmzs.layoutmanager.ModelGridLayout
import com.talmevan.kitcommon.log.LogHelper

import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ChoiceWordGenPicModelDialog(
    context: Context,
    val lifecycleScope: LifecycleCoroutineScope,
    val onSelect: ((Any) -> Unit)?
) : BottomSheetDialog(context, R.style.BottomSheetDialog) {

    val binding = DialogSelectWordGenPicModelBinding.inflate(
        LayoutInflater.from(context)
    )
    val adapter = WordGenPicAdapter(
        onModelClick = ModelPickerItemClick(this, 3)
    )

    /** The picker's adapter, under the name the page's preset sync reads it by. */
    val modelAdapter: WordGenPicAdapter get() = adapter

    /**
     * Close dismisses the sheet and reload goes back with isSwitchToAI set to true. A click on the
     * model list or any other view does nothing.
     */
    private fun onItemClick(event: View) {
        when (event) {
            binding.ivClose -> dismiss()
            binding.modelList -> {

            }

            binding.tvReload -> {
                backToPrePage(true)
            }

            else -> {

            }
        }
    }

    /** The layout manager reports a position, which matches neither close nor reload, so nothing acts. */
    private fun onItemClick(lastVisibleViewPosition: Int) = Unit

    /**
     * A null wrapper or an empty cachedModels shows the network error box instead of the list.
     * Otherwise the adapter's two lists are replaced in place and fully redrawn. For example, 5
     * cached models with 2 selected leave the adapter holding 5 and 2.
     */
    fun refreshModels() {
        val modelListWrapper = ImageConfigHolder.channelModels
        if (modelListWrapper != null) {
            val allModels = modelListWrapper.cachedModels
            if (allModels.isEmpty()) {
                binding.networkErrorBox.visibility = View.VISIBLE
                binding.modelList.visibility = View.GONE
            } else {
                binding.networkErrorBox.visibility = View.GONE
                binding.modelList.visibility = View.VISIBLE
                LogHelper.e(
                    "ChoiceWordGenPicModelDialog",
                    "refreshModels: modeSize:${allModels.size}"
                )
                val selectedList = modelListWrapper.models
                adapter.allModels.clear()
                adapter.allModels.addAll(allModels)
                adapter.selectedModels.clear()
                adapter.selectedModels.addAll(selectedList)
                adapter.notifyDataSetChanged()
            }
        } else {
            binding.networkErrorBox.visibility = View.VISIBLE
            binding.modelList.visibility = View.GONE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // Stretches the dialog window to the full screen width and height.
        window?.let {
            val params = it.attributes
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = WindowManager.LayoutParams.MATCH_PARENT
            it.attributes = params
        }
        binding.modelList.run {
            layoutManager = ModelGridLayout(
                this@ChoiceWordGenPicModelDialog.context,
                this@ChoiceWordGenPicModelDialog::onItemClick
            )
            adapter = this@ChoiceWordGenPicModelDialog.adapter
            // Without an item animator, the full notifyDataSetChanged redraw runs without
            // animation.
            itemAnimator = null
        }
        refreshModels()
        binding.ivClose.setDebouncedClickListener { onItemClick(it) }
        binding.tvReload.setDebouncedClickListener { onItemClick(it) }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveEvent(event: EventMsg) {
        when (event.code) {
            27 -> {
                // Skips refreshing a dialog that is not currently visible.
                if (isShowing) {
                    refreshModels()
                }
            }

            else -> {

            }
        }
    }

    @SuppressLint("RestrictedApi")
    override fun onStart() {
        super.onStart()
        Analytics.trackEventSimple("x_image_dialogue_model_show")
        // Setting the peek height to the screen height, together with STATE_EXPANDED, opens the
        // sheet fully.
        behavior.peekHeight = Resources.getSystem().displayMetrics.heightPixels
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        behavior.isDraggable = true
        (binding.container.layoutParams ?: throw NullPointerException(
            "null cannot be cast to non-null type android.view.ViewGroup.LayoutParams"
        )).run {
            // Sets the list container to 70% of the screen height; for example, 2400 px gives
            // 1680.
            this.height = (Resources.getSystem().displayMetrics.heightPixels * 0.7f).toInt()
            binding.container.layoutParams = this
        }
        // EventBus throws when the same subscriber is registered twice, so registration is checked
        // first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        refreshModels()
        ImageConfigHolder.channelModels?.apply {
            // Config still loading: wait for it, then refresh
            if (job?.isActive == true) {
                // The wait runs in lifecycleScope, and the sheet may be closed by the time the job
                // finishes, so showing is checked again.
                lifecycleScope.launch {
                    job?.join()
                    if (isShowing) {
                        refreshModels()
                    }
                }
            }

        }
    }

    private fun backToPrePage(isSwitchToAI: Boolean) {
        dismiss()
        // The selection carries an empty title and id, and passes the isSwitchToAI flag through.
        onSelect?.invoke(ModelSelectionData(modelTitle = "", modelId = "", isRealMode = false,false,isSwitchToAI, 0))
    }

    override fun onStop() {
        // Matches the registration in onStart, so events arrive only between start and stop.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onStop()
    }
}
