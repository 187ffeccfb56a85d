package unnamed;

import com.solrodor.kmzs.R;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.material.tabs.TabLayout;
import com.solrodor.kmzs.business.generate.image.widget.PhotoViewWrapper;
import com.talmevan.kitcommon.widget.StatusBar;

/**
 * View binding for the solve-result page. inflate builds the layout, looks up each required child
 * view by id in a fixed order and puts them into final fields. If any lookup fails, it throws a
 * NullPointerException naming the missing id. The root FrameLayout is stored twice, as rootView
 * for getRoot and as rootLayout for getContentContainer. The two accessors above the constructor
 * only return fields, so the binding has no state beyond these view references.
 */
public final class ActivitySolveResultBinding implements ViewBinding {
    public final LinearLayout bottomSheet;
    public final AppCompatTextView btnRetake;
    public final AppCompatTextView btnRetry;
    public final LinearLayout contentLayout;
    public final FrameLayout dragHandleArea;
    public final LinearLayout failedLayout;
    /**
     * Wraps the zoomable result image, which is held separately in ivResultImage.
     */
    public final PhotoViewWrapper imageContainer;
    public final AppCompatImageView ivBack;
    public final AppCompatImageView ivCopy;
    public final AppCompatImageView ivHistory;
    public final PhotoView ivResultImage;
    public final LinearLayout loadingLayout;
    /**
     * Same object as rootLayout when built by inflate: the inflated root FrameLayout.
     */
    public final FrameLayout rootView;
    public final FrameLayout rootLayout;
    public final TabLayout tabLayout;
    public final LinearLayout topArea;
    public final AppCompatTextView tvFailed;
    public final AppCompatTextView tvLoading;
    public final ViewPager2 viewPager;

    /** The result image, whose rounded outline the page's panel animation redraws. */
    public View getOutlineView() {
        return ivResultImage;
    }

    /** The frame the result sheet slides in: the page root, under the name the solve page reads. */
    public FrameLayout getContentContainer() {
        return rootLayout;
    }

    /**
     * Arguments follow the field order except that the root frame comes first. inflate passes the
     * same root frame for both rootView and rootLayout.
     */
    public ActivitySolveResultBinding(FrameLayout frameLayout, LinearLayout linearLayout, AppCompatTextView appCompatTextView, AppCompatTextView appCompatTextView2, LinearLayout linearLayout2, FrameLayout frameLayout2, LinearLayout linearLayout3, PhotoViewWrapper photoViewWrapper, AppCompatImageView appCompatImageView, AppCompatImageView appCompatImageView2, AppCompatImageView appCompatImageView3, PhotoView photoView, LinearLayout linearLayout4, FrameLayout frameLayout3, TabLayout tabLayout2, LinearLayout linearLayout5, AppCompatTextView appCompatTextView3, AppCompatTextView appCompatTextView4, ViewPager2 viewPager2) {
        this.rootView = frameLayout;
        this.bottomSheet = linearLayout;
        this.btnRetake = appCompatTextView;
        this.btnRetry = appCompatTextView2;
        this.contentLayout = linearLayout2;
        this.dragHandleArea = frameLayout2;
        this.failedLayout = linearLayout3;
        this.imageContainer = photoViewWrapper;
        this.ivBack = appCompatImageView;
        this.ivCopy = appCompatImageView2;
        this.ivHistory = appCompatImageView3;
        this.ivResultImage = photoView;
        this.loadingLayout = linearLayout4;
        this.rootLayout = frameLayout3;
        this.tabLayout = tabLayout2;
        this.topArea = linearLayout5;
        this.tvFailed = appCompatTextView3;
        this.tvLoading = appCompatTextView4;
        this.viewPager = viewPager2;
    }

    public static ActivitySolveResultBinding inflate(LayoutInflater layoutInflater) {
        // Inflated with no parent and attachToRoot false, so the caller must attach the returned
        // root itself, for example with setContentView(binding.getRoot()).
        View view = layoutInflater.inflate(R.layout.activity_solve_result_layout, null, false);
        // i always holds the id currently being looked up, so when the chain stops, i names the
        // first missing view for the error message.
        int i = R.id.bottomSheet;
        LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, i);
        if (linearLayout != null) {
            i = R.id.btnRetake;
            AppCompatTextView appCompatTextView = (AppCompatTextView) ViewBindings.findChildViewById(view, i);
            if (appCompatTextView != null) {
                i = R.id.btnRetry;
                AppCompatTextView appCompatTextView2 = (AppCompatTextView) ViewBindings.findChildViewById(view, i);
                if (appCompatTextView2 != null) {
                    i = R.id.contentContainer;
                    // contentContainer must exist for inflation to succeed, even though the
                    // binding keeps no field for it.
                    if ((FrameLayout) ViewBindings.findChildViewById(view, i) != null) {
                        i = R.id.contentLayout;
                        LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(view, i);
                        if (linearLayout2 != null) {
                            i = R.id.dragHandle;
                            // dragHandle is likewise required but not stored; only dragHandleArea
                            // gets a field.
                            if (ViewBindings.findChildViewById(view, i) != null) {
                                i = R.id.dragHandleArea;
                                FrameLayout frameLayout2 = (FrameLayout) ViewBindings.findChildViewById(view, i);
                                if (frameLayout2 != null) {
                                    i = R.id.failedLayout;
                                    LinearLayout linearLayout3 = (LinearLayout) ViewBindings.findChildViewById(view, i);
                                    if (linearLayout3 != null) {
                                        i = R.id.imageContainer;
                                        PhotoViewWrapper photoViewWrapper = (PhotoViewWrapper) ViewBindings.findChildViewById(view, i);
                                        if (photoViewWrapper != null) {
                                            i = R.id.ivBack;
                                            AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBindings.findChildViewById(view, i);
                                            if (appCompatImageView != null) {
                                                i = R.id.ivCopy;
                                                AppCompatImageView appCompatImageView2 = (AppCompatImageView) ViewBindings.findChildViewById(view, i);
                                                if (appCompatImageView2 != null) {
                                                    i = R.id.ivHistory;
                                                    AppCompatImageView appCompatImageView3 = (AppCompatImageView) ViewBindings.findChildViewById(view, i);
                                                    if (appCompatImageView3 != null) {
                                                        i = R.id.ivResultImage;
                                                        PhotoView photoView = (PhotoView) ViewBindings.findChildViewById(view, i);
                                                        if (photoView != null) {
                                                            i = R.id.loadingLayout;
                                                            LinearLayout linearLayout4 = (LinearLayout) ViewBindings.findChildViewById(view, i);
                                                            if (linearLayout4 != null) {
                                                                // The layout root itself must be a FrameLayout,
                                                                // otherwise this cast throws ClassCastException
                                                                // before the later lookups run.
                                                                FrameLayout frameLayout3 = (FrameLayout) view;
                                                                i = R.id.statusBar;
                                                                // statusBar is required to exist but is not stored.
                                                                if ((StatusBar) ViewBindings.findChildViewById(view, i) != null) {
                                                                    i = R.id.tabLayout;
                                                                    TabLayout tabLayout2 = (TabLayout) ViewBindings.findChildViewById(view, i);
                                                                    if (tabLayout2 != null) {
                                                                        i = R.id.toolBar;
                                                                        // toolBar must exist as well and is not kept.
                                                                        if ((ConstraintLayout) ViewBindings.findChildViewById(view, i) != null) {
                                                                            i = R.id.topArea;
                                                                            LinearLayout linearLayout5 = (LinearLayout) ViewBindings.findChildViewById(view, i);
                                                                            if (linearLayout5 != null) {
                                                                                i = R.id.tvFailed;
                                                                                AppCompatTextView appCompatTextView3 = (AppCompatTextView) ViewBindings.findChildViewById(view, i);
                                                                                if (appCompatTextView3 != null) {
                                                                                    i = R.id.tvLoading;
                                                                                    AppCompatTextView appCompatTextView4 = (AppCompatTextView) ViewBindings.findChildViewById(view, i);
                                                                                    if (appCompatTextView4 != null) {
                                                                                        i = R.id.viewPager;
                                                                                        ViewPager2 viewPager2 = (ViewPager2) ViewBindings.findChildViewById(view, i);
                                                                                        if (viewPager2 != null) {
                                                                                            // Reached only when every lookup found its view.
                                                                                            // frameLayout3 fills both the rootView and the
                                                                                            // rootLayout parameters.
                                                                                            return new ActivitySolveResultBinding(frameLayout3, linearLayout, appCompatTextView, appCompatTextView2, linearLayout2, frameLayout2, linearLayout3, photoViewWrapper, appCompatImageView, appCompatImageView2, appCompatImageView3, photoView, linearLayout4, frameLayout3, tabLayout2, linearLayout5, appCompatTextView3, appCompatTextView4, viewPager2);
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Any null lookup falls through to here with i still set to the failing id.
        // getResourceName turns it into the full resource name.
        String resourceName = view.getResources().getResourceName(i);
        // A missing view is reported as a NullPointerException whose text ends with that resource
        // name.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final View getRoot() {
        // Returns the inflated root frame given to the constructor.
        return this.rootView;
    }
}
