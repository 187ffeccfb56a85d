package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.solrodor.kmzs.R;

/**
 * View binding for layout/item_section_banner.xml, in the form the viewBinding generator gives.
 */
public final class ItemSectionBannerBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final View scrollHost;

    @NonNull
    public final ViewPager2 vpBanner;

    @NonNull
    public final FrameLayout flBannerSlot;

    @NonNull
    public final ViewStub vsPlaceholder;

    @NonNull
    public final AppCompatImageView ivGreatFont;

    private ItemSectionBannerBinding(@NonNull ConstraintLayout rootView, @NonNull View scrollHost, @NonNull ViewPager2 vpBanner, @NonNull FrameLayout flBannerSlot, @NonNull ViewStub vsPlaceholder, @NonNull AppCompatImageView ivGreatFont) {
        this.rootView = rootView;
        this.scrollHost = scrollHost;
        this.vpBanner = vpBanner;
        this.flBannerSlot = flBannerSlot;
        this.vsPlaceholder = vsPlaceholder;
        this.ivGreatFont = ivGreatFont;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSectionBannerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSectionBannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_section_banner, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSectionBannerBinding bind(@NonNull View rootView) {
        // The id of the view being looked up, so a missing view is named in the exception.
        int id;
        missingId: {
            id = R.id.scrollHost;
            View scrollHost = ViewBindings.findChildViewById(rootView, id);
            if (scrollHost == null) {
                break missingId;
            }
            id = R.id.vpBanner;
            ViewPager2 vpBanner = ViewBindings.findChildViewById(rootView, id);
            if (vpBanner == null) {
                break missingId;
            }
            id = R.id.flBannerSlot;
            FrameLayout flBannerSlot = ViewBindings.findChildViewById(rootView, id);
            if (flBannerSlot == null) {
                break missingId;
            }
            id = R.id.vsPlaceholder;
            ViewStub vsPlaceholder = ViewBindings.findChildViewById(rootView, id);
            if (vsPlaceholder == null) {
                break missingId;
            }
            id = R.id.ivGreatFont;
            AppCompatImageView ivGreatFont = ViewBindings.findChildViewById(rootView, id);
            if (ivGreatFont == null) {
                break missingId;
            }
            return new ItemSectionBannerBinding((ConstraintLayout) rootView, scrollHost, vpBanner, flBannerSlot, vsPlaceholder, ivGreatFont);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
