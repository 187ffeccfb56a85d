/*
 * Shows a two-tab creation screen whose ViewPager2 and tab styling are kept in step.
 * inflateBinding stores the binding, so it must run before onCreate touches it. onCreate records
 * an entry event and makes debounced tab clicks switch pages. It registers a page-change callback
 * that restyles the tabs, then opens on page 0. onDestroy unregisters that callback before calling
 * super.
 */
package unnamed

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2

class CarryTalentCreatePage : BaseViewBindingActivity2() {

    private lateinit var binding: ActivityCarryTalentCreateBinding

    private var pageChangeCallback: ViewPager2.OnPageChangeCallback? = null

    override fun inflateBinding(inflater: LayoutInflater): ViewBinding {
        val binding = ActivityCarryTalentCreateBinding.inflate(inflater)
        this.binding = binding
        return binding
    }

    /**
     * Position 0 marks the AI tab as selected and any other position marks the real tab. For
     * example, position 1 shows indicatorReal and makes tvTabReal bold at 14.5f, while tvTabAi
     * turns normal at 13.5f.
     */
    fun updateTabState(position: Int) {
        val isFirst = position == 0

        binding.indicatorAi.visibility = if (isFirst) View.VISIBLE else View.GONE
        binding.indicatorReal.visibility = if (!isFirst) View.VISIBLE else View.GONE

        // 字体粗细切换
        binding.tvTabAi.setTypeface(null, if (isFirst) Typeface.BOLD else Typeface.NORMAL)
        binding.tvTabReal.setTypeface(null, if (!isFirst) Typeface.BOLD else Typeface.NORMAL)
        binding.tvTabAi.textSize = if (isFirst) 14.5f else 13.5f
        binding.tvTabReal.textSize = if (!isFirst) 14.5f else 13.5f
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)

        // 埋点：进入创建
        Analytics.trackEventWithDefaults(
            "presenter_create_enter",
            buildMap { put("presenter_type", "ai") }
        )

        binding.ivBack.setDebouncedClickListener {
            hostActivity().finish()
        }

        binding.viewPager.adapter = GuidePagerAdapter(hostActivity())
        // Keeps one neighbouring page created on each side of the current one.
        binding.viewPager.offscreenPageLimit = 1

        binding.tabAi.setDebouncedClickListener {
            binding.viewPager.currentItem = 0
        }

        binding.tabReal.setDebouncedClickListener {
            binding.viewPager.currentItem = 1
        }

        // The callback is held in a field so that onDestroy can unregister this same instance.
        pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                updateTabState(position)
            }
        }
        binding.viewPager.registerOnPageChangeCallback(pageChangeCallback!!)

        // 初始状态
        binding.viewPager.setCurrentItem(0, false)
        // Applies the page 0 styling directly, so it does not depend on setCurrentItem firing
        // onPageSelected.
        updateTabState(0)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // The null check also covers an onDestroy that runs without onCreate having registered
        // anything.
        pageChangeCallback?.let { binding.viewPager.unregisterOnPageChangeCallback(it) }
        pageChangeCallback = null
        super.onDestroy(owner)
    }
}
