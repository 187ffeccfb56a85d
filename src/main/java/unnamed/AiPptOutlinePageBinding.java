package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.solrodor.kmzs.R;

/**
 * View binding for layout/layout_aippt_outline_page_item.xml (one page of an outline card), in
 * the form the viewBinding generator gives.
 */
public final class AiPptOutlinePageBinding implements ViewBinding {
    @NonNull
    public final LinearLayoutCompat rootView;

    @NonNull
    public final AppCompatTextView tvPageTitle;

    @NonNull
    public final LinearLayoutCompat llPagePoints;

    @NonNull
    public final AppCompatTextView tvPagePoints;

    private AiPptOutlinePageBinding(@NonNull LinearLayoutCompat rootView, @NonNull AppCompatTextView tvPageTitle, @NonNull LinearLayoutCompat llPagePoints, @NonNull AppCompatTextView tvPagePoints) {
        this.rootView = rootView;
        this.tvPageTitle = tvPageTitle;
        this.llPagePoints = llPagePoints;
        this.tvPagePoints = tvPagePoints;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    /** Inflates the page with [parent]'s layout params, without attaching it. */
    @NonNull
    public static AiPptOutlinePageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        return inflate(inflater, parent, false);
    }

    @NonNull
    public static AiPptOutlinePageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_aippt_outline_page_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AiPptOutlinePageBinding bind(@NonNull View rootView) {
        int id = R.id.tvPageTitle;
        AppCompatTextView tvPageTitle = ViewBindings.findChildViewById(rootView, id);
        if (tvPageTitle != null) {
            id = R.id.llPagePoints;
            LinearLayoutCompat llPagePoints = ViewBindings.findChildViewById(rootView, id);
            if (llPagePoints != null) {
                id = R.id.tvPagePoints;
                AppCompatTextView tvPagePoints = ViewBindings.findChildViewById(rootView, id);
                if (tvPagePoints != null) {
                    return new AiPptOutlinePageBinding((LinearLayoutCompat) rootView, tvPageTitle, llPagePoints, tvPagePoints);
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
