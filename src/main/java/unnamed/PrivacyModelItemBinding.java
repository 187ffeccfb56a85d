package unnamed;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;

/**
 * Views of layout_privacy_model_item, one model (icon and name) on the privacy page. ModelView
 * looks them up and builds this binding.
 */
public final class PrivacyModelItemBinding implements ViewBinding {
    private final LinearLayoutCompat rootView;
    public final ShapeableImageView icon;
    public final AppCompatTextView name;

    public PrivacyModelItemBinding(LinearLayoutCompat rootView, ShapeableImageView icon, AppCompatTextView name) {
        this.rootView = rootView;
        this.icon = icon;
        this.name = name;
    }

    @Override
    public LinearLayoutCompat getRoot() {
        return rootView;
    }
}
