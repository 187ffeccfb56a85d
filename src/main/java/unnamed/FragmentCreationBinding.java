package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
public final class FragmentCreationBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    public final LinearLayout boxModel;

    public final LinearLayout boxRatio;

    public final LinearLayout boxResolution;

    public final TextView btnGenerate;

    public final TextView btnPrev;

    public final ImageView ivModelArrow;

    public final ImageView ivModelIcon;

    public final ImageView ivProductThumb;

    public final ImageView ivRatioArrow;

    public final ImageView ivResolutionArrow;

    public final LinearLayout layoutBalance;

    public final LinearLayout rowScript;

    public final LinearLayout rowVideoType;

    public final TextView tvImageBadge;

    public final TextView tvModelDesc;

    public final TextView tvModelName;

    public final TextView tvPointsBalance;

    public final TextView tvPointsCost;

    public final TextView tvRatio;

    public final TextView tvResolution;

    public final TextView tvScript;

    public final TextView tvTalentName;

    public final TextView tvVideoDuration;

    public final TextView tvVideoTotal;

    public FragmentCreationBinding(ConstraintLayout p0, LinearLayout p1, LinearLayout p2, LinearLayout p3, TextView p4, TextView p5, ImageView p6, ImageView p7, ImageView p8, ImageView p9, ImageView p10, LinearLayout p11, LinearLayout p12, LinearLayout p13, TextView p14, TextView p15, TextView p16, TextView p17, TextView p18, TextView p19, TextView p20, TextView p21, TextView p22, TextView p23, TextView p24) {
        this.rootView = p0;
        this.boxModel = p1;
        this.boxRatio = p2;
        this.boxResolution = p3;
        this.btnGenerate = p4;
        this.btnPrev = p5;
        this.ivModelArrow = p6;
        this.ivModelIcon = p7;
        this.ivProductThumb = p8;
        this.ivRatioArrow = p9;
        this.ivResolutionArrow = p10;
        this.layoutBalance = p11;
        this.rowScript = p12;
        this.rowVideoType = p13;
        this.tvImageBadge = p14;
        this.tvModelDesc = p15;
        this.tvModelName = p16;
        this.tvPointsBalance = p17;
        this.tvPointsCost = p18;
        this.tvRatio = p19;
        this.tvResolution = p20;
        this.tvScript = p21;
        this.tvTalentName = p22;
        this.tvVideoDuration = p23;
        this.tvVideoTotal = p24;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
