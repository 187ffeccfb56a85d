/*
 * Forwards each ViewPager2 page selection to the chat pager view's change-state listener, passing
 * the selected position.
 */
package unnamed;

import androidx.viewpager2.widget.ViewPager2;

import com.solrodor.kmzs.business.home.widget.ChatViewPagerView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ChatPageChangeCallback extends ViewPager2.OnPageChangeCallback {
    public final ChatViewPagerView view;

    public ChatPageChangeCallback(ChatViewPagerView chatViewPagerView) {
        super();
        this.view = chatViewPagerView;
    }

    @Override // androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback
    public final void onPageSelected(int i) {
        super.onPageSelected(i);
        // The listener is read again at each selection, so one set later still gets later events;
        // a null listener turns the selection into a no-op.
        Function1<Integer, Unit> mChangeStateListener = this.view.getMChangeStateListener();
        if (mChangeStateListener != null) {
            mChangeStateListener.invoke(Integer.valueOf(i));
        }
    }
}
