/*
 * Full-screen bottom sheet that shows model types as tabs over a ViewPager2 whose pages
 * PageFragmentAdapter builds for the host fragment. onCreate sizes the window, copies the type
 * list from ModelLoadManager and links tabs to pages. onStart logs a show event with the given
 * source, then opens the sheet fully and sets the content container height.
 */
package unnamed

import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.WindowManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.tabs.TabLayoutMediator
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.ModelTypeObj
import com.talmevan.kitcommon.base.BaseFragment

class ChoiceModelDialog(private val fragment: BaseFragment, context: Context, internal val source: String) : BottomSheetDialog(context, R.style.BottomSheetDialog) {

    companion object {
        const val DEFAULT_TAB: Int = 0
    }

    private val binding = DialogChoiceModelLayoutBinding.inflate(LayoutInflater.from(context))
    internal val tabs = ArrayList<ModelTypeObj>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        window?.let {
            val attributes = it.attributes
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT
            attributes.height = WindowManager.LayoutParams.MATCH_PARENT
            it.attributes = attributes
        }

        // Clearing first keeps the list free of duplicates if onCreate runs again on the same
        // dialog.
        tabs.clear()
        tabs.addAll(ModelLoadManager.allModelTypeStrList)


        binding.tabLayout.setTabRippleColor(null)
        // Pads the first child of the TabLayout by 4 dp at each side, insetting the whole tab row.
        binding.tabLayout.getChildAt(0).setPadding(4.dp, 0, 4.dp, 0)

        binding.viewPager2.run {
            // Every page stays loaded off-screen, so switching tabs does not recreate pages.
            setOffscreenPageLimit(tabs.size)
            adapter = PageFragmentAdapter(this@ChoiceModelDialog, fragment, 5)
        }
        TabLayoutMediator(binding.tabLayout, binding.viewPager2) { tab, position ->
        }.attach()
        binding.ivClose.setDebouncedClickListener { dismiss() }
    }

    override fun onStart() {
        super.onStart()
        Analytics.track("dialogue_model_show", mapOf("source" to source))
        Analytics.logSecondaryEvent("x_dialogue_model_show")
        // A peek height equal to the screen height plus STATE_EXPANDED opens the sheet fully
        // instead of half way.
        behavior.peekHeight = Resources.getSystem().displayMetrics.heightPixels
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        behavior.isDraggable = true
        binding.container.let {
            val layoutParams = it.layoutParams
            // For example, a 2400 px tall screen gives a 1680 px container.
            layoutParams.height = (Resources.getSystem().displayMetrics.heightPixels * 0.7f).toInt()
            it.layoutParams = layoutParams
        }
    }
}
