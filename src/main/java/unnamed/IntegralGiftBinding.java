package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.solrodor.kmzs.R;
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
        this.titleText = p8;
        this.pointsText = p7;
    }

    /** The success panel the points dialog fades in behind its points. */
    public View getBackgroundView() {
        return clOpenSuc;
    }

    /** The points area the dialog fades in and slides up. */
    public View getContentView() {
        return clIntegralNumArea;
    }

    /** The points area the replayed animation pushes down and slides back (same as contentView). */
    public View getLottieRoot() {
        return clIntegralNumArea;
    }

    /** The panel over the points area, faded while the points area slides back. */
    public View getLottieCover() {
        return clOpenSuc;
    }

    /** The second Lottie animation, replayed before the points area comes back. */
    public LottieAnimationView getLottieView() {
        return lottieTwo;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /** Inflates layout_integral_gift_layout (the new-user points dialog) and binds it. */
    @NonNull
    public static IntegralGiftBinding inflate(@NonNull LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.layout_integral_gift_layout, null, false));
    }

    /** Nine views are required (tvInfo is checked but not kept); the root must be a FrameLayout. */
    @NonNull
    public static IntegralGiftBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.btnLastGetIntegral;
            AppCompatTextView btnLastGetIntegral = ViewBindings.findChildViewById(rootView, id);
            if (btnLastGetIntegral == null) break missingId;
            id = R.id.clIntegralNumArea;
            ConstraintLayout clIntegralNumArea = ViewBindings.findChildViewById(rootView, id);
            if (clIntegralNumArea == null) break missingId;
            id = R.id.clLottieFirst;
            ConstraintLayout clLottieFirst = ViewBindings.findChildViewById(rootView, id);
            if (clLottieFirst == null) break missingId;
            id = R.id.clOpenSuc;
            ConstraintLayout clOpenSuc = ViewBindings.findChildViewById(rootView, id);
            if (clOpenSuc == null) break missingId;
            id = R.id.lottieFirst;
            LottieAnimationView lottieFirst = ViewBindings.findChildViewById(rootView, id);
            if (lottieFirst == null) break missingId;
            id = R.id.lottieTwo;
            LottieAnimationView lottieTwo = ViewBindings.findChildViewById(rootView, id);
            if (lottieTwo == null) break missingId;
            id = R.id.tvInfo;
            AppCompatTextView tvInfo = ViewBindings.findChildViewById(rootView, id);
            if (tvInfo == null) break missingId;
            id = R.id.tvIntegralNum;
            AppCompatTextView tvIntegralNum = ViewBindings.findChildViewById(rootView, id);
            if (tvIntegralNum == null) break missingId;
            id = R.id.tvIntegralTwoTitle;
            AppCompatTextView tvIntegralTwoTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvIntegralTwoTitle == null) break missingId;
            return new IntegralGiftBinding((FrameLayout) rootView, btnLastGetIntegral, clIntegralNumArea,
                    clLottieFirst, clOpenSuc, lottieFirst, lottieTwo, tvIntegralNum, tvIntegralTwoTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
