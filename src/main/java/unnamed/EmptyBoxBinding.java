/*
 * Binding for an error box. bind takes an already inflated view, requires the error image, reload
 * text and error text under it, and keeps the two texts with the view as root.
 */
package unnamed;

import com.solrodor.kmzs.R;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;


public final class EmptyBoxBinding implements ViewBinding {
    public final int index;
    public final ConstraintLayout root;
    public final AppCompatTextView reloadText;
    public final AppCompatTextView skuErrorText;

    public EmptyBoxBinding(ConstraintLayout constraintLayout, AppCompatTextView appCompatTextView, AppCompatTextView appCompatTextView2, int i) {
        this.index = i;
        this.root = constraintLayout;
        this.reloadText = appCompatTextView;
        this.skuErrorText = appCompatTextView2;
    }

    /**
     * Every binding made through bind uses this constructor, so its index is 0.
     */
    public EmptyBoxBinding(ConstraintLayout constraintLayout, AppCompatTextView appCompatTextView, AppCompatTextView appCompatTextView2) {
        this.index = 0;
        this.root = constraintLayout;
        this.reloadText = appCompatTextView;
        this.skuErrorText = appCompatTextView2;
    }

    public static EmptyBoxBinding bind(View view) {
        int viewId = R.id.ivSkuError;
        // The error image only has to exist; it is not stored.
        if (((AppCompatImageView) ViewBindings.findChildViewById(view, viewId)) != null) {
            viewId = R.id.tvReload;
            AppCompatTextView appCompatTextView = (AppCompatTextView) ViewBindings.findChildViewById(view, viewId);
            if (appCompatTextView != null) {
                viewId = R.id.tvSkuError;
                AppCompatTextView appCompatTextView2 = (AppCompatTextView) ViewBindings.findChildViewById(view, viewId);
                if (appCompatTextView2 != null) {
                    // The view passed in must itself be a ConstraintLayout, since it is cast to
                    // one.
                    return new EmptyBoxBinding((ConstraintLayout) view, appCompatTextView, appCompatTextView2);
                }
            }
        }
        // viewId is updated before each lookup, so the message names the first missing view.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(viewId)));
    }

    @Override
    public final View getRoot() {
        int i = this.index;
        return this.root;
    }
}
