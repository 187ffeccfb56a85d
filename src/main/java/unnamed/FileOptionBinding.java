package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
public final class FileOptionBinding implements ViewBinding {
    @NonNull
    public final AppCompatTextView rootView;

    public final int index;

    public final AppCompatTextView textView;

    public FileOptionBinding(AppCompatTextView p0, AppCompatTextView p1, int p2) {
        this.rootView = p0;
        this.textView = p1;
        this.index = p2;
    }

    private FileOptionBinding(AppCompatTextView rootView, Object[] views) {
        this.rootView = rootView;
        this.index = 0;
        this.textView = (AppCompatTextView) views[0];
    }

    @NonNull
    public static FileOptionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FileOptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.file_option, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FileOptionBinding bind(@NonNull View rootView) {
        Object[] views = new Object[1];
        views[0] = ViewBindings.findChildViewById(rootView, R.id.textView);
        if (views[0] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.textView)));
        }
        return new FileOptionBinding((AppCompatTextView) rootView, views);
    }

    @Override
    @NonNull
    public AppCompatTextView getRoot() {
        return rootView;
    }
}
