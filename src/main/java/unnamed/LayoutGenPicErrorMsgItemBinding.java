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
import com.solrodor.kmzs.R;

/**
 * View binding for layout/layout_gen_pic_error_msg_item.xml, in the form the viewBinding generator gives.
 */
public final class LayoutGenPicErrorMsgItemBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView ivModelIcon;

    @NonNull
    public final AppCompatTextView tvErrorMsg;

    private LayoutGenPicErrorMsgItemBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView ivModelIcon, @NonNull AppCompatTextView tvErrorMsg) {
        this.rootView = rootView;
        this.ivModelIcon = ivModelIcon;
        this.tvErrorMsg = tvErrorMsg;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutGenPicErrorMsgItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutGenPicErrorMsgItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_gen_pic_error_msg_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutGenPicErrorMsgItemBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        int id = R.id.ivModelIcon;
        AppCompatImageView ivModelIcon = rootView.findViewById(id);
        if (ivModelIcon != null) {
            id = R.id.tvErrorMsg;
            AppCompatTextView tvErrorMsg = rootView.findViewById(id);
            if (tvErrorMsg != null) {
                return new LayoutGenPicErrorMsgItemBinding((ConstraintLayout) rootView, ivModelIcon, tvErrorMsg);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
