/*
 * Handles clicks on the image preview screen, with the action fixed by the cmd given at
 * construction: 0 closes the screen, 1 toggles selection of the media at the fragment's current
 * position, 2 opens editing, and any other value closes with RESULT_OK. Selection is kept in the
 * shared ImageMediaSelector.selectedMedia list, and the select view, the bottom bar and the
 * adapter are refreshed after each change.
 */
package unnamed

import android.app.Activity
import android.view.View
import com.media.picker.R
import com.media.picker.ui.PreviewImageMediaActivity

/**
 * 单击监听器
 *
 */
class PreviewClickListener(
    private val activity: PreviewImageMediaActivity,
    private val cmd: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (cmd) {
            0 -> activity.finish()

            1 -> activity.apply {
                val selected = binding.selectView.isSelected
                if (selected) {
                    binding.selectView.isSelected = false
                    fragment?.run {
                        ImageMediaSelector.deselectMedia(medias[position])
                        // The bottom bar hides once the last selected media is removed and stays
                        // shown while any remain.
                        binding.bottomView.visibility = if (ImageMediaSelector.selectedMedia.isNotEmpty()) View.VISIBLE else View.GONE
                        adapter?.notifyDataSetChanged()
                    }
                } else if (ImageMediaSelector.selectedMedia.size >= lazyHelper.value) {
                    // lazyHelper.value acts as the selection cap: with a cap of 9 and 9 already
                    // selected, only the toast shows and nothing is added.
                    PayHelper.showToast(this, getString(R.string.string_limit_hint, lazyHelper.value.toString()))
                } else {
                    fragment?.run {
                        medias[position]?.apply {
                            if (MediaPickerLauncher.selectedItems.filterIsInstance<MediaFilter>().any { it.accept(this) }) {
                                // This return leaves onClick, so the media is neither marked nor
                                // added when a picker filter blocks it.
                                return
                            } else {
                                binding.selectView.isSelected = true
                            }
                            // The media is added and the listener told only after the filter check
                            // passes.
                            ImageMediaSelector.selectedMedia.add(this)
                            ImageMediaSelector.selectionListener?.onMediaSelected(this, true)
                            binding.bottomView.visibility = View.VISIBLE
                            adapter?.notifyDataSetChanged()
                        }
                    }
                }
            }

            2 -> activity.apply {
                fragment?.let {
                    // Media that is already selected can be edited even at the cap; only
                    // unselected media is blocked by the limit.
                    if (binding.selectView.isSelected) {
                        editCurrentMedia()
                    } else if (ImageMediaSelector.selectedMedia.size >= lazyHelper.value) {
                        PayHelper.showToast(this, getString(R.string.string_limit_hint, lazyHelper.value.toString()))
                    } else {
                        editCurrentMedia()
                    }
                }
            }

            else -> activity.apply {
                // The result is set before finish so the caller receives RESULT_OK.
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }
}
