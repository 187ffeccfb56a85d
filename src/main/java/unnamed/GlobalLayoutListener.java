package unnamed;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

import com.callaren.phonelogin.page.fragment.PlPhoneInputFrag;

public final class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Kind 0 is the phone input page and any other value is the keyboard resize case (kind 1, the
     * verify page's, which no file constructs, is in GlobalLayoutListenerUnwired.java). owner and target change type with kind.
     */
    public final int kind;
    public final Object owner;
    public final Object target;

    /**
     * 创建绑定到 Fragment 视图的布局监听器
     */
    public GlobalLayoutListener(ViewBinding binding, Fragment fragment, int kind) {
        this.kind = kind;
        this.target = binding;
        this.owner = fragment;
    }


    /**
     * 全局布局变化回调
     * <p>
     * 监听视图布局变化，动态调整底部面板高度，适配键盘弹出/收起
     */
    @Override
    public final void onGlobalLayout() {
        int kind = this.kind;
        Object target = this.target;
        Object owner = this.owner;
        switch (kind) {
            case 0: {
                PhoneInputBinding binding = (PhoneInputBinding) target;
                // One-shot. It removes itself first, so heights are read once after the first
                // layout.
                binding.rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                PlPhoneInputFrag frag = (PlPhoneInputFrag) owner;
                frag.setAreaHeight(binding.rootLayout.getHeight());
                frag.setBottomHeight(binding.csBottomRoot.getHeight());
                frag.updateAreaHeight();
                return;
            }
            default: {
                PackageTask task = (PackageTask) owner;
                Activity activity = (Activity) target;
                Rect rect = new Rect();
                View contentView = (View) task.target;
                contentView.getWindowVisibleDisplayFrame(rect);
                // Visible window height. Work is done only when it differs from the last value
                // seen.
                int visibleHeight = rect.bottom - rect.top;
                if (visibleHeight != task.minVersion) {
                    int screenHeight = ScreenUtils.getScreenHeight(activity);
                    int identifier = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
                    // Screen height + status bar height, or + 0 when the resource is missing.
                    int fullHeight = (identifier > 0 ? activity.getResources().getDimensionPixelSize(identifier) : 0) + screenHeight;
                    int identifier1 = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
                    // For example, screen 2000, bar 80, visible 1200 give fullHeight=2080 and
                    // hiddenHeight=800. Since 800 > 520, height becomes 1280.
                    int hiddenHeight = fullHeight - visibleHeight - (identifier1 > 0 ? activity.getResources().getDimensionPixelSize(identifier1) : 0);
                    // More than a quarter of fullHeight hidden counts as a keyboard. Otherwise
                    // fullHeight is used.
                    if (hiddenHeight > fullHeight / 4) {
                        ((FrameLayout.LayoutParams) task.extra).height = fullHeight - hiddenHeight;
                    } else {
                        ((FrameLayout.LayoutParams) task.extra).height = fullHeight;
                    }
                    contentView.requestLayout();
                    // Stored so unchanged layouts are skipped.
                    task.minVersion = visibleHeight;
                }
                return;
            }
        }
    }

    public GlobalLayoutListener(PackageTask task, Activity activity) {
        kind = 2;
        this.owner = task;
        this.target = activity;
    }
}
