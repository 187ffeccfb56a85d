package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for layout/item_translate_layout.xml (the translate shortcut); TranslateShortcut
 * looks the views up and builds it.
 */
public final class ItemTranslateLayoutBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView close;

    @NonNull
    public final AppCompatImageView icon;

    @NonNull
    public final AppCompatImageView ivArrowhead;

    @NonNull
    public final LinearLayout llSourceLang;

    @NonNull
    public final LinearLayout llTargetLang;

    @NonNull
    public final AppCompatTextView title;

    @NonNull
    public final AppCompatTextView tvDstName;

    @NonNull
    public final AppCompatTextView tvTargetName;

    public ItemTranslateLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView close,
            @NonNull AppCompatImageView icon, @NonNull AppCompatImageView ivArrowhead, @NonNull LinearLayout llSourceLang,
            @NonNull LinearLayout llTargetLang, @NonNull AppCompatTextView title, @NonNull AppCompatTextView tvDstName,
            @NonNull AppCompatTextView tvTargetName) {
        this.rootView = rootView;
        this.close = close;
        this.icon = icon;
        this.ivArrowhead = ivArrowhead;
        this.llSourceLang = llSourceLang;
        this.llTargetLang = llTargetLang;
        this.title = title;
        this.tvDstName = tvDstName;
        this.tvTargetName = tvTargetName;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
