package unnamed;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.airbnb.lottie.LottieAnimationView;

/**
 * View binding shared by the layouts its callers inflate (R8 merged them into one class): each
 * constructor takes the views one caller looked up; views another layout has stay null, and
 * index tells which layout it is.
 */
public final class PaySuccessBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    public final AppCompatImageView background;

    public final AppCompatImageView close;

    public final CardView content;

    public final View line;

    public final LottieAnimationView lottie;

    public final AppCompatTextView pointAmount;

    public final LinearLayoutCompat pointArea;

    public final AppCompatTextView subConfirm;

    public final AppCompatTextView title;

    public final View paySuccessLottie;

    public PaySuccessBinding(ConstraintLayout p0, AppCompatImageView p1, AppCompatImageView p2, CardView p3, View p4, LottieAnimationView p5, AppCompatTextView p6, LinearLayoutCompat p7, AppCompatTextView p8, AppCompatTextView p9) {
        this.rootView = p0;
        this.background = p1;
        this.close = p2;
        this.content = p3;
        this.line = p4;
        this.lottie = p5;
        this.pointAmount = p6;
        this.pointArea = p7;
        this.subConfirm = p8;
        this.title = p9;
        this.paySuccessLottie = p5;
    }

    /** The success animation view (looked up as paySuccessLottie). */
    public LottieAnimationView getAnimationView() {
        return lottie;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
