package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.solrodor.kmzs.R;

/**
 * View binding shared by the layouts its callers inflate (R8 merged them into one class): each
 * constructor takes the views one caller looked up; views another layout has stay null, and
 * index tells which layout it is.
 */
public final class DialogMemberNoticeBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    public final AppCompatImageView ivClose;

    public final AppCompatTextView title;

    public final AppCompatTextView tvGoPay;

    public final AppCompatTextView tvMemberNoticeInfo;

    public final ConstraintLayout container;

    public DialogMemberNoticeBinding(AppCompatImageView p0, AppCompatTextView p1, AppCompatTextView p2, AppCompatTextView p3, ConstraintLayout p4, ConstraintLayout p5) {
        this.rootView = p4;
        this.ivClose = p0;
        this.title = p1;
        this.tvGoPay = p2;
        this.tvMemberNoticeInfo = p3;
        this.container = p5;
    }

    private DialogMemberNoticeBinding(ConstraintLayout rootView, Object[] views) {
        this.rootView = rootView;
        this.ivClose = (AppCompatImageView) views[4];
        this.title = (AppCompatTextView) views[0];
        this.tvGoPay = (AppCompatTextView) views[1];
        this.tvMemberNoticeInfo = (AppCompatTextView) views[2];
        this.container = (ConstraintLayout) views[3];
    }

    @NonNull
    public static DialogMemberNoticeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogMemberNoticeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_member_notice, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogMemberNoticeBinding bind(@NonNull View rootView) {
        Object[] views = new Object[5];
        views[0] = ViewBindings.findChildViewById(rootView, R.id.title);
        if (views[0] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.title)));
        }
        views[1] = ViewBindings.findChildViewById(rootView, R.id.tvGoPay);
        if (views[1] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvGoPay)));
        }
        views[2] = ViewBindings.findChildViewById(rootView, R.id.tvMemberNoticeInfo);
        if (views[2] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvMemberNoticeInfo)));
        }
        views[3] = ViewBindings.findChildViewById(rootView, R.id.container);
        if (views[3] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.container)));
        }
        views[4] = ViewBindings.findChildViewById(rootView, R.id.iv_close);
        if (views[4] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.iv_close)));
        }
        return new DialogMemberNoticeBinding((ConstraintLayout) rootView, views);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
