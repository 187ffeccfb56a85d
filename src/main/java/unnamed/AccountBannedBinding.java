package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.solrodor.kmzs.R;

/**
 * View binding shared by the layouts its callers inflate (R8 merged them into one class): each
 * constructor takes the views one caller looked up; views another layout has stay null, and
 * index tells which layout it is.
 */
public final class AccountBannedBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    public final ImageView ivClose;

    public final AppCompatTextView tvKnown;

    public final AppCompatTextView tvRestoreTime;

    public AccountBannedBinding(ConstraintLayout p0, ImageView p1, AppCompatTextView p2, AppCompatTextView p3) {
        this.rootView = p0;
        this.ivClose = p1;
        this.tvKnown = p2;
        this.tvRestoreTime = p3;
    }

    private AccountBannedBinding(ConstraintLayout rootView, Object[] views) {
        this.rootView = rootView;
        this.ivClose = (ImageView) views[0];
        this.tvKnown = (AppCompatTextView) views[1];
        this.tvRestoreTime = (AppCompatTextView) views[2];
    }

    @NonNull
    public static AccountBannedBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AccountBannedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.account_banned, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AccountBannedBinding bind(@NonNull View rootView) {
        Object[] views = new Object[3];
        views[0] = ViewBindings.findChildViewById(rootView, R.id.ivClose);
        if (views[0] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.ivClose)));
        }
        views[1] = ViewBindings.findChildViewById(rootView, R.id.tvKnown);
        if (views[1] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvKnown)));
        }
        views[2] = ViewBindings.findChildViewById(rootView, R.id.tvRestoreTime);
        if (views[2] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvRestoreTime)));
        }
        return new AccountBannedBinding((ConstraintLayout) rootView, views);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
