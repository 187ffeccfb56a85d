package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.solrodor.kmzs.R;

/**
 * View binding shared by the layouts its callers inflate (R8 merged them into one class): each
 * constructor takes the views one caller looked up; views another layout has stay null, and
 * index tells which layout it is.
 */
public final class DownloadWatermarkBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    public final AppCompatTextView tvAddWatermark;

    public final AppCompatTextView tvDesc;

    public final AppCompatTextView tvNoWatermark;

    public DownloadWatermarkBinding(LinearLayout p0, LinearLayout p1, AppCompatTextView p2, AppCompatTextView p3, AppCompatTextView p4) {
        this.rootView = p0;
        this.tvAddWatermark = p2;
        this.tvDesc = p3;
        this.tvNoWatermark = p4;
    }

    private DownloadWatermarkBinding(LinearLayout rootView, Object[] views) {
        this.rootView = rootView;
        this.tvAddWatermark = (AppCompatTextView) views[0];
        this.tvDesc = (AppCompatTextView) views[1];
        this.tvNoWatermark = (AppCompatTextView) views[2];
    }

    @NonNull
    public static DownloadWatermarkBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DownloadWatermarkBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.download_watermark, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DownloadWatermarkBinding bind(@NonNull View rootView) {
        Object[] views = new Object[3];
        views[0] = ViewBindings.findChildViewById(rootView, R.id.tvAddWatermark);
        if (views[0] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvAddWatermark)));
        }
        views[1] = ViewBindings.findChildViewById(rootView, R.id.tvDesc);
        if (views[1] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvDesc)));
        }
        views[2] = ViewBindings.findChildViewById(rootView, R.id.tvNoWatermark);
        if (views[2] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvNoWatermark)));
        }
        return new DownloadWatermarkBinding((LinearLayout) rootView, views);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
