package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import com.airbnb.lottie.LottieAnimationView;
import com.solrodor.kmzs.business.slides.ui.chat.widget.SlidesOutlineCardView;
import com.solrodor.kmzs.business.slides.ui.chat.widget.SlidesThinkScrollView;

/**
 * View binding shared by the layouts its callers inflate (R8 merged them into one class): each
 * constructor takes the views one caller looked up; views another layout has stay null, and
 * index tells which layout it is.
 */
public final class SlidesItemChatAssistantBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    public final LinearLayout contentBox;

    public final SlidesDocCardBinding docCardBinding;

    public final AppCompatImageView ivRetry;

    public final AppCompatImageView ivThinkArrow;

    public final SlidesOutlineCardView outlineCard;

    public final LinearLayout roundContainer;

    public final LinearLayout thinkHeader;

    public final LottieAnimationView thinkLoading;

    public final SlidesThinkScrollView thinkScroll;

    public final AppCompatTextView tvThinkContent;

    public final AppCompatTextView tvThinkState;

    public SlidesItemChatAssistantBinding(LinearLayout p0, LinearLayout p1, SlidesDocCardBinding p2, AppCompatImageView p3, AppCompatImageView p4, SlidesOutlineCardView p5, LinearLayout p6, LinearLayout p7, LottieAnimationView p8, SlidesThinkScrollView p9, AppCompatTextView p10, AppCompatTextView p11) {
        this.rootView = p0;
        this.contentBox = p1;
        this.docCardBinding = p2;
        this.ivRetry = p3;
        this.ivThinkArrow = p4;
        this.outlineCard = p5;
        this.roundContainer = p6;
        this.thinkHeader = p7;
        this.thinkLoading = p8;
        this.thinkScroll = p9;
        this.tvThinkContent = p10;
        this.tvThinkState = p11;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
