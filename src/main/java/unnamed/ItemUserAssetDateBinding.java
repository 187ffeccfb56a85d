package unnamed;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

/**
 * View binding shared by the layouts its callers inflate (R8 merged them into one class): each
 * constructor takes the views one caller looked up; views another layout has stay null, and
 * index tells which layout it is.
 */
public final class ItemUserAssetDateBinding implements ViewBinding {
    @NonNull
    public final TextView rootView;

    public final int index;

    public final TextView textView;

    public ItemUserAssetDateBinding(TextView p0, TextView p1, int p2) {
        this.rootView = p0;
        this.textView = p1;
        this.index = p2;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }
}
