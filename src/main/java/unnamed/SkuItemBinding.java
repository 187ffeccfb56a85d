package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.solrodor.kmzs.R;

/**
 * View binding for layout/sku_item.xml (a points pack item), in the form the viewBinding
 * generator gives.
 */
public final class SkuItemBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final LinearLayout originalPriceArea;

    @NonNull
    public final AppCompatTextView tvDescription;

    @NonNull
    public final AppCompatTextView tvDiscountTag;

    @NonNull
    public final AppCompatTextView tvOriginalPrice;

    @NonNull
    public final AppCompatTextView tvPoints;

    @NonNull
    public final AppCompatTextView tvPrice;

    @NonNull
    public final AppCompatTextView tvTitle;

    private SkuItemBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout container,
            @NonNull LinearLayout originalPriceArea, @NonNull AppCompatTextView tvDescription,
            @NonNull AppCompatTextView tvDiscountTag, @NonNull AppCompatTextView tvOriginalPrice,
            @NonNull AppCompatTextView tvPoints, @NonNull AppCompatTextView tvPrice,
            @NonNull AppCompatTextView tvTitle) {
        this.rootView = rootView;
        this.container = container;
        this.originalPriceArea = originalPriceArea;
        this.tvDescription = tvDescription;
        this.tvDiscountTag = tvDiscountTag;
        this.tvOriginalPrice = tvOriginalPrice;
        this.tvPoints = tvPoints;
        this.tvPrice = tvPrice;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SkuItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SkuItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        return inflate(inflater, parent, false);
    }

    @NonNull
    public static SkuItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.sku_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SkuItemBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so the exception names the first one missing.
        int id = R.id.container;
        ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
        if (container != null) {
            id = R.id.originalPriceArea;
            LinearLayout originalPriceArea = ViewBindings.findChildViewById(rootView, id);
            if (originalPriceArea != null) {
                id = R.id.tvDescription;
                AppCompatTextView tvDescription = ViewBindings.findChildViewById(rootView, id);
                if (tvDescription != null) {
                    id = R.id.tvDiscountTag;
                    AppCompatTextView tvDiscountTag = ViewBindings.findChildViewById(rootView, id);
                    if (tvDiscountTag != null) {
                        id = R.id.tvOriginalPrice;
                        AppCompatTextView tvOriginalPrice = ViewBindings.findChildViewById(rootView, id);
                        if (tvOriginalPrice != null) {
                            id = R.id.tvPoints;
                            AppCompatTextView tvPoints = ViewBindings.findChildViewById(rootView, id);
                            if (tvPoints != null) {
                                id = R.id.tvPrice;
                                AppCompatTextView tvPrice = ViewBindings.findChildViewById(rootView, id);
                                if (tvPrice != null) {
                                    id = R.id.tvTitle;
                                    AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
                                    if (tvTitle != null) {
                                        return new SkuItemBinding((ConstraintLayout) rootView, container,
                                                originalPriceArea, tvDescription, tvDiscountTag,
                                                tvOriginalPrice, tvPoints, tvPrice, tvTitle);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
