package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrodor.kmzs.R;

/**
 * View binding of the no-SMS login page: the root (which is also the sliding panel and the dimmed
 * mask behind it) and its navigation host.
 */
public final class PlNoSmsBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final FragmentContainerView plNavHostFragment;
    public final ConstraintLayout panel;
    public final ConstraintLayout mask;

    public PlNoSmsBinding (ConstraintLayout rootView, FragmentContainerView plNavHostFragment, ConstraintLayout panel) {
        this.rootView = rootView;
        this.plNavHostFragment = plNavHostFragment;
        this.panel = panel;
        this.mask = rootView;
    }

    public static PlNoSmsBinding inflate (LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /** The layout root must be a ConstraintLayout; it fills the panel slot too. */
    public static PlNoSmsBinding inflate (LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.pl_activity_no_sms, parent, false);
        if (attachToParent) parent.addView(view);
        int id = R.id.pl_nav_host_fragment;
        FragmentContainerView host = ViewBindings.findChildViewById(view, id);
        if (host == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        ConstraintLayout root = (ConstraintLayout) view;
        return new PlNoSmsBinding(root, host, root);
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
