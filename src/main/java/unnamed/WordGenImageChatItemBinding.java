/*
 * ViewBinding whose fourteen view slots plus rootView hold the views of several different item
 * layouts, with kind recording which constructor filled them and so which view classes the slots
 * hold. Only one layout is inflated here: inflate looks up fourteen child IDs in a fixed order,
 * fails with the ID of the first absent view, and builds a kind 6 binding with a ConstraintLayout
 * root. getRoot uses kind to choose the cast of the shared rootView: LinearLayout for kinds 2 and
 * 3, ConstraintLayout for all others.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.solrodor.kmzs.R;
import com.solrodor.kmzs.business.generate.image.widget.RatioImageLayout;
import com.solrodor.kmzs.business.home.widget.NestedHorRecyclerView;
import com.solrodor.kmzs.widget.ExpandTextVew;
import com.talmevan.kitcommon.widget.StatusBar;

/**
 * View binding shared by several layouts; {@link #kind} tells which layout filled the fields.
 */
public final class WordGenImageChatItemBinding implements ViewBinding {
    /**
     * Set by each constructor: 5, 1, 6, 0 and 4 for the fixed ones, caller-chosen for the
     * LinearLayout one; getRoot branches on it.
     */
    public final int kind;
    /**
     * Typed ViewGroup because the root is a LinearLayout or a ConstraintLayout depending on the
     * constructor; read it through getRoot or getRootLayout.
     */
    public final ViewGroup rootView;
    /**
     * Slot fields are plain View because the class a slot holds depends on kind, for example
     * tvGenAgain is a ProgressBar for kind 0, a ViewPager2 for kind 1 and a text view for kind 6,
     * so any cast must follow kind.
     */
    public final View genResultBox;
    public final View cardView;
    public final View errMsgList;
    public final View genLoadingBox;
    public final View imageBox;
    public final View modelList;
    public final View modelListBox;
    public final View operationArea;
    public final View referImages;
    public final View textHint;
    public final View tvGenAgain;
    public final View tvPrompt;
    /**
     * deleteButton and reEdit are text views under every constructor, hence the narrower TextView
     * type.
     */
    public final TextView deleteButton;
    public final TextView reEdit;

    /**
     * Kind comes from the caller and the root is a LinearLayout, so getRoot works only when kind
     * is 2 or 3; any other value makes getRoot cast to ConstraintLayout and throw
     * ClassCastException. Parameter order differs from the other constructors, and neighbouring
     * parameters of the same type would swap without a compile error.
     */
    public WordGenImageChatItemBinding(
            LinearLayout rootView,
            TextView genResultBox,
            View cardView,
            ViewGroup errMsgList,
            ViewGroup genLoadingBox,
            View imageBox,
            View modelList,
            View modelListBox,
            LinearLayout operationArea,
            ViewGroup referImages,
            View textHint,
            TextView tvGenAgain,
            TextView tvPrompt,
            TextView deleteButton,
            TextView reEdit,
            int kind
    ) {
        // Every field is final, so each constructor must assign all sixteen exactly once.
        this.kind = kind;
        this.rootView = rootView;
        this.genResultBox = genResultBox;
        this.cardView = cardView;
        this.errMsgList = errMsgList;
        this.genLoadingBox = genLoadingBox;
        this.imageBox = imageBox;
        this.modelList = modelList;
        this.modelListBox = modelListBox;
        this.operationArea = operationArea;
        this.referImages = referImages;
        this.textHint = textHint;
        this.tvGenAgain = tvGenAgain;
        this.tvPrompt = tvPrompt;
        this.deleteButton = deleteButton;
        this.reEdit = reEdit;
    }

    /**
     * Kind 5: the first seven slots are LinearLayouts, while operationArea, referImages, textHint,
     * tvGenAgain and tvPrompt are text views, with deleteButton and reEdit listed before them.
     */
    public WordGenImageChatItemBinding(
            ConstraintLayout rootView,
            LinearLayout genResultBox,
            LinearLayout cardView,
            LinearLayout errMsgList,
            LinearLayout genLoadingBox,
            LinearLayout imageBox,
            LinearLayout modelList,
            LinearLayout modelListBox,
            AppCompatTextView deleteButton,
            AppCompatTextView reEdit,
            AppCompatTextView operationArea,
            AppCompatTextView referImages,
            AppCompatTextView textHint,
            AppCompatTextView tvGenAgain,
            AppCompatTextView tvPrompt
    ) {
        // Kind 5 sends getRoot to the ConstraintLayout cast, matching this constructor's root
        // type.
        this.kind = 5;
        this.rootView = rootView;
        this.genResultBox = genResultBox;
        this.cardView = cardView;
        this.errMsgList = errMsgList;
        this.genLoadingBox = genLoadingBox;
        this.imageBox = imageBox;
        this.modelList = modelList;
        this.modelListBox = modelListBox;
        this.deleteButton = deleteButton;
        this.reEdit = reEdit;
        this.operationArea = operationArea;
        this.referImages = referImages;
        this.textHint = textHint;
        this.tvGenAgain = tvGenAgain;
        this.tvPrompt = tvPrompt;
    }

    /**
     * Kind 1: cardView is a CoordinatorLayout, genLoadingBox a TabLayout, tvGenAgain a ViewPager2
     * and tvPrompt a StatusBar, while imageBox, modelList and modelListBox are image views.
     */
    public WordGenImageChatItemBinding(
            ConstraintLayout rootView,
            AppCompatTextView deleteButton,
            CoordinatorLayout cardView,
            AppCompatTextView reEdit,
            AppCompatTextView errMsgList,
            AppCompatImageView imageBox,
            AppCompatImageView modelList,
            AppCompatImageView modelListBox,
            ConstraintLayout genResultBox,
            StatusBar tvPrompt,
            TabLayout genLoadingBox,
            AppCompatTextView operationArea,
            AppCompatTextView referImages,
            AppCompatTextView textHint,
            ViewPager2 tvGenAgain
    ) {
        this.kind = 1;
        this.rootView = rootView;
        this.deleteButton = deleteButton;
        this.cardView = cardView;
        this.reEdit = reEdit;
        this.errMsgList = errMsgList;
        this.imageBox = imageBox;
        this.modelList = modelList;
        this.modelListBox = modelListBox;
        this.genResultBox = genResultBox;
        this.tvPrompt = tvPrompt;
        this.genLoadingBox = genLoadingBox;
        this.operationArea = operationArea;
        this.referImages = referImages;
        this.textHint = textHint;
        this.tvGenAgain = tvGenAgain;
    }

    /**
     * Kind 6, the constructor inflate uses; parameters follow the alphabetical order of the layout
     * IDs, and each slot holds the view with the matching ID, deleteButton taking the delete ID.
     */
    public WordGenImageChatItemBinding(
            ConstraintLayout rootView,
            CardView cardView,
            AppCompatTextView deleteButton,
            LinearLayoutCompat errMsgList,
            LinearLayoutCompat genLoadingBox,
            ConstraintLayout genResultBox,
            RatioImageLayout imageBox,
            LinearLayoutCompat modelList,
            HorizontalScrollView modelListBox,
            LinearLayoutCompat operationArea,
            AppCompatTextView reEdit,
            NestedHorRecyclerView referImages,
            AppCompatTextView textHint,
            AppCompatTextView tvGenAgain,
            ExpandTextVew tvPrompt
    ) {
        this.kind = 6;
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

    /**
     * Kind 0: cardView, errMsgList and genLoadingBox are FrameLayouts, the six slots from imageBox
     * to textHint are image views, tvGenAgain is a ProgressBar and tvPrompt a StatusBar.
     */
    public WordGenImageChatItemBinding(
            ConstraintLayout rootView,
            ConstraintLayout genResultBox,
            FrameLayout cardView,
            FrameLayout errMsgList,
            AppCompatImageView imageBox,
            AppCompatImageView modelList,
            AppCompatImageView modelListBox,
            AppCompatImageView operationArea,
            AppCompatImageView referImages,
            AppCompatImageView textHint,
            ProgressBar tvGenAgain,
            FrameLayout genLoadingBox,
            StatusBar tvPrompt,
            AppCompatTextView deleteButton,
            AppCompatTextView reEdit
    ) {
        this.kind = 0;
        this.rootView = rootView;
        this.genResultBox = genResultBox;
        this.cardView = cardView;
        this.errMsgList = errMsgList;
        this.imageBox = imageBox;
        this.modelList = modelList;
        this.modelListBox = modelListBox;
        this.operationArea = operationArea;
        this.referImages = referImages;
        this.textHint = textHint;
        this.tvGenAgain = tvGenAgain;
        this.genLoadingBox = genLoadingBox;
        this.tvPrompt = tvPrompt;
        this.deleteButton = deleteButton;
        this.reEdit = reEdit;
    }

    /**
     * Kind 4: three image slots, a LinearLayout cardView, seven text slots from deleteButton to
     * textHint, and tvGenAgain and tvPrompt accepted as any View.
     */
    public WordGenImageChatItemBinding(
            ConstraintLayout rootView,
            ConstraintLayout genResultBox,
            AppCompatImageView imageBox,
            AppCompatImageView modelList,
            AppCompatImageView modelListBox,
            LinearLayout cardView,
            AppCompatTextView deleteButton,
            AppCompatTextView reEdit,
            AppCompatTextView errMsgList,
            AppCompatTextView genLoadingBox,
            AppCompatTextView operationArea,
            AppCompatTextView referImages,
            AppCompatTextView textHint,
            View tvGenAgain,
            View tvPrompt
    ) {
        this.kind = 4;
        this.rootView = rootView;
        this.genResultBox = genResultBox;
        this.imageBox = imageBox;
        this.modelList = modelList;
        this.modelListBox = modelListBox;
        this.cardView = cardView;
        this.deleteButton = deleteButton;
        this.reEdit = reEdit;
        this.errMsgList = errMsgList;
        this.genLoadingBox = genLoadingBox;
        this.operationArea = operationArea;
        this.referImages = referImages;
        this.textHint = textHint;
        this.tvGenAgain = tvGenAgain;
        this.tvPrompt = tvPrompt;
    }

    /** inflate(layoutInflater, viewGroup), then added to viewGroup when attachToParent is set. */
    public static WordGenImageChatItemBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // The inner inflate never attaches, so the parent only supplies layout parameters; with
        // attachToParent set, viewGroup must be non-null or addView throws a NullPointerException.
        WordGenImageChatItemBinding binding = inflate(layoutInflater, viewGroup);
        if (attachToParent) {
            viewGroup.addView(binding.getRoot());
        }
        return binding;
    }

    public static WordGenImageChatItemBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // attachToRoot false makes inflate return the layout's own root rather than viewGroup,
        // which the casts and the final constructor rely on.
        View root = layoutInflater.inflate(R.layout.layout_word_gen_image_chat_item, viewGroup, false);
        // id is updated before every lookup so that, when one fails, it names the missing view for
        // the error below; lookups run in ID-name order, so with both reEdit and textHint absent
        // the message names reEdit.
        int id = R.id.cardView;
        // findChildViewById returns null for an absent ID; a view present under the ID but of
        // another class fails at the cast with ClassCastException instead.
        CardView cardView = (CardView) ViewBindings.findChildViewById(root, id);
        if (cardView != null) {
            id = R.id.delete;
            AppCompatTextView deleteButton = (AppCompatTextView) ViewBindings.findChildViewById(root, id);
            if (deleteButton != null) {
                id = R.id.errMsgList;
                LinearLayoutCompat errMsgList = (LinearLayoutCompat) ViewBindings.findChildViewById(root, id);
                if (errMsgList != null) {
                    id = R.id.genLoadingBox;
                    LinearLayoutCompat genLoadingBox = (LinearLayoutCompat) ViewBindings.findChildViewById(root, id);
                    if (genLoadingBox != null) {
                        id = R.id.genResultBox;
                        ConstraintLayout genResultBox = (ConstraintLayout) ViewBindings.findChildViewById(root, id);
                        if (genResultBox != null) {
                            id = R.id.imageBox;
                            RatioImageLayout imageBox = (RatioImageLayout) ViewBindings.findChildViewById(root, id);
                            if (imageBox != null) {
                                id = R.id.modelList;
                                LinearLayoutCompat modelList = (LinearLayoutCompat) ViewBindings.findChildViewById(root, id);
                                if (modelList != null) {
                                    id = R.id.modelListBox;
                                    HorizontalScrollView modelListBox = (HorizontalScrollView) ViewBindings.findChildViewById(root, id);
                                    if (modelListBox != null) {
                                        id = R.id.operationArea;
                                        LinearLayoutCompat operationArea = (LinearLayoutCompat) ViewBindings.findChildViewById(root, id);
                                        if (operationArea != null) {
                                            id = R.id.reEdit;
                                            AppCompatTextView reEdit = (AppCompatTextView) ViewBindings.findChildViewById(root, id);
                                            if (reEdit != null) {
                                                id = R.id.referImages;
                                                NestedHorRecyclerView referImages = (NestedHorRecyclerView) ViewBindings.findChildViewById(root, id);
                                                if (referImages != null) {
                                                    id = R.id.textHint;
                                                    AppCompatTextView textHint = (AppCompatTextView) ViewBindings.findChildViewById(root, id);
                                                    if (textHint != null) {
                                                        id = R.id.tvGenAgain;
                                                        AppCompatTextView tvGenAgain = (AppCompatTextView) ViewBindings.findChildViewById(root, id);
                                                        if (tvGenAgain != null) {
                                                            id = R.id.tvPrompt;
                                                            ExpandTextVew tvPrompt = (ExpandTextVew) ViewBindings.findChildViewById(root, id);
                                                            if (tvPrompt != null) {
                                                                // All fourteen views were found: the layout root
                                                                // must itself be a ConstraintLayout, and the binding
                                                                // gets kind 6.
                                                                return new WordGenImageChatItemBinding((ConstraintLayout) root, cardView, deleteButton, errMsgList, genLoadingBox, genResultBox, imageBox, modelList, modelListBox, operationArea, reEdit, referImages, textHint, tvGenAgain, tvPrompt);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a required view is absent. A layout without textHint gives "Missing
        // required view with ID: com.solrodor.kmzs:id/textHint".
        String resourceName = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Casts without checking kind, so calling it on a kind 2 or 3 binding throws
     * ClassCastException.
     */
    public final ConstraintLayout getRootLayout() {
        return (ConstraintLayout) rootView;
    }

    @Override
    public final View getRoot() {
        // Kinds 2 and 3 can come only from the LinearLayout constructor, the only one that lets
        // the caller choose kind.
        switch (kind) {
            case 2:
            case 3:
                return (LinearLayout) rootView;
            default:
                return getRootLayout();
        }
    }
}
