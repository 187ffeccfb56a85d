package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.solrodor.kmzs.R;
import com.solrodor.kmzs.business.generate.image.widget.RatioImageLayout;
import com.solrodor.kmzs.business.home.widget.NestedHorRecyclerView;
import com.solrodor.kmzs.widget.ExpandTextVew;

/**
 * View binding for layout/layout_word_gen_image_chat_item.xml, in the form the viewBinding generator gives.
 */
public final class LayoutWordGenImageChatItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final CardView cardView;

    @NonNull
    public final AppCompatTextView deleteButton;

    @NonNull
    public final LinearLayoutCompat errMsgList;

    @NonNull
    public final LinearLayoutCompat genLoadingBox;

    @NonNull
    public final ConstraintLayout genResultBox;

    @NonNull
    public final RatioImageLayout imageBox;

    @NonNull
    public final LinearLayoutCompat modelList;

    @NonNull
    public final HorizontalScrollView modelListBox;

    @NonNull
    public final LinearLayoutCompat operationArea;

    @NonNull
    public final AppCompatTextView reEdit;

    @NonNull
    public final NestedHorRecyclerView referImages;

    @NonNull
    public final AppCompatTextView textHint;

    @NonNull
    public final AppCompatTextView tvGenAgain;

    @NonNull
    public final ExpandTextVew tvPrompt;

    private LayoutWordGenImageChatItemBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cardView, @NonNull AppCompatTextView deleteButton, @NonNull LinearLayoutCompat errMsgList, @NonNull LinearLayoutCompat genLoadingBox, @NonNull ConstraintLayout genResultBox, @NonNull RatioImageLayout imageBox, @NonNull LinearLayoutCompat modelList, @NonNull HorizontalScrollView modelListBox, @NonNull LinearLayoutCompat operationArea, @NonNull AppCompatTextView reEdit, @NonNull NestedHorRecyclerView referImages, @NonNull AppCompatTextView textHint, @NonNull AppCompatTextView tvGenAgain, @NonNull ExpandTextVew tvPrompt) {
        this.rootView = rootView;
        this.cardView = cardView;
        this.deleteButton = deleteButton;
        this.errMsgList = errMsgList;
        this.genLoadingBox = genLoadingBox;
        this.genResultBox = genResultBox;
        this.imageBox = imageBox;
        this.modelList = modelList;
        this.modelListBox = modelListBox;
        this.operationArea = operationArea;
        this.reEdit = reEdit;
        this.referImages = referImages;
        this.textHint = textHint;
        this.tvGenAgain = tvGenAgain;
        this.tvPrompt = tvPrompt;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutWordGenImageChatItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutWordGenImageChatItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        return inflate(inflater, parent, false);
    }

    @NonNull
    public static LayoutWordGenImageChatItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_word_gen_image_chat_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutWordGenImageChatItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.cardView;
            CardView cardView = ViewBindings.findChildViewById(rootView, id);
            if (cardView == null) {
                break missingId;
            }
            id = R.id.delete;
            AppCompatTextView deleteButton = ViewBindings.findChildViewById(rootView, id);
            if (deleteButton == null) {
                break missingId;
            }
            id = R.id.errMsgList;
            LinearLayoutCompat errMsgList = ViewBindings.findChildViewById(rootView, id);
            if (errMsgList == null) {
                break missingId;
            }
            id = R.id.genLoadingBox;
            LinearLayoutCompat genLoadingBox = ViewBindings.findChildViewById(rootView, id);
            if (genLoadingBox == null) {
                break missingId;
            }
            id = R.id.genResultBox;
            ConstraintLayout genResultBox = ViewBindings.findChildViewById(rootView, id);
            if (genResultBox == null) {
                break missingId;
            }
            id = R.id.imageBox;
            RatioImageLayout imageBox = ViewBindings.findChildViewById(rootView, id);
            if (imageBox == null) {
                break missingId;
            }
            id = R.id.modelList;
            LinearLayoutCompat modelList = ViewBindings.findChildViewById(rootView, id);
            if (modelList == null) {
                break missingId;
            }
            id = R.id.modelListBox;
            HorizontalScrollView modelListBox = ViewBindings.findChildViewById(rootView, id);
            if (modelListBox == null) {
                break missingId;
            }
            id = R.id.operationArea;
            LinearLayoutCompat operationArea = ViewBindings.findChildViewById(rootView, id);
            if (operationArea == null) {
                break missingId;
            }
            id = R.id.reEdit;
            AppCompatTextView reEdit = ViewBindings.findChildViewById(rootView, id);
            if (reEdit == null) {
                break missingId;
            }
            id = R.id.referImages;
            NestedHorRecyclerView referImages = ViewBindings.findChildViewById(rootView, id);
            if (referImages == null) {
                break missingId;
            }
            id = R.id.textHint;
            AppCompatTextView textHint = ViewBindings.findChildViewById(rootView, id);
            if (textHint == null) {
                break missingId;
            }
            id = R.id.tvGenAgain;
            AppCompatTextView tvGenAgain = ViewBindings.findChildViewById(rootView, id);
            if (tvGenAgain == null) {
                break missingId;
            }
            id = R.id.tvPrompt;
            ExpandTextVew tvPrompt = ViewBindings.findChildViewById(rootView, id);
            if (tvPrompt == null) {
                break missingId;
            }
            return new LayoutWordGenImageChatItemBinding((ConstraintLayout) rootView, cardView, deleteButton, errMsgList, genLoadingBox, genResultBox, imageBox, modelList, modelListBox, operationArea, reEdit, referImages, textHint, tvGenAgain, tvPrompt);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
