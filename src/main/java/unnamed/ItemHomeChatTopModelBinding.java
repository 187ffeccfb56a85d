package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.solrodor.kmzs.R;

/**
 * View binding for layout/item_home_chat_top_model.xml, in the form the viewBinding generator gives.
 */
public final class ItemHomeChatTopModelBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView ivModel;

    @NonNull
    public final View viewStroke;

    private ItemHomeChatTopModelBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView ivModel, @NonNull View viewStroke) {
        this.rootView = rootView;
        this.ivModel = ivModel;
        this.viewStroke = viewStroke;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemHomeChatTopModelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemHomeChatTopModelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_home_chat_top_model, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemHomeChatTopModelBinding bind(@NonNull View rootView) {
        // The id of the view being looked up, so a missing view is named in the exception.
        int id;
        missingId: {
            id = R.id.ivModel;
            AppCompatImageView ivModel = ViewBindings.findChildViewById(rootView, id);
            if (ivModel == null) {
                break missingId;
            }
            id = R.id.viewStroke;
            View viewStroke = ViewBindings.findChildViewById(rootView, id);
            if (viewStroke == null) {
                break missingId;
            }
            return new ItemHomeChatTopModelBinding((ConstraintLayout) rootView, ivModel, viewStroke);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
