package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.solrodor.kmzs.R;

/**
 * View binding for layout/item_section_all_in_one.xml, in the form the viewBinding generator gives.
 */
public final class ItemSectionAllInOneBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final ViewStub loadingStub;

    @NonNull
    public final AppCompatImageView ivGreatFont;

    private ItemSectionAllInOneBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView recyclerView, @NonNull ViewStub loadingStub, @NonNull AppCompatImageView ivGreatFont) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.loadingStub = loadingStub;
        this.ivGreatFont = ivGreatFont;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSectionAllInOneBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSectionAllInOneBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_section_all_in_one, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSectionAllInOneBinding bind(@NonNull View rootView) {
        // The id of the view being looked up, so a missing view is named in the exception.
        int id;
        missingId: {
            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }
            id = R.id.loadingStub;
            ViewStub loadingStub = ViewBindings.findChildViewById(rootView, id);
            if (loadingStub == null) {
                break missingId;
            }
            id = R.id.ivGreatFont;
            AppCompatImageView ivGreatFont = ViewBindings.findChildViewById(rootView, id);
            if (ivGreatFont == null) {
                break missingId;
            }
            return new ItemSectionAllInOneBinding((ConstraintLayout) rootView, recyclerView, loadingStub, ivGreatFont);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
