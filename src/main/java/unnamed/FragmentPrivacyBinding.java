package unnamed;


import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Views of fragment_privacy, the privacy consent page. PrivacyFragment2 looks them up and builds
 * this binding; the root is the MotionLayout rootLayout.
 */
public final class FragmentPrivacyBinding implements ViewBinding {
    private final MotionLayout rootView;
    public final AppCompatTextView appIntroduction;
    public final AppCompatImageView appLogo;
    public final AppCompatTextView appName;
    public final ConstraintLayout bottomArea;
    public final LinearLayoutCompat cnButtonArea;
    public final AppCompatTextView cnContinue;
    public final AppCompatTextView gpContinue;
    public final AppCompatImageView ivBackground;
    public final ConstraintLayout modelArea;
    public final Flow modelFlow;
    public final MotionLayout rootLayout;
    public final AppCompatTextView reject;
    public final AppCompatTextView textOne;
    public final AppCompatTextView textThree;
    public final AppCompatTextView textTwo;
    public final AppCompatTextView tvProtocol;

    public FragmentPrivacyBinding(MotionLayout rootView, AppCompatTextView appIntroduction,
            AppCompatImageView appLogo, AppCompatTextView appName, ConstraintLayout bottomArea,
            LinearLayoutCompat cnButtonArea, AppCompatTextView cnContinue, AppCompatTextView gpContinue,
            AppCompatImageView ivBackground, ConstraintLayout modelArea, Flow modelFlow,
            MotionLayout rootLayout, AppCompatTextView reject, AppCompatTextView textOne,
            AppCompatTextView textThree, AppCompatTextView textTwo, AppCompatTextView tvProtocol) {
        this.rootView = rootView;
        this.appIntroduction = appIntroduction;
        this.appLogo = appLogo;
        this.appName = appName;
        this.bottomArea = bottomArea;
        this.cnButtonArea = cnButtonArea;
        this.cnContinue = cnContinue;
        this.gpContinue = gpContinue;
        this.ivBackground = ivBackground;
        this.modelArea = modelArea;
        this.modelFlow = modelFlow;
        this.rootLayout = rootLayout;
        this.reject = reject;
        this.textOne = textOne;
        this.textThree = textThree;
        this.textTwo = textTwo;
        this.tvProtocol = tvProtocol;
    }

    @Override
    public MotionLayout getRoot() {
        return rootView;
    }
}
