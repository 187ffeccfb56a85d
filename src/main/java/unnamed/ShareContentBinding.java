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
import com.solrodor.kmzs.session.FileRecyclerView;

/**
 * View binding shared by the layouts its callers inflate (R8 merged them into one class): each
 * constructor takes the views one caller looked up; views another layout has stay null, and
 * index tells which layout it is.
 */
public final class ShareContentBinding implements ViewBinding {
    @NonNull
    public final View rootView;

    public final AppCompatTextView tvContent;

    public final FileRecyclerView fileList;

    public ShareContentBinding(View p0) {
        this.rootView = p0;
        this.tvContent = null;
        this.fileList = null;
    }

    private ShareContentBinding(View rootView, Object[] views) {
        this.rootView = rootView;
        this.tvContent = (AppCompatTextView) views[0];
        this.fileList = (FileRecyclerView) views[1];
    }

    @NonNull
    public static ShareContentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ShareContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.share_content, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ShareContentBinding bind(@NonNull View rootView) {
        Object[] views = new Object[2];
        views[0] = ViewBindings.findChildViewById(rootView, R.id.tvContent);
        if (views[0] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvContent)));
        }
        views[1] = ViewBindings.findChildViewById(rootView, R.id.fileList);
        if (views[1] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.fileList)));
        }
        return new ShareContentBinding((View) rootView, views);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
