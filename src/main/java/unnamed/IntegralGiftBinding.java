package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.airbnb.lottie.LottieAnimationView;

/**
 * View binding shared by the layouts its callers inflate (R8 merged them into one class): each
 * constructor takes the views one caller looked up; views another layout has stay null, and
 * index tells which layout it is.
 */
public final class IntegralGiftBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    public final AppCompatTextView btnLastGetIntegral;

    public final ConstraintLayout clIntegralNumArea;

    public final ConstraintLayout clLottieFirst;

    public final ConstraintLayout clOpenSuc;

    public final LottieAnimationView lottieFirst;

    public final LottieAnimationView lottieTwo;

    public final AppCompatTextView tvIntegralNum;

    public final AppCompatTextView tvIntegralTwoTitle;

    public final LottieAnimationView lottieCoins;

    public final LottieAnimationView lottieBurst;

    public final View titleText;

    public final AppCompatTextView pointsText;

    public IntegralGiftBinding(FrameLayout p0, AppCompatTextView p1, ConstraintLayout p2, ConstraintLayout p3, ConstraintLayout p4, LottieAnimationView p5, LottieAnimationView p6, AppCompatTextView p7, AppCompatTextView p8) {
        this.rootView = p0;
        this.btnLastGetIntegral = p1;
        this.clIntegralNumArea = p2;
        this.clLottieFirst = p3;
        this.clOpenSuc = p4;
        this.lottieFirst = p5;
        this.lottieTwo = p6;
        this.tvIntegralNum = p7;
        this.tvIntegralTwoTitle = p8;
        this.lottieCoins = p5;
        this.lottieBurst = p6;
        this.titleText = p2;
        this.pointsText = p7;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }
}
