package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.solrodor.kmzs.R;

/**
 * View binding shared by the layouts its callers inflate (R8 merged them into one class): each
 * constructor takes the views one caller looked up; views another layout has stay null, and
 * index tells which layout it is.
 */
public final class VideoIntroDialogBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    public final View audioEnable;

    public final View durationList;

    public final View imageToVideoEnable;

    public final View ivClose;

    public final View ivModelIcon;

    public final View ratioList;

    public final View referImagesEnable;

    public final View resolutionList;

    public final View startEndEnable;

    public final View textToVideoEnable;

    public final View tvAudioAlter;

    public final View tvModelDes;

    public final View tvModelName;

    public final View tvProvider;

    public final View icon;

    public final AppCompatTextView name;

    public final AppCompatTextView providerName;

    public final AppCompatTextView description;

    public final RecyclerView aspectRatioList;

    public final View sheetContent;

    public VideoIntroDialogBinding(FrameLayout p0, View p1, FrameLayout p2, View p3, View p4, View p5, View p6, View p7, View p8, View p9, View p10, View p11, View p12, View p13, View p14, View p15) {
        this.rootView = p0;
        this.audioEnable = p1;
        this.durationList = p3;
        this.imageToVideoEnable = p4;
        this.ivClose = p5;
        this.ivModelIcon = p6;
        this.ratioList = p7;
        this.referImagesEnable = p8;
        this.resolutionList = p9;
        this.startEndEnable = p10;
        this.textToVideoEnable = p11;
        this.tvAudioAlter = p12;
        this.tvModelDes = p13;
        this.tvModelName = p14;
        this.tvProvider = p15;
        this.icon = p2;
        this.sheetContent = p6;
        this.name = null;
        this.providerName = null;
        this.description = null;
        this.aspectRatioList = null;
    }

    private VideoIntroDialogBinding(FrameLayout rootView, Object[] views) {
        this.rootView = rootView;
        this.audioEnable = (View) views[0];
        this.durationList = (View) views[1];
        this.imageToVideoEnable = (View) views[2];
        this.ivClose = (View) views[3];
        this.ivModelIcon = (View) views[4];
        this.ratioList = (View) views[5];
        this.referImagesEnable = (View) views[6];
        this.resolutionList = (View) views[7];
        this.startEndEnable = (View) views[8];
        this.textToVideoEnable = (View) views[9];
        this.tvAudioAlter = (View) views[10];
        this.tvModelDes = (View) views[11];
        this.tvModelName = (View) views[12];
        this.tvProvider = (View) views[13];
        this.icon = (View) views[14];
        this.name = (AppCompatTextView) views[15];
        this.providerName = (AppCompatTextView) views[16];
        this.description = (AppCompatTextView) views[17];
        this.aspectRatioList = (RecyclerView) views[18];
        this.sheetContent = (View) views[19];
    }

    @NonNull
    public static VideoIntroDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VideoIntroDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.video_intro_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VideoIntroDialogBinding bind(@NonNull View rootView) {
        Object[] views = new Object[20];
        views[0] = ViewBindings.findChildViewById(rootView, R.id.audioEnable);
        if (views[0] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.audioEnable)));
        }
        views[1] = ViewBindings.findChildViewById(rootView, R.id.durationList);
        if (views[1] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.durationList)));
        }
        views[2] = ViewBindings.findChildViewById(rootView, R.id.imageToVideoEnable);
        if (views[2] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.imageToVideoEnable)));
        }
        views[3] = ViewBindings.findChildViewById(rootView, R.id.ivClose);
        if (views[3] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.ivClose)));
        }
        views[4] = ViewBindings.findChildViewById(rootView, R.id.ivModelIcon);
        if (views[4] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.ivModelIcon)));
        }
        views[5] = ViewBindings.findChildViewById(rootView, R.id.ratioList);
        if (views[5] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.ratioList)));
        }
        views[6] = ViewBindings.findChildViewById(rootView, R.id.referImagesEnable);
        if (views[6] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.referImagesEnable)));
        }
        views[7] = ViewBindings.findChildViewById(rootView, R.id.resolutionList);
        if (views[7] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.resolutionList)));
        }
        views[8] = ViewBindings.findChildViewById(rootView, R.id.startEndEnable);
        if (views[8] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.startEndEnable)));
        }
        views[9] = ViewBindings.findChildViewById(rootView, R.id.textToVideoEnable);
        if (views[9] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.textToVideoEnable)));
        }
        views[10] = ViewBindings.findChildViewById(rootView, R.id.tvAudioAlter);
        if (views[10] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvAudioAlter)));
        }
        views[11] = ViewBindings.findChildViewById(rootView, R.id.tvModelDes);
        if (views[11] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvModelDes)));
        }
        views[12] = ViewBindings.findChildViewById(rootView, R.id.tvModelName);
        if (views[12] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvModelName)));
        }
        views[13] = ViewBindings.findChildViewById(rootView, R.id.tvProvider);
        if (views[13] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvProvider)));
        }
        views[14] = ViewBindings.findChildViewById(rootView, R.id.icon);
        if (views[14] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.icon)));
        }
        views[15] = ViewBindings.findChildViewById(rootView, R.id.name);
        if (views[15] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.name)));
        }
        views[16] = ViewBindings.findChildViewById(rootView, R.id.providerName);
        if (views[16] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.providerName)));
        }
        views[17] = ViewBindings.findChildViewById(rootView, R.id.description);
        if (views[17] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.description)));
        }
        views[18] = ViewBindings.findChildViewById(rootView, R.id.aspectRatioList);
        if (views[18] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.aspectRatioList)));
        }
        views[19] = ViewBindings.findChildViewById(rootView, R.id.sheetContent);
        if (views[19] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.sheetContent)));
        }
        return new VideoIntroDialogBinding((FrameLayout) rootView, views);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }
}
