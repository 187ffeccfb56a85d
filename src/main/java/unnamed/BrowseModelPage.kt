/*
 * Shows a page for choosing how the home screen lays out its items. It marks the choice stored in
 * HomeViewPrefs with a checkmark and sends the back, grid and line rows to
 * ModelSwitchClickListener with codes 0, 1 and 2.
 */
package unnamed

import android.graphics.Color
import android.view.LayoutInflater
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding

class BrowseModelPage : BaseViewBindingActivity2() {

    val mViewBinding: BrowseModelBinding by lazy {
        BrowseModelBinding.inflate(activity.layoutInflater)
    }

    /**
     * Read again in onCreate, so the checkmarks follow the value stored when the page is created.
     */
    var viewMode: Int = HomeViewPrefs.getInstance().getHomeShowModel()

    override fun inflateBinding(inflater: LayoutInflater): ViewBinding = mViewBinding

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)

        viewMode = HomeViewPrefs.getInstance().getHomeShowModel()
        mViewBinding.contentLayout.background =
            AndroidUtils.createRoundedDrawable(Color.WHITE, CoroutineLauncher.dpToPx(12))

        // 初始状态：根据 viewMode 显示对应的选中图标
        mViewBinding.ivGridSelected.alpha = if (viewMode == 1) 1f else 0f
        // A viewMode of 1 shows the grid mark and 0 shows the line mark; any other value hides
        // both, and these values differ from the listener codes below.
        mViewBinding.ivLineSelected.alpha = if (viewMode == 0) 1f else 0f

        // 返回按钮
        ReportUtils.setDebouncedClickListener(
            mViewBinding.ivBack,
            ModelSwitchClickListener(this, 0)
        )
        // 网格模式选择
        ReportUtils.setDebouncedClickListener(
            mViewBinding.llGridModel,
            ModelSwitchClickListener(this, 1)
        )

        // 列表模式选择
        ReportUtils.setDebouncedClickListener(
            mViewBinding.llLineModel,
            ModelSwitchClickListener(this, 2)
        )

    }

}
