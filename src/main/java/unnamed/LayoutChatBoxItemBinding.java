package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.solrodor.kmzs.R;

/**
 * View binding for layout/layout_chat_box_item.xml, in the form the viewBinding generator gives.
 */
public final class LayoutChatBoxItemBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final View chatList;

    @NonNull
    public final View sealView;

    @NonNull
    public final View sealIcon;

    @NonNull
    public final View topLoading;

    @NonNull
    public final View loading;

    @NonNull
    public final View ivControl;

    @NonNull
    public final View ivPin;

    @NonNull
    public final FrameLayout toBottom;

    @NonNull
    public final AppCompatTextView titleText;

    @NonNull
    public final AppCompatImageView ivModuleIcon;

    @NonNull
    public final AppCompatTextView tvModuleName;

    private LayoutChatBoxItemBinding(@NonNull ConstraintLayout rootView, @NonNull View[] views) {
        this.rootView = rootView;
        this.chatList = views[0];
        this.sealView = views[1];
        this.sealIcon = views[2];
        this.topLoading = views[3];
        this.loading = views[4];
        this.ivControl = views[5];
        this.ivPin = views[6];
        this.toBottom = (FrameLayout) views[7];
        this.titleText = (AppCompatTextView) views[8];
        this.ivModuleIcon = (AppCompatImageView) views[9];
        this.tvModuleName = (AppCompatTextView) views[10];
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /** The box's play and pin buttons under the names the box's model click handler (AiModelItemClickListener) reads. */
    public View getPlayButton() {
        return ivControl;
    }

    public View getPinButton() {
        return ivPin;
    }

    @NonNull
    public static LayoutChatBoxItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutChatBoxItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_chat_box_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutChatBoxItemBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        int[] ids = {R.id.chatList, R.id.sealView, R.id.sealIcon, R.id.topLoading, R.id.loading, R.id.ivControl, R.id.ivPin, R.id.toBottom, R.id.titleText, R.id.ivModuleIcon, R.id.tvModuleName};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(ids[i])));
            }
        }
        return new LayoutChatBoxItemBinding((ConstraintLayout) rootView, views);
    }
}
