package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.solrodor.kmzs.R;

/**
 * View binding shared by the layouts its callers inflate (R8 merged them into one class): each
 * constructor takes the views one caller looked up; views another layout has stay null, and
 * index tells which layout it is.
 */
public final class ClawPersonalBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    public final ConstraintLayout clPersonalSheet;

    public final AppCompatEditText etPersonalContent;

    public final AppCompatImageView ivPersonalClose;

    public final AppCompatImageView ivTabIndicator;

    public final LinearLayout llPersonalTabs;

    public final NestedScrollView nsvPersonalContent;

    public final AppCompatTextView tvPersonalSave;

    public final AppCompatTextView tvTabAboutMe;

    public final AppCompatTextView tvTabPersona;

    public final AppCompatTextView tvTabPrinciple;

    public final AppCompatTextView tvTabWorkflow;

    public ClawPersonalBinding(FrameLayout p0, ConstraintLayout p1, AppCompatEditText p2, FrameLayout p3, AppCompatImageView p4, AppCompatImageView p5, LinearLayout p6, NestedScrollView p7, AppCompatTextView p8, AppCompatTextView p9, AppCompatTextView p10, AppCompatTextView p11, AppCompatTextView p12) {
        this.rootView = p0;
        this.clPersonalSheet = p1;
        this.etPersonalContent = p2;
        this.ivPersonalClose = p4;
        this.ivTabIndicator = p5;
        this.llPersonalTabs = p6;
        this.nsvPersonalContent = p7;
        this.tvPersonalSave = p8;
        this.tvTabAboutMe = p9;
        this.tvTabPersona = p10;
        this.tvTabPrinciple = p11;
        this.tvTabWorkflow = p12;
    }

    private ClawPersonalBinding(FrameLayout rootView, Object[] views) {
        this.rootView = rootView;
        this.clPersonalSheet = (ConstraintLayout) views[0];
        this.etPersonalContent = (AppCompatEditText) views[1];
        this.ivPersonalClose = (AppCompatImageView) views[2];
        this.ivTabIndicator = (AppCompatImageView) views[3];
        this.llPersonalTabs = (LinearLayout) views[4];
        this.nsvPersonalContent = (NestedScrollView) views[5];
        this.tvPersonalSave = (AppCompatTextView) views[6];
        this.tvTabAboutMe = (AppCompatTextView) views[7];
        this.tvTabPersona = (AppCompatTextView) views[8];
        this.tvTabPrinciple = (AppCompatTextView) views[9];
        this.tvTabWorkflow = (AppCompatTextView) views[10];
    }

    @NonNull
    public static ClawPersonalBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ClawPersonalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.claw_personal, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ClawPersonalBinding bind(@NonNull View rootView) {
        Object[] views = new Object[11];
        views[0] = ViewBindings.findChildViewById(rootView, R.id.clPersonalSheet);
        if (views[0] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.clPersonalSheet)));
        }
        views[1] = ViewBindings.findChildViewById(rootView, R.id.etPersonalContent);
        if (views[1] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.etPersonalContent)));
        }
        views[2] = ViewBindings.findChildViewById(rootView, R.id.ivPersonalClose);
        if (views[2] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.ivPersonalClose)));
        }
        views[3] = ViewBindings.findChildViewById(rootView, R.id.ivTabIndicator);
        if (views[3] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.ivTabIndicator)));
        }
        views[4] = ViewBindings.findChildViewById(rootView, R.id.llPersonalTabs);
        if (views[4] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.llPersonalTabs)));
        }
        views[5] = ViewBindings.findChildViewById(rootView, R.id.nsvPersonalContent);
        if (views[5] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.nsvPersonalContent)));
        }
        views[6] = ViewBindings.findChildViewById(rootView, R.id.tvPersonalSave);
        if (views[6] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvPersonalSave)));
        }
        views[7] = ViewBindings.findChildViewById(rootView, R.id.tvTabAboutMe);
        if (views[7] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvTabAboutMe)));
        }
        views[8] = ViewBindings.findChildViewById(rootView, R.id.tvTabPersona);
        if (views[8] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvTabPersona)));
        }
        views[9] = ViewBindings.findChildViewById(rootView, R.id.tvTabPrinciple);
        if (views[9] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvTabPrinciple)));
        }
        views[10] = ViewBindings.findChildViewById(rootView, R.id.tvTabWorkflow);
        if (views[10] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvTabWorkflow)));
        }
        return new ClawPersonalBinding((FrameLayout) rootView, views);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }
}
