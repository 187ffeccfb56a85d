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
import com.solrodor.kmzs.R;

/**
 * View binding for layout/tab_score_item_layout.xml, in the form the viewBinding generator gives.
 */
public final class TabScoreItemLayoutBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView tabImg;

    @NonNull
    public final AppCompatTextView tabName;

    @NonNull
    public final AppCompatTextView tvScopeDetail;

    private TabScoreItemLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView tabImg, @NonNull AppCompatTextView tabName, @NonNull AppCompatTextView tvScopeDetail) {
        this.rootView = rootView;
        this.tabImg = tabImg;
        this.tabName = tabName;
        this.tvScopeDetail = tvScopeDetail;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TabScoreItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TabScoreItemLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.tab_score_item_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TabScoreItemLayoutBinding bind(@NonNull View rootView) {
        // The id of the view being looked up, so a missing view is named in the exception.
        int id;
        missingId: {
            id = R.id.tabImg;
            AppCompatImageView tabImg = ViewBindings.findChildViewById(rootView, id);
            if (tabImg == null) {
                break missingId;
            }
            id = R.id.tabName;
            AppCompatTextView tabName = ViewBindings.findChildViewById(rootView, id);
            if (tabName == null) {
                break missingId;
            }
            id = R.id.tvScopeDetail;
            AppCompatTextView tvScopeDetail = ViewBindings.findChildViewById(rootView, id);
            if (tvScopeDetail == null) {
                break missingId;
            }
            return new TabScoreItemLayoutBinding((ConstraintLayout) rootView, tabImg, tabName, tvScopeDetail);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
