package unnamed;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * View binding shared by the layouts its callers inflate (R8 merged them into one class): each
 * constructor takes the views one caller looked up; views another layout has stay null, and
 * index tells which layout it is.
 */
public final class CarryStepsBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    public final int index;

    public final View dotStepOne;

    public final View dotStepThree;

    public final View dotStepTwo;

    public final View stepFill;

    public final TextView stepGenerate;

    public final TextView stepProduct;

    public final TextView stepScript;

    public final View stepTrack;

    public CarryStepsBinding(ConstraintLayout p0, View p1, View p2, View p3, View p4, TextView p5, TextView p6, TextView p7, View p8, int p9) {
        this.rootView = p0;
        this.dotStepOne = p1;
        this.dotStepThree = p2;
        this.dotStepTwo = p3;
        this.stepFill = p4;
        this.stepGenerate = p5;
        this.stepProduct = p6;
        this.stepScript = p7;
        this.stepTrack = p8;
        this.index = p9;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
