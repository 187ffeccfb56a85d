package unnamed;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.solrodor.kmzs.business.mine.asset.UserAssetAllActivity;

/**
 * ViewPager2页面选择监听器
 * <p>
 * 当ViewPager2中的页面被选中时，通知宿主Activity当前显示的页面。
 */
public final class AssetPageSelectedListener extends ViewPager2.OnPageChangeCallback {
    /**
     * 父Fragment引用
     */
    public final UserAssetSubTabFragment2 fragment;

    public AssetPageSelectedListener(UserAssetSubTabFragment2 fragment) {
        this.fragment = fragment;
    }


    /**
     * 页面选中回调方法
     * <p>
     * 处理流程：
     * 1. 获取当前Fragment的Activity
     * 2. 判断Activity是否为AssetPageHost类型
     * 3. 获取Activity中当前显示的Fragment
     * 4. 判断其是否为UserAssetActivity类型，是则通知页面切换
     *
     * @param i 被选中的页面索引位置（从0开始）
     */
    @Override
    public final void onPageSelected(int i) {
        //获取父Fragment的Activity引用
        FragmentActivity activity = fragment.hostFragment().getActivity();

        //判断Activity是否为AssetPageHost类型
        boolean isHost = activity instanceof AssetPageHost;
        // getActivity may be null, and instanceof is then false, so nothing happens. The host must
        // be a UserAssetAllActivity for the cast below.
        AssetPageHost host = null;
        if (isHost) {
            host = (AssetPageHost) activity;
        }

        //如果确实是AssetPageHost类型
        if (host != null) {
            //获取当前显示的Fragment
            BaseViewBindingActivity2 current = ((UserAssetAllActivity) host).getActivityView();
            //判断当前Fragment是否为UserAssetActivity类型
            boolean isAssetPage = current instanceof UserAssetActivity;
            UserAssetActivity page = null;
            if (isAssetPage) {
                page = (UserAssetActivity) current;
            }

            //如果确实是UserAssetActivity类型
            if (page != null) {
                // The page only redraws its select-all label for the new tab. The selected index is
                // not passed on.
                page.updateSelectAllText();
            }

        }
    }
}
