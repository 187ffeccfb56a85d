package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.solrodor.kmzs.R;

/**
 * View binding for layout/dialog_select_word_gen_pic_model.xml, in the form the viewBinding generator gives.
 */
public final class DialogSelectWordGenPicModelBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView ivClose;

    @NonNull
    public final RecyclerView modelList;

    @NonNull
    public final AppCompatTextView tvReload;

    @NonNull
    public final View networkErrorBox;

    @NonNull
    public final ConstraintLayout container;

    private DialogSelectWordGenPicModelBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView ivClose, @NonNull RecyclerView modelList, @NonNull AppCompatTextView tvReload, @NonNull View networkErrorBox, @NonNull ConstraintLayout container) {
        this.rootView = rootView;
        this.ivClose = ivClose;
        this.modelList = modelList;
        this.tvReload = tvReload;
        this.networkErrorBox = networkErrorBox;
        this.container = container;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogSelectWordGenPicModelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogSelectWordGenPicModelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_select_word_gen_pic_model, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogSelectWordGenPicModelBinding bind(@NonNull View rootView) {
        // The id of the view being looked up, so a missing view is named in the exception.
        int id;
        missingId: {
            id = R.id.ivClose;
            AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }
            id = R.id.modelList;
            RecyclerView modelList = ViewBindings.findChildViewById(rootView, id);
            if (modelList == null) {
                break missingId;
            }
            id = R.id.tvReload;
            AppCompatTextView tvReload = ViewBindings.findChildViewById(rootView, id);
            if (tvReload == null) {
                break missingId;
            }
            id = R.id.networkErrorBox;
            View networkErrorBox = ViewBindings.findChildViewById(rootView, id);
            if (networkErrorBox == null) {
                break missingId;
            }
            id = R.id.container;
            ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }
            return new DialogSelectWordGenPicModelBinding((ConstraintLayout) rootView, ivClose, modelList, tvReload, networkErrorBox, container);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
