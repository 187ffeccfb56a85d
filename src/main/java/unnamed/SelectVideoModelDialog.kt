package unnamed

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.VideoModel
import com.solrodor.kmzs.business.generate.video.dialog.SelectVideoModelFragment
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/**
 * Picks the models of the AI video page: one tab per function ("tab_type" 0 all, 1 t2v, 2 i2v,
 * 3 ref2v, 4 start_end2v), each a [SelectVideoModelFragment]. A change of the choice is sent on
 * [events] as a SelectAction; the page applies it (EventDispatcher kind 8).
 */
class SelectVideoModelDialog(
    context: Context,
    private val host: Fragment,
    var model: VideoModelManager?,
) : BottomSheetDialog(context, R.style.BottomSheetDialog) {

    /** The views of R.layout.dialog_select_video_model. */
    class Views(val root: View) {
        val ivClose: View = root.findViewById(R.id.ivClose)
        val tabLayout: TabLayout = root.findViewById(R.id.tabLayout)
        val viewPager: ViewPager2 = root.findViewById(R.id.viewPager)
        val loadingLayout: View = root.findViewById(R.id.loadingLayout)
        val networkErrorBox: View = root.findViewById(R.id.networkErrorBox)
        val tvReload: TextView = root.findViewById(R.id.tvReload)
    }

    val binding = Views(LayoutInflater.from(context).inflate(R.layout.dialog_select_video_model, null, false))

    /** The open tab pages by position. */
    val fragments = LinkedHashMap<Int, SelectVideoModelFragment>()

    val events = MutableSharedFlow<SelectAction>(0, 1, BufferOverflow.DROP_OLDEST)

    /** The chosen models ([SelectAction]) in the holder form the re-edit dialog collects (eventFlow.flow). */
    inner class Events {
        val flow: SharedFlow<SelectAction> get() = events
    }

    val eventFlow = Events()

    val handler = Handler(Looper.getMainLooper())

    /** Shows the loading view while a reload runs. */
    val retryAction = Runnable { binding.loadingLayout.visibility = View.VISIBLE }

    val retryRunnable: Runnable
        get() = retryAction

    /** The page's view model, whose reload refills the models. */
    internal val viewModel: VideoConfigViewModel?
        get() = runCatching { VideoConfigViewModel.of(host) }.getOrNull()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        binding.viewPager.adapter = object : FragmentStateAdapter(host) {
            override fun getItemCount(): Int = TAB_TITLES.size

            override fun createFragment(position: Int): Fragment =
                SelectVideoModelFragment().also { page ->
                    page.arguments = bundleOf("tab_type" to position)
                    page.onModelSelected = { models -> onModelsChosen(models) }
                    fragments[position] = page
                }
        }
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.text = TAB_TITLES[position]
        }.attach()
        binding.ivClose.setOnClickListener { dismiss() }
        binding.tvReload.setOnClickListener { reload() }
        model?.let { updateContent(this, it) }
    }

    /** Every page shows the new choice, and the page is told. */
    fun onModelsChosen(models: List<VideoModel>) {
        val chosen = ArrayList<VideoModel>(models)
        events.tryEmit(SelectAction(ArrayList<Any?>(chosen)))
        for (page in fragments.values) page.setSelectedModels(chosen)
    }

    /** Hides the error box, shows loading shortly after and reloads the models. */
    fun reload() {
        binding.networkErrorBox.visibility = View.GONE
        handler.postDelayed(retryAction, 500)
        viewModel?.refreshModels()
    }

    override fun dismiss() {
        handler.removeCallbacks(retryAction)
        super.dismiss()
    }

    companion object {
        val TAB_TITLES: Array<String>
            get() = arrayOf(
                ChatUtils.getString(R.string.str_all_text),
                ChatUtils.getString(R.string.str_text_to_video),
                ChatUtils.getString(R.string.str_image_to_video),
                ChatUtils.getString(R.string.str_refer_video),
                ChatUtils.getString(R.string.str_start_end_video),
            )

        /** Shows the models of [manager], or the error box when there are none. */
        @JvmStatic
        fun updateContent(dialog: SelectVideoModelDialog, manager: VideoModelManager) {
            dialog.model = manager
            dialog.handler.removeCallbacks(dialog.retryAction)
            dialog.binding.loadingLayout.visibility = View.GONE
            val empty = manager.capabilityModels.isEmpty()
            dialog.binding.networkErrorBox.visibility = if (empty) View.VISIBLE else View.GONE
            dialog.binding.viewPager.visibility = if (empty) View.INVISIBLE else View.VISIBLE
            if (!empty) for (page in dialog.fragments.values) page.showModels(manager)
        }
    }
}
