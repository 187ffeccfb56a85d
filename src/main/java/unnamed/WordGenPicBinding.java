package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.solrodor.kmzs.R;

/**
 * View binding for layout/word_gen_pic.xml, in the form the viewBinding generator gives.
 */
public final class WordGenPicBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /** The views of item_word_gen_pic_model_layout; null when bound to word_gen_pic, which has none. */
    public final View badgeBg;
    public final androidx.cardview.widget.CardView badgeBox;
    public final androidx.appcompat.widget.AppCompatImageView badgeIcon;
    public final View bgView;
    public final androidx.appcompat.widget.LinearLayoutCompat contextBox;
    /** The item root, which takes the clicks and the selected state. */
    public final ConstraintLayout itemContainer;
    public final androidx.appcompat.widget.AppCompatImageView ivModelLogo;
    public final ConstraintLayout llTop;
    public final com.solrodor.kmzs.widget.SpanTvView modelInfo;
    public final androidx.appcompat.widget.AppCompatTextView modelName;
    public final androidx.appcompat.widget.AppCompatTextView price;
    public final androidx.appcompat.widget.AppCompatTextView tvUseCount;

    private WordGenPicBinding(@NonNull ConstraintLayout rootView) {
        this(rootView, null, null, null, null, null, rootView, null, null, null, null, null, null);
    }

    public WordGenPicBinding(@NonNull ConstraintLayout rootView, View badgeBg,
            androidx.cardview.widget.CardView badgeBox, androidx.appcompat.widget.AppCompatImageView badgeIcon,
            View bgView, androidx.appcompat.widget.LinearLayoutCompat contextBox, ConstraintLayout itemContainer,
            androidx.appcompat.widget.AppCompatImageView ivModelLogo, ConstraintLayout llTop,
            com.solrodor.kmzs.widget.SpanTvView modelInfo, androidx.appcompat.widget.AppCompatTextView modelName,
            androidx.appcompat.widget.AppCompatTextView price, androidx.appcompat.widget.AppCompatTextView tvUseCount) {
        this.rootView = rootView;
        this.badgeBg = badgeBg;
        this.badgeBox = badgeBox;
        this.badgeIcon = badgeIcon;
        this.bgView = bgView;
        this.contextBox = contextBox;
        this.itemContainer = itemContainer;
        this.ivModelLogo = ivModelLogo;
        this.llTop = llTop;
        this.modelInfo = modelInfo;
        this.modelName = modelName;
        this.price = price;
        this.tvUseCount = tvUseCount;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WordGenPicBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WordGenPicBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.word_gen_pic, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WordGenPicBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new WordGenPicBinding((ConstraintLayout) rootView);
    }
}
