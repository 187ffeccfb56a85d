package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.solrodor.kmzs.R;
import com.solrodor.kmzs.widget.ClawExpandScrollView;
import com.solrodor.kmzs.widget.ShimmerTextView;

/**
 * View binding for layout/layout_claw_tool_card.xml, in the form the viewBinding generator gives.
 */
public final class LayoutClawToolCardBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout headerView;

    @NonNull
    public final AppCompatImageView statusView;

    @NonNull
    public final ShimmerTextView footerView;

    @NonNull
    public final AppCompatImageView iconView;

    @NonNull
    public final ClawExpandScrollView listView;

    @NonNull
    public final AppCompatTextView metaView;

    @NonNull
    public final LinearLayoutCompat extraView;

    private LayoutClawToolCardBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout headerView, @NonNull AppCompatImageView statusView, @NonNull ShimmerTextView footerView, @NonNull AppCompatImageView iconView, @NonNull ClawExpandScrollView listView, @NonNull AppCompatTextView metaView, @NonNull LinearLayoutCompat extraView) {
        this.rootView = rootView;
        this.headerView = headerView;
        this.statusView = statusView;
        this.footerView = footerView;
        this.iconView = iconView;
        this.listView = listView;
        this.metaView = metaView;
        this.extraView = extraView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutClawToolCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutClawToolCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_claw_tool_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutClawToolCardBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.clHeader;
            ConstraintLayout headerView = ViewBindings.findChildViewById(rootView, id);
            if (headerView == null) {
                break missingId;
            }
            id = R.id.ivStatus;
            AppCompatImageView statusView = ViewBindings.findChildViewById(rootView, id);
            if (statusView == null) {
                break missingId;
            }
            id = R.id.tvAction;
            ShimmerTextView footerView = ViewBindings.findChildViewById(rootView, id);
            if (footerView == null) {
                break missingId;
            }
            id = R.id.ivArrow;
            AppCompatImageView iconView = ViewBindings.findChildViewById(rootView, id);
            if (iconView == null) {
                break missingId;
            }
            id = R.id.svLog;
            ClawExpandScrollView listView = ViewBindings.findChildViewById(rootView, id);
            if (listView == null) {
                break missingId;
            }
            id = R.id.tvLog;
            AppCompatTextView metaView = ViewBindings.findChildViewById(rootView, id);
            if (metaView == null) {
                break missingId;
            }
            id = R.id.llChildren;
            LinearLayoutCompat extraView = ViewBindings.findChildViewById(rootView, id);
            if (extraView == null) {
                break missingId;
            }
            return new LayoutClawToolCardBinding((ConstraintLayout) rootView, headerView, statusView, footerView, iconView, listView, metaView, extraView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
