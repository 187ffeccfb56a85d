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
import com.solrodor.kmzs.business.home.widget.AutoPlayViewPager;

/**
 * View binding for layout/item_rec_tools_list.xml, in the form the viewBinding generator gives.
 */
public final class ItemRecToolsListBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AutoPlayViewPager autoViewPager;

    @NonNull
    public final ConstraintLayout clPreView;

    @NonNull
    public final AppCompatImageView ivGridView;

    @NonNull
    public final AppCompatImageView ivPro;

    @NonNull
    public final ShapeableImageView ivZsImg;

    @NonNull
    public final AppCompatTextView tvZsInfo;

    @NonNull
    public final AppCompatTextView tvZsTitle;

    private ItemRecToolsListBinding(@NonNull ConstraintLayout rootView, @NonNull AutoPlayViewPager autoViewPager, @NonNull ConstraintLayout clPreView, @NonNull AppCompatImageView ivGridView, @NonNull AppCompatImageView ivPro, @NonNull ShapeableImageView ivZsImg, @NonNull AppCompatTextView tvZsInfo, @NonNull AppCompatTextView tvZsTitle) {
        this.rootView = rootView;
        this.autoViewPager = autoViewPager;
        this.clPreView = clPreView;
        this.ivGridView = ivGridView;
        this.ivPro = ivPro;
        this.ivZsImg = ivZsImg;
        this.tvZsInfo = tvZsInfo;
        this.tvZsTitle = tvZsTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemRecToolsListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemRecToolsListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_rec_tools_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Fails with the resource name of the first required view the layout lacks.
     */
    @NonNull
    public static ItemRecToolsListBinding bind(@NonNull View rootView) {
        int id;
        id = R.id.autoViewPager;
        AutoPlayViewPager autoViewPager = ViewBindings.findChildViewById(rootView, id);
        if (autoViewPager == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        id = R.id.clPreView;
        ConstraintLayout clPreView = ViewBindings.findChildViewById(rootView, id);
        if (clPreView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        id = R.id.ivGridView;
        AppCompatImageView ivGridView = ViewBindings.findChildViewById(rootView, id);
        if (ivGridView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        id = R.id.ivPro;
        AppCompatImageView ivPro = ViewBindings.findChildViewById(rootView, id);
        if (ivPro == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        id = R.id.ivZsImg;
        ShapeableImageView ivZsImg = ViewBindings.findChildViewById(rootView, id);
        if (ivZsImg == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        id = R.id.tvZsInfo;
        AppCompatTextView tvZsInfo = ViewBindings.findChildViewById(rootView, id);
        if (tvZsInfo == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        id = R.id.tvZsTitle;
        AppCompatTextView tvZsTitle = ViewBindings.findChildViewById(rootView, id);
        if (tvZsTitle == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        return new ItemRecToolsListBinding((ConstraintLayout) rootView, autoViewPager, clPreView, ivGridView, ivPro, ivZsImg, tvZsInfo, tvZsTitle);
    }
}
