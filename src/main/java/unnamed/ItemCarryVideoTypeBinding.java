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
import com.google.android.material.imageview.ShapeableImageView;
import com.solrodor.kmzs.R;

/**
 * View binding for layout/item_carry_video_type.xml, in the form the viewBinding generator gives.
 */
public final class ItemCarryVideoTypeBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ShapeableImageView image;

    @NonNull
    public final AppCompatTextView tvName;

    @NonNull
    public final AppCompatImageView ivCover;

    @NonNull
    public final View selectView;

    @NonNull
    public final View layoutCounter;

    @NonNull
    public final AppCompatTextView tvCount;

    @NonNull
    public final View typeCover;

    @NonNull
    public final View btnMinus;

    @NonNull
    public final View btnPlus;

    private ItemCarryVideoTypeBinding(@NonNull ConstraintLayout rootView, @NonNull ShapeableImageView image, @NonNull AppCompatTextView tvName, @NonNull AppCompatImageView ivCover, @NonNull View selectView, @NonNull View layoutCounter, @NonNull AppCompatTextView tvCount, @NonNull View typeCover, @NonNull View btnMinus, @NonNull View btnPlus) {
        this.rootView = rootView;
        this.image = image;
        this.tvName = tvName;
        this.ivCover = ivCover;
        this.selectView = selectView;
        this.layoutCounter = layoutCounter;
        this.tvCount = tvCount;
        this.typeCover = typeCover;
        this.btnMinus = btnMinus;
        this.btnPlus = btnPlus;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemCarryVideoTypeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemCarryVideoTypeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_carry_video_type, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemCarryVideoTypeBinding bind(@NonNull View rootView) {
        // The id of the view being looked up, so a missing view is named in the exception.
        int id;
        missingId: {
            id = R.id.image;
            ShapeableImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }
            id = R.id.tvName;
            AppCompatTextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }
            id = R.id.ivCover;
            AppCompatImageView ivCover = ViewBindings.findChildViewById(rootView, id);
            if (ivCover == null) {
                break missingId;
            }
            id = R.id.selectView;
            View selectView = ViewBindings.findChildViewById(rootView, id);
            if (selectView == null) {
                break missingId;
            }
            id = R.id.layoutCounter;
            View layoutCounter = ViewBindings.findChildViewById(rootView, id);
            if (layoutCounter == null) {
                break missingId;
            }
            id = R.id.tvCount;
            AppCompatTextView tvCount = ViewBindings.findChildViewById(rootView, id);
            if (tvCount == null) {
                break missingId;
            }
            id = R.id.typeCover;
            View typeCover = ViewBindings.findChildViewById(rootView, id);
            if (typeCover == null) {
                break missingId;
            }
            id = R.id.btnMinus;
            View btnMinus = ViewBindings.findChildViewById(rootView, id);
            if (btnMinus == null) {
                break missingId;
            }
            id = R.id.btnPlus;
            View btnPlus = ViewBindings.findChildViewById(rootView, id);
            if (btnPlus == null) {
                break missingId;
            }
            return new ItemCarryVideoTypeBinding((ConstraintLayout) rootView, image, tvName, ivCover, selectView, layoutCounter, tvCount, typeCover, btnMinus, btnPlus);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
