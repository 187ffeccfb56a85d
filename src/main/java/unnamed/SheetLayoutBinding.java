package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.solrodor.kmzs.R;

/**
 * View binding for layout/sheet_layout.xml, in the form the viewBinding generator gives.
 */
public final class SheetLayoutBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout clSheet;

    @NonNull
    public final FrameLayout flSheetStack;

    @NonNull
    public final View nsvContent;

    @NonNull
    public final View bottomArea;

    @NonNull
    public final View contentView;

    private SheetLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clSheet, @NonNull FrameLayout flSheetStack, @NonNull View nsvContent, @NonNull View bottomArea, @NonNull View contentView) {
        this.rootView = rootView;
        this.clSheet = clSheet;
        this.flSheetStack = flSheetStack;
        this.nsvContent = nsvContent;
        this.bottomArea = bottomArea;
        this.contentView = contentView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SheetLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SheetLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.sheet_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SheetLayoutBinding bind(@NonNull View rootView) {
        // The id of the view being looked up, so a missing view is named in the exception.
        int id;
        missingId: {
            id = R.id.clSheet;
            ConstraintLayout clSheet = ViewBindings.findChildViewById(rootView, id);
            if (clSheet == null) {
                break missingId;
            }
            id = R.id.flSheetStack;
            FrameLayout flSheetStack = ViewBindings.findChildViewById(rootView, id);
            if (flSheetStack == null) {
                break missingId;
            }
            id = R.id.nsvContent;
            View nsvContent = ViewBindings.findChildViewById(rootView, id);
            if (nsvContent == null) {
                break missingId;
            }
            id = R.id.bottomArea;
            View bottomArea = ViewBindings.findChildViewById(rootView, id);
            if (bottomArea == null) {
                break missingId;
            }
            id = R.id.contentView;
            View contentView = ViewBindings.findChildViewById(rootView, id);
            if (contentView == null) {
                break missingId;
            }
            return new SheetLayoutBinding((ConstraintLayout) rootView, clSheet, flSheetStack, nsvContent, bottomArea, contentView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
