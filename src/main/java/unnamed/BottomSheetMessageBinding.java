package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
public final class BottomSheetMessageBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    public final AppCompatImageView ivClose;

    public final AppCompatTextView tvBody;

    public final AppCompatTextView tvTitle;

    public BottomSheetMessageBinding(LinearLayout p0, AppCompatImageView p1, LinearLayout p2, AppCompatTextView p3, AppCompatTextView p4) {
        this.rootView = p0;
        this.ivClose = p1;
        this.tvBody = p3;
        this.tvTitle = p4;
    }

    private BottomSheetMessageBinding(LinearLayout rootView, Object[] views) {
        this.rootView = rootView;
        this.ivClose = (AppCompatImageView) views[0];
        this.tvBody = (AppCompatTextView) views[1];
        this.tvTitle = (AppCompatTextView) views[2];
    }

    @NonNull
    public static BottomSheetMessageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BottomSheetMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.bottom_sheet_message, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BottomSheetMessageBinding bind(@NonNull View rootView) {
        Object[] views = new Object[3];
        views[0] = ViewBindings.findChildViewById(rootView, R.id.ivClose);
        if (views[0] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.ivClose)));
        }
        views[1] = ViewBindings.findChildViewById(rootView, R.id.tvBody);
        if (views[1] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvBody)));
        }
        views[2] = ViewBindings.findChildViewById(rootView, R.id.tvTitle);
        if (views[2] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvTitle)));
        }
        return new BottomSheetMessageBinding((LinearLayout) rootView, views);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
