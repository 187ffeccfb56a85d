package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.solrodor.kmzs.R;

/**
 * View binding shared by the layouts its callers inflate (R8 merged them into one class): each
 * constructor takes the views one caller looked up; views another layout has stay null, and
 * index tells which layout it is.
 */
public final class PptIntentConfirmBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    public final TextView btnModify;

    public final View cardContainer;

    public final View ivClose;

    public final View materialCard;

    public final View tvCancel;

    public final View tvGenerate;

    public final TextView tvSelectedCount;

    public final View pptIntentMask;

    public PptIntentConfirmBinding(FrameLayout p0, TextView p1, View p2, View p3, View p4, FrameLayout p5, View p6, View p7, TextView p8) {
        this.rootView = p0;
        this.btnModify = p1;
        this.cardContainer = p2;
        this.ivClose = p3;
        this.materialCard = p4;
        this.tvCancel = p6;
        this.tvGenerate = p7;
        this.tvSelectedCount = p8;
        this.pptIntentMask = p5;
    }

    private PptIntentConfirmBinding(FrameLayout rootView, Object[] views) {
        this.rootView = rootView;
        this.btnModify = (TextView) views[0];
        this.cardContainer = (View) views[1];
        this.ivClose = (View) views[2];
        this.materialCard = (View) views[3];
        this.tvCancel = (View) views[4];
        this.tvGenerate = (View) views[5];
        this.tvSelectedCount = (TextView) views[6];
        this.pptIntentMask = (View) views[7];
    }

    @NonNull
    public static PptIntentConfirmBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PptIntentConfirmBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.ppt_intent_confirm, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PptIntentConfirmBinding bind(@NonNull View rootView) {
        Object[] views = new Object[8];
        views[0] = ViewBindings.findChildViewById(rootView, R.id.btnModify);
        if (views[0] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.btnModify)));
        }
        views[1] = ViewBindings.findChildViewById(rootView, R.id.cardContainer);
        if (views[1] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.cardContainer)));
        }
        views[2] = ViewBindings.findChildViewById(rootView, R.id.ivClose);
        if (views[2] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.ivClose)));
        }
        views[3] = ViewBindings.findChildViewById(rootView, R.id.materialCard);
        if (views[3] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.materialCard)));
        }
        views[4] = ViewBindings.findChildViewById(rootView, R.id.tvCancel);
        if (views[4] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvCancel)));
        }
        views[5] = ViewBindings.findChildViewById(rootView, R.id.tvGenerate);
        if (views[5] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvGenerate)));
        }
        views[6] = ViewBindings.findChildViewById(rootView, R.id.tvSelectedCount);
        if (views[6] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvSelectedCount)));
        }
        views[7] = ViewBindings.findChildViewById(rootView, R.id.pptIntentMask);
        if (views[7] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.pptIntentMask)));
        }
        return new PptIntentConfirmBinding((FrameLayout) rootView, views);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }
}
