/*
 * Runs the home chat page: it inflates the page layout into a binding, then on the lifecycle
 * onCreate callback starts model loading, attaches a HomeFragment to the container, wires the
 * header clicks and renders the model bar. Two activity-scoped ViewModels feed it. chatViewModel
 * holds share data, new-chat and selection state, and sharedViewModel holds chosenModels and
 * uiState. showModels rebuilds the bar's children and refreshSelection then resizes them through
 * highlightModel, so a render must run before a highlight. Observers repeat that same pair
 * whenever either ViewModel changes.
 */
package unnamed

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.BundleCompat
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings

import com.google.android.material.imageview.ShapeableImageView
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.AiModelBean
import com.solrodor.kmzs.bean.ShareResBean
import com.solrodor.kmzs.business.home.HomeFragment
import com.solrodor.kmzs.business.home.history.ChatHistoryBottomSheet
import com.talmevan.kitcommon.widget.StatusBar

import kotlinx.coroutines.launch

/**
 * 通用聊天页（顶部模型栏 + 聊天内容 + 历史入口）。
 */
class HomeChatController : BaseViewBindingActivity2(), DefaultLifecycleObserver {
    /**
     * Assigned inside inflateBinding through apply, so inflateBinding must run before onCreate or
     * any other method here, or reading it throws.
     */
    lateinit var binding: ClawChatItemBinding

    /**
     * 页面级 ViewModel：保存模型选中状态。
     */
    val chatViewModel: HomeViewModel by lazy {
        // Keyed on the activity, so every caller that asks the same activity's provider for this
        // class gets this same instance.
        ViewModelProvider(activity)[HomeViewModel::class.java]
    }

    /**
     * ChatHome 级 ViewModel：共享 chosenModels 等模型数据。
     */
    val sharedViewModel: ChatHomeViewModel by lazy {
        ViewModelProvider(activity)[ChatHomeViewModel::class.java]
    }

    override fun inflateBinding(inflater: LayoutInflater): ViewBinding {
        // Inflated with no parent, so the root gets no parent layout params at this point.
        val view = inflater.inflate(R.layout.activity_home_chat, null, false)

        // 按 id 查找子 View，缺失时抛出带资源名的异常
        fun <T : View> requireView(id: Int): T =
            ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val channelArea: LinearLayoutCompat = requireView(R.id.channelArea)
        val chatFragmentContainer: FrameLayout = requireView(R.id.chatFragmentContainer)
        val ivArrow: AppCompatImageView = requireView(R.id.ivArrow)
        val ivBack: AppCompatImageView = requireView(R.id.ivBack)
        val ivHistory: AppCompatImageView = requireView(R.id.ivHistory)
        val ivNewChat: AppCompatImageView = requireView(R.id.ivNewChat)
        val ivSingleModel: ShapeableImageView = requireView(R.id.ivSingleModel)
        val llMultiModel: LinearLayout = requireView(R.id.llMultiModel)
        val llSingleModel: LinearLayout = requireView(R.id.llSingleModel)
        val root = view as ConstraintLayout
        val statusBar: StatusBar = requireView(R.id.statusBar)
        val tvSingleModel: AppCompatTextView = requireView(R.id.tvSingleModel)
        return ClawChatItemBinding(
            root,
            channelArea,
            chatFragmentContainer,
            ivArrow,
            ivBack,
            ivHistory,
            ivNewChat,
            ivSingleModel,
            llMultiModel,
            llSingleModel,
            root,
            statusBar,
            tvSingleModel
        ).apply { binding = this }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onCreate(owner)

        // 模型数据为空且没有正在进行的加载时，重新加载
        if (ModelLoadManager.modelTypeList.isEmpty() && ModelLoadManager.loadJob?.isActive != true) {
            ModelLoadManager.initLoadAllModels()
        }
        // Launched in the ViewModel's own scope rather than the lifecycle owner's.
        sharedViewModel.viewModelScope.launch {
            sharedViewModel.loadModels(needInitDefaultPreset = true)
        }

        // 挂载 Fragment
        val fragmentManager = activity.supportFragmentManager
        val contentFragment =
            fragmentManager.findFragmentById(binding.chatFragmentContainer.id)
        // A fragment already in the container is kept, so HomeFragment is added only when the
        // container is empty and is not stacked a second time.
        if (contentFragment == null) {
            // A missing bundle becomes an empty one, so the share flag reads false and
            // HomeFragment gets empty arguments.
            val extras = activity.intent.getBundleExtra("extra_home_chat_args") ?: Bundle()
            // A share opened from the home page (HomePreFragment.openSharedChat) goes to the chat page.
            if (extras.getBoolean("is_from_share", false)) {
                // Share data is set before the fragment is created. A missing URI list becomes an
                // empty list and missing text becomes an empty string.
                chatViewModel.shareData.value = ShareResBean(
                    isNeedDelay = true,
                    uris = BundleCompat.getParcelableArrayList(extras, "uri_data", Uri::class.java).orEmpty(),
                    isImage = extras.getBoolean("is_image", false),
                    sharedText = extras.getString("share_text").orEmpty(),
                )
            }
            val fragment = HomeFragment().apply {
                arguments = extras
            }
            // commitAllowingStateLoss commits even after state has been saved, at the cost that
            // this transaction may not be restored.
            fragmentManager.beginTransaction()
                .replace(binding.chatFragmentContainer.id, fragment)
                .commitAllowingStateLoss()
        }

        // 初始化事件
        binding.ivBack.setDebouncedClickListener { activity.finish() }
        binding.ivNewChat.setDebouncedClickListener { chatViewModel.startNewChat() }
        binding.ivHistory.setDebouncedClickListener {
            // Skips showing a second sheet while one is still attached.
            val fm = activity.supportFragmentManager
            if (fm.findFragmentByTag("ChatHistoryBottomSheet") == null) {
                ChatHistoryBottomSheet().show(fm, "ChatHistoryBottomSheet")
            }
        }
        // Both containers only turn selection on and never pick an index, so which item is
        // highlighted is left to refreshSelection.
        binding.llMultiModel.setDebouncedClickListener { chatViewModel.enableSelection() }
        binding.llSingleModel.setDebouncedClickListener { chatViewModel.enableSelection() }
        binding.ivArrow.setDebouncedClickListener {
            // The model choice sheet belongs to the chat page hosted in the container.
            val home = activity.supportFragmentManager.findFragmentById(binding.chatFragmentContainer.id) as? HomeFragment
            (home?.createContent() as? HomeFragment2)?.showModelDialog("")
        }

        // 初始化页面数据
        binding.channelArea.visibility = View.VISIBLE
        // This is the first render from current data. The observers below cover later changes.
        showModels(sharedViewModel.chosenModels)
        refreshSelection()

        // ==== 以下是观察器

        chatViewModel.selectionEnabled.observe(owner) { refreshSelection() }
        chatViewModel.selectedIndex.observe(owner) { refreshSelection() }
        // A uiState change rebuilds the whole bar, and the highlight is applied again because
        // rebuilt children start unhighlighted.
        sharedViewModel.uiState.observe(owner) {
            showModels(sharedViewModel.chosenModels)
            refreshSelection()
        }
    }

    /**
     * 高亮/取消高亮模型
     */
    fun highlightModel(index: Int) {
        // Example: with three children and index 1, child 1 gets 24dp and a visible stroke while
        // children 0 and 2 get 20dp and no stroke. An index of -1, or one past the last child,
        // leaves every child at 20dp. In single-model mode there are no children, so the loop does
        // nothing.
        for (i in 0 until binding.llMultiModel.childCount) {
            val childBinding = ItemHomeChatTopModelBinding.bind(binding.llMultiModel.getChildAt(i))
            val selected = i == index
            val sizeDp = if (selected) 24 else 20
            val sizePx = sizeDp.dpToPx()

            val ivModel = childBinding.ivModel
            ivModel.updateLayoutParams {
                width = sizePx
                height = sizePx
            }
            childBinding.viewStroke.isVisible = selected
        }
    }

    /**
     * 频道模式UI更新
     */
    fun showModels(models: List<AiModelBean>) {
        // Cleared first so that repeated calls never add duplicate icons. In single-model mode the
        // container stays empty.
        binding.llMultiModel.removeAllViews()
        // Exactly one model shows the single layout. Zero models or two and more show the multi
        // layout, so an empty list leaves an empty multi bar visible.
        val singleModel = models.singleOrNull()
        binding.llSingleModel.isVisible = singleModel != null
        binding.llMultiModel.isVisible = singleModel == null
        if (singleModel != null) {
            binding.ivSingleModel.let {
                // The default logo resource means the icon comes from iconUrl, with that same logo
                // passed to the loader as well.
                if (singleModel.iconRes == R.drawable.icon_model_logo_default) {
                    ModelIconLoader.loadIcon(it, singleModel.iconUrl, R.drawable.icon_model_logo_default)
                } else {
                    it.setImageResource(singleModel.iconRes)
                }
            }
            binding.tvSingleModel.text = singleModel.name
            return
        }

        models.forEachIndexed { index, model ->
            val inflater = LayoutInflater.from(activity)
            val childBinding = ItemHomeChatTopModelBinding.bind(
                inflater.inflate(R.layout.item_home_chat_top_model, binding.llMultiModel, false)
            )
            childBinding.ivModel.let {
                if (model.iconRes == R.drawable.icon_model_logo_default) {
                    ModelIconLoader.loadIcon(it, model.iconUrl, R.drawable.icon_model_logo_default)
                } else {
                    it.setImageResource(model.iconRes)
                }
            }
            // Each click handler captures its own index, so tapping the third icon turns selection
            // on and selects channel 2.
            childBinding.root.setDebouncedClickListener {
                chatViewModel.enableSelection()
                chatViewModel.selectChannel(index)
            }
            // Only icons after the first get a 4dp start margin. The cast succeeds because the
            // view was inflated against the LinearLayout parent.
            if (index > 0) {
                (childBinding.root.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                    marginStart = 4.dpToPx()
                }
            }
            binding.llMultiModel.addView(childBinding.root)
        }
    }

    /**
     * 根据 [HomeViewModel.selectionEnabled] 更新 UI 高亮。
     * - 未开启选择：取消所有高亮
     * - 已开启选择：高亮选中项，没有有效选中项时高亮第一个
     */
    fun refreshSelection() {
        if (chatViewModel.selectionEnabled.value != true) {
            highlightModel(-1)
        } else {
            // Worked values: null becomes -1 and then 0, -3 becomes 0, and 2 stays 2. An index
            // beyond the child count highlights nothing.
            val selected = (chatViewModel.selectedIndex.value ?: -1).takeIf { it >= 0 } ?: 0
            highlightModel(selected)
        }
    }

    override fun isFragmentHost(): Boolean = false
}
