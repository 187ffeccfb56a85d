package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.solrodor.kmzs.R;

/**
 * View binding shared by the layouts its callers inflate (R8 merged them into one class): each
 * constructor takes the views one caller looked up; views another layout has stay null, and
 * index tells which layout it is.
 */
public final class ModelIntroDialogBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    public final View featureFour;

    public final View featureOne;

    public final View featureThree;

    public final View featureTwo;

    public final View ivClose;

    public final View ivModelIcon;

    public final View scrollView;

    public final View tvModelDes;

    public final View tvModelName;

    public final AppCompatTextView tvProvider;

    public final AppCompatTextView tvSupportFiles;

    public final AppCompatImageView ivIcon;

    public final AppCompatTextView tvName;

    public final AppCompatTextView tvDesc;

    public final AppCompatTextView tvSearch;

    public final AppCompatTextView tvReasoning;

    public final AppCompatTextView tvImage;

    public final AppCompatTextView tvFile;

    public final LinearLayout llContent;

    public ModelIntroDialogBinding(FrameLayout p0, FrameLayout p1, View p2, View p3, View p4, View p5, View p6, View p7, View p8, View p9, View p10, View p11, View p12) {
        this.rootView = p0;
        this.featureFour = p2;
        this.featureOne = p3;
        this.featureThree = p4;
        this.featureTwo = p5;
        this.ivClose = p6;
        this.ivModelIcon = p7;
        this.scrollView = p8;
        this.tvModelDes = p9;
        this.tvModelName = p10;
        this.tvProvider = (AppCompatTextView) p11;
        this.tvSupportFiles = (AppCompatTextView) p12;
        this.ivIcon = null;
        this.tvName = null;
        this.tvDesc = null;
        this.tvSearch = null;
        this.tvReasoning = null;
        this.tvImage = null;
        this.tvFile = null;
        this.llContent = null;
    }

    private ModelIntroDialogBinding(FrameLayout rootView, Object[] views) {
        this.rootView = rootView;
        this.featureFour = (View) views[0];
        this.featureOne = (View) views[1];
        this.featureThree = (View) views[2];
        this.featureTwo = (View) views[3];
        this.ivClose = (View) views[4];
        this.ivModelIcon = (View) views[5];
        this.scrollView = (View) views[6];
        this.tvModelDes = (View) views[7];
        this.tvModelName = (View) views[8];
        this.tvProvider = (AppCompatTextView) views[9];
        this.tvSupportFiles = (AppCompatTextView) views[10];
        this.ivIcon = (AppCompatImageView) views[11];
        this.tvName = (AppCompatTextView) views[12];
        this.tvDesc = (AppCompatTextView) views[13];
        this.tvSearch = (AppCompatTextView) views[14];
        this.tvReasoning = (AppCompatTextView) views[15];
        this.tvImage = (AppCompatTextView) views[16];
        this.tvFile = (AppCompatTextView) views[17];
        this.llContent = (LinearLayout) views[18];
    }

    @NonNull
    public static ModelIntroDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ModelIntroDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.model_intro_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ModelIntroDialogBinding bind(@NonNull View rootView) {
        Object[] views = new Object[19];
        views[0] = ViewBindings.findChildViewById(rootView, R.id.featureFour);
        if (views[0] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.featureFour)));
        }
        views[1] = ViewBindings.findChildViewById(rootView, R.id.featureOne);
        if (views[1] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.featureOne)));
        }
        views[2] = ViewBindings.findChildViewById(rootView, R.id.featureThree);
        if (views[2] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.featureThree)));
        }
        views[3] = ViewBindings.findChildViewById(rootView, R.id.featureTwo);
        if (views[3] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.featureTwo)));
        }
        views[4] = ViewBindings.findChildViewById(rootView, R.id.ivClose);
        if (views[4] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.ivClose)));
        }
        views[5] = ViewBindings.findChildViewById(rootView, R.id.ivModelIcon);
        if (views[5] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.ivModelIcon)));
        }
        views[6] = ViewBindings.findChildViewById(rootView, R.id.scrollView);
        if (views[6] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.scrollView)));
        }
        views[7] = ViewBindings.findChildViewById(rootView, R.id.tvModelDes);
        if (views[7] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvModelDes)));
        }
        views[8] = ViewBindings.findChildViewById(rootView, R.id.tvModelName);
        if (views[8] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvModelName)));
        }
        views[9] = ViewBindings.findChildViewById(rootView, R.id.tvProvider);
        if (views[9] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvProvider)));
        }
        views[10] = ViewBindings.findChildViewById(rootView, R.id.tvSupportFiles);
        if (views[10] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvSupportFiles)));
        }
        views[11] = ViewBindings.findChildViewById(rootView, R.id.ivIcon);
        if (views[11] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.ivIcon)));
        }
        views[12] = ViewBindings.findChildViewById(rootView, R.id.tvName);
        if (views[12] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvName)));
        }
        views[13] = ViewBindings.findChildViewById(rootView, R.id.tvDesc);
        if (views[13] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvDesc)));
        }
        views[14] = ViewBindings.findChildViewById(rootView, R.id.tvSearch);
        if (views[14] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvSearch)));
        }
        views[15] = ViewBindings.findChildViewById(rootView, R.id.tvReasoning);
        if (views[15] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvReasoning)));
        }
        views[16] = ViewBindings.findChildViewById(rootView, R.id.tvImage);
        if (views[16] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvImage)));
        }
        views[17] = ViewBindings.findChildViewById(rootView, R.id.tvFile);
        if (views[17] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvFile)));
        }
        views[18] = ViewBindings.findChildViewById(rootView, R.id.llContent);
        if (views[18] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.llContent)));
        }
        return new ModelIntroDialogBinding((FrameLayout) rootView, views);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }
}
