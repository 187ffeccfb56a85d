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
import com.solrodor.kmzs.widget.LpConstrainLayout;

/**
 * View binding for layout/layout_session_left_share_item.xml, in the form the viewBinding generator
 * gives: the answer row (an included layout_session_left_item) with the recommend seal and the
 * evaluation text of the share image.
 */
public final class SessionLeftShareItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /** The included answer row. */
    @NonNull
    public final SessionLeftItemBinding contentBinding;

    /** The included row's root. */
    @NonNull
    public final LpConstrainLayout lpContainer;

    @NonNull
    public final AppCompatImageView recommendSeal;

    @NonNull
    public final AppCompatTextView tvEvaluation;

    private SessionLeftShareItemBinding(@NonNull ConstraintLayout rootView, @NonNull SessionLeftItemBinding contentBinding,
                                        @NonNull AppCompatImageView recommendSeal, @NonNull AppCompatTextView tvEvaluation) {
        this.rootView = rootView;
        this.contentBinding = contentBinding;
        this.lpContainer = contentBinding.getRoot();
        this.recommendSeal = recommendSeal;
        this.tvEvaluation = tvEvaluation;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SessionLeftShareItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        return bind(inflater.inflate(R.layout.layout_session_left_share_item, parent, false));
    }

    @NonNull
    public static SessionLeftShareItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.layout_item;
            View layoutItem = ViewBindings.findChildViewById(rootView, id);
            if (layoutItem == null) {
                break missingId;
            }
            SessionLeftItemBinding contentBinding = SessionLeftItemBinding.bind(layoutItem);
            id = R.id.recommend_seal;
            AppCompatImageView recommendSeal = ViewBindings.findChildViewById(rootView, id);
            if (recommendSeal == null) {
                break missingId;
            }
            id = R.id.tvEvaluation;
            AppCompatTextView tvEvaluation = ViewBindings.findChildViewById(rootView, id);
            if (tvEvaluation == null) {
                break missingId;
            }
            return new SessionLeftShareItemBinding((ConstraintLayout) rootView, contentBinding, recommendSeal, tvEvaluation);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
