package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.github.chrisbanes.photoview.PhotoView;
import com.solrodor.kmzs.R;
import com.solrodor.kmzs.business.generate.image.widget.PhotoViewWrapper;

/**
 * View binding shared by the layouts its callers inflate (R8 merged them into one class): each
 * constructor takes the views one caller looked up; views another layout has stay null, and
 * index tells which layout it is.
 */
public final class ImageDetailBinding implements ViewBinding {
    @NonNull
    public final PhotoViewWrapper rootView;

    public final int index;

    public final PhotoView photoView;

    public final ViewPager2 viewPager;

    public final AppCompatImageView ivTransitionCover;

    public final View layoutRoot;

    public final AppCompatTextView tvIndex;

    public final RecyclerView rvThumbnails;

    public final AppCompatImageView ivExpand;

    public final RecyclerView rvReferenceImages;

    public final AppCompatTextView tvDetailInfo;

    public final AppCompatTextView tvLineAnchor;

    public final LinearLayout llModelThumbnail;

    public final View viewBottomHolder;

    public final AppCompatTextView tvPromptFull;

    public final AppCompatImageView ivFold;

    public final AppCompatTextView tvDownload;

    public final AppCompatTextView tvShare;

    public final AppCompatImageView ivMore;

    public final View layoutEditAgain;

    public final View layoutRegenerate;

    public final View layoutUseReference;

    public final View layoutGenVideo;

    public final AppCompatImageView ivBack;

    public final AppCompatImageView ivModelIcon;

    public final AppCompatTextView tvModelName;

    public final View topGroup;

    public final View llSideActions;

    public final View llDetailInfo;

    public final View placeholderView;

    public final RecyclerView imageRecyclerView;

    public final AppCompatTextView tvGenerateImgTitle;

    public final AppCompatImageView ivVideoLoading;

    /** The empty-state block (layout/empty_view); null in the single-photo variant. */
    public final EmptyViewBinding emptyState;

    public ImageDetailBinding(PhotoViewWrapper p0, PhotoView p1, int p2) {
        this.rootView = p0;
        this.photoView = p1;
        this.index = p2;
        this.layoutRoot = p1;
        this.viewPager = null;
        this.ivTransitionCover = null;
        this.tvIndex = null;
        this.rvThumbnails = null;
        this.ivExpand = null;
        this.rvReferenceImages = null;
        this.tvDetailInfo = null;
        this.tvLineAnchor = null;
        this.llModelThumbnail = null;
        this.viewBottomHolder = null;
        this.tvPromptFull = null;
        this.ivFold = null;
        this.tvDownload = null;
        this.tvShare = null;
        this.ivMore = null;
        this.layoutEditAgain = null;
        this.layoutRegenerate = null;
        this.layoutUseReference = null;
        this.layoutGenVideo = null;
        this.ivBack = null;
        this.ivModelIcon = null;
        this.tvModelName = null;
        this.topGroup = null;
        this.llSideActions = null;
        this.llDetailInfo = null;
        this.placeholderView = null;
        this.imageRecyclerView = null;
        this.tvGenerateImgTitle = null;
        this.ivVideoLoading = null;
        this.emptyState = null;
    }

    private ImageDetailBinding(PhotoViewWrapper rootView, Object[] views) {
        this.rootView = rootView;
        this.index = 0;
        this.photoView = (PhotoView) views[0];
        this.viewPager = (ViewPager2) views[1];
        this.ivTransitionCover = (AppCompatImageView) views[2];
        this.layoutRoot = (View) views[3];
        this.tvIndex = (AppCompatTextView) views[4];
        this.rvThumbnails = (RecyclerView) views[5];
        this.ivExpand = (AppCompatImageView) views[6];
        this.rvReferenceImages = (RecyclerView) views[7];
        this.tvDetailInfo = (AppCompatTextView) views[8];
        this.tvLineAnchor = (AppCompatTextView) views[9];
        this.llModelThumbnail = (LinearLayout) views[10];
        this.viewBottomHolder = (View) views[11];
        this.tvPromptFull = (AppCompatTextView) views[12];
        this.ivFold = (AppCompatImageView) views[13];
        this.tvDownload = (AppCompatTextView) views[14];
        this.tvShare = (AppCompatTextView) views[15];
        this.ivMore = (AppCompatImageView) views[16];
        this.layoutEditAgain = (View) views[17];
        this.layoutRegenerate = (View) views[18];
        this.layoutUseReference = (View) views[19];
        this.layoutGenVideo = (View) views[20];
        this.ivBack = (AppCompatImageView) views[21];
        this.ivModelIcon = (AppCompatImageView) views[22];
        this.tvModelName = (AppCompatTextView) views[23];
        this.topGroup = (View) views[24];
        this.llSideActions = (View) views[25];
        this.llDetailInfo = (View) views[26];
        this.placeholderView = (View) views[27];
        this.imageRecyclerView = (RecyclerView) views[28];
        this.tvGenerateImgTitle = (AppCompatTextView) views[29];
        this.ivVideoLoading = (AppCompatImageView) views[30];
        this.emptyState = (EmptyViewBinding) views[31];
    }

    @NonNull
    public static ImageDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ImageDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.image_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ImageDetailBinding bind(@NonNull View rootView) {
        Object[] views = new Object[32];
        views[0] = ViewBindings.findChildViewById(rootView, R.id.photoView);
        if (views[0] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.photoView)));
        }
        views[1] = ViewBindings.findChildViewById(rootView, R.id.viewPager);
        if (views[1] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.viewPager)));
        }
        views[2] = ViewBindings.findChildViewById(rootView, R.id.ivTransitionCover);
        if (views[2] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.ivTransitionCover)));
        }
        views[3] = ViewBindings.findChildViewById(rootView, R.id.layoutRoot);
        if (views[3] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.layoutRoot)));
        }
        views[4] = ViewBindings.findChildViewById(rootView, R.id.tvIndex);
        if (views[4] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvIndex)));
        }
        views[5] = ViewBindings.findChildViewById(rootView, R.id.rvThumbnails);
        if (views[5] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.rvThumbnails)));
        }
        views[6] = ViewBindings.findChildViewById(rootView, R.id.ivExpand);
        if (views[6] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.ivExpand)));
        }
        views[7] = ViewBindings.findChildViewById(rootView, R.id.rvReferenceImages);
        if (views[7] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.rvReferenceImages)));
        }
        views[8] = ViewBindings.findChildViewById(rootView, R.id.tvDetailInfo);
        if (views[8] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvDetailInfo)));
        }
        views[9] = ViewBindings.findChildViewById(rootView, R.id.tvLineAnchor);
        if (views[9] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvLineAnchor)));
        }
        views[10] = ViewBindings.findChildViewById(rootView, R.id.llModelThumbnail);
        if (views[10] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.llModelThumbnail)));
        }
        views[11] = ViewBindings.findChildViewById(rootView, R.id.viewBottomHolder);
        if (views[11] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.viewBottomHolder)));
        }
        views[12] = ViewBindings.findChildViewById(rootView, R.id.tvPromptFull);
        if (views[12] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvPromptFull)));
        }
        views[13] = ViewBindings.findChildViewById(rootView, R.id.ivFold);
        if (views[13] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.ivFold)));
        }
        views[14] = ViewBindings.findChildViewById(rootView, R.id.tvDownload);
        if (views[14] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvDownload)));
        }
        views[15] = ViewBindings.findChildViewById(rootView, R.id.tvShare);
        if (views[15] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvShare)));
        }
        views[16] = ViewBindings.findChildViewById(rootView, R.id.ivMore);
        if (views[16] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.ivMore)));
        }
        views[17] = ViewBindings.findChildViewById(rootView, R.id.layoutEditAgain);
        if (views[17] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.layoutEditAgain)));
        }
        views[18] = ViewBindings.findChildViewById(rootView, R.id.layoutRegenerate);
        if (views[18] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.layoutRegenerate)));
        }
        views[19] = ViewBindings.findChildViewById(rootView, R.id.layoutUseReference);
        if (views[19] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.layoutUseReference)));
        }
        views[20] = ViewBindings.findChildViewById(rootView, R.id.layoutGenVideo);
        if (views[20] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.layoutGenVideo)));
        }
        views[21] = ViewBindings.findChildViewById(rootView, R.id.ivBack);
        if (views[21] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.ivBack)));
        }
        views[22] = ViewBindings.findChildViewById(rootView, R.id.ivModelIcon);
        if (views[22] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.ivModelIcon)));
        }
        views[23] = ViewBindings.findChildViewById(rootView, R.id.tvModelName);
        if (views[23] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvModelName)));
        }
        views[24] = ViewBindings.findChildViewById(rootView, R.id.topGroup);
        if (views[24] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.topGroup)));
        }
        views[25] = ViewBindings.findChildViewById(rootView, R.id.llSideActions);
        if (views[25] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.llSideActions)));
        }
        views[26] = ViewBindings.findChildViewById(rootView, R.id.llDetailInfo);
        if (views[26] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.llDetailInfo)));
        }
        views[27] = ViewBindings.findChildViewById(rootView, R.id.placeholderView);
        if (views[27] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.placeholderView)));
        }
        views[28] = ViewBindings.findChildViewById(rootView, R.id.imageRecyclerView);
        if (views[28] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.imageRecyclerView)));
        }
        views[29] = ViewBindings.findChildViewById(rootView, R.id.tvGenerateImgTitle);
        if (views[29] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvGenerateImgTitle)));
        }
        views[30] = ViewBindings.findChildViewById(rootView, R.id.ivVideoLoading);
        if (views[30] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.ivVideoLoading)));
        }
        View emptyState = ViewBindings.findChildViewById(rootView, R.id.emptyState);
        if (emptyState == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.emptyState)));
        }
        views[31] = EmptyViewBinding.bind(emptyState);
        return new ImageDetailBinding((PhotoViewWrapper) rootView, views);
    }

    @Override
    @NonNull
    public PhotoViewWrapper getRoot() {
        return rootView;
    }
}
