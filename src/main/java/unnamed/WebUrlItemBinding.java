/*
 * Binds inflated Android layouts to one holder that several different layouts share, telling them
 * apart by the integer id. Each constructor puts its views into the same seven generic slots, but
 * in its own order, and either fixes id itself or takes it from the caller. The two static
 * factories inflate a layout without attaching it and look up each required child in turn. They
 * then either build the holder or throw, naming the first child not found. getRoot dispatches on
 * id and returns the view the ViewBinding contract expects, cast to that layout's root type.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import com.solrodor.kmzs.R;
import com.solrodor.kmzs.widget.CommInputView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.talmevan.kitcommon.widget.StatusBar;

public final class WebUrlItemBinding implements ViewBinding {
    /**
     * Selects the layout these slots came from, and getRoot, getLinearRoot and getConstraintRoot
     * switch on it; for example, it is 8 for the web link row and 15 for the ask image item.
     */
    public final int id;
    public final ViewGroup root;
    /**
     * The remaining slots carry different views per id; for example, title holds tvUrlFrom when id
     * is 8 but tvDuration when id is 15, so callers must know the id before casting.
     */
    public final View layout;
    public final View container;
    public final View header;
    public final View body;
    public final View title;
    public final View footer;

    /**
     * Stores each argument in the slot of the same name, in parameter order, with the id chosen by
     * the caller.
     */
    public WebUrlItemBinding(ViewGroup root, View layout, View container, View header, View body, TextView title, View footer, int id) {
        this.id = id;
        this.root = root;
        this.layout = layout;
        this.container = container;
        this.header = header;
        this.body = body;
        this.title = title;
        this.footer = footer;
    }

    /**
     * Unlike the other eight-argument constructor, this one puts the third argument in container
     * and the fifth and sixth in header and body; inflateWebUrlItem uses it with id 8, passing the
     * same LinearLayout as both root and container.
     */
    public WebUrlItemBinding(ViewGroup linearLayout, View pic, LinearLayout root, AppCompatTextView title, View bottom, View top, AppCompatTextView footer, int id) {
        this.id = id;
        this.root = linearLayout;
        this.layout = pic;
        this.container = root;
        this.title = title;
        this.header = bottom;
        this.body = top;
        this.footer = footer;
    }

    /**
     * Id 13: container holds the CardView and footer holds a plain View, while the three text
     * views fill title, header and body.
     */
    public WebUrlItemBinding(ConstraintLayout root, CardView sons, AppCompatImageView main, AppCompatTextView bottom, AppCompatTextView top, AppCompatTextView pic, View body) {
        this.id = 13;
        this.root = root;
        this.container = sons;
        this.layout = main;
        this.title = bottom;
        this.header = top;
        this.body = pic;
        this.footer = body;
    }

    /**
     * Id 9: the refresh layout goes to footer and the trailing text view goes to title.
     */
    public WebUrlItemBinding(ConstraintLayout root, LinearLayout layout, LinearLayout container, LottieAnimationView header, RecyclerView body, SmartRefreshLayout footer, AppCompatTextView title) {
        this.id = 9;
        this.root = root;
        this.layout = layout;
        this.container = container;
        this.header = header;
        this.body = body;
        this.footer = footer;
        this.title = title;
    }

    /**
     * Id 4: the edit text is stored in container and the LinearLayout in header.
     */
    public WebUrlItemBinding(ConstraintLayout root, AppCompatTextView pic, AppCompatTextView main, AppCompatEditText header, LinearLayout body, AppCompatTextView footer, AppCompatTextView title) {
        this.id = 4;
        this.root = root;
        this.title = pic;
        this.layout = main;
        this.container = header;
        this.header = body;
        this.body = footer;
        this.footer = title;
    }

    /**
     * Id 7: the inner ConstraintLayout lands in header and the first TextView in container.
     */
    public WebUrlItemBinding(ConstraintLayout constraintLayout, TextView main, ConstraintLayout touchLayout, AppCompatImageView dialogIconView, ShapeableImageView input, TextView textView, TextView title) {
        this.id = 7;
        this.root = constraintLayout;
        this.container = main;
        this.header = touchLayout;
        this.layout = dialogIconView;
        this.body = input;
        this.title = textView;
        this.footer = title;
    }

    /**
     * Id 15, built by inflateAskImageItem with the root view in both root and container; the
     * progress bar ends up in footer and tvDuration in title.
     */
    public WebUrlItemBinding(ConstraintLayout root, ConstraintLayout sons, ShapeableImageView main, AppCompatImageView player, FrameLayout body, ProgressBar textView, AppCompatTextView pic) {
        this.id = 15;
        this.root = root;
        this.container = sons;
        this.header = main;
        this.layout = player;
        this.body = body;
        this.footer = textView;
        this.title = pic;
    }

    /**
     * Id 14: root takes the second argument, a ConstraintLayout, while the leading LinearLayout
     * goes to layout, which getRoot returns for this id through getLinearRoot.
     */
    public WebUrlItemBinding(LinearLayout linearLayout, ConstraintLayout root, View header, ShapeableImageView anim, LinearLayout input, AppCompatTextView textView, AppCompatTextView title) {
        this.id = 14;
        this.layout = linearLayout;
        this.root = root;
        this.container = header;
        this.header = anim;
        this.body = input;
        this.title = textView;
        this.footer = title;
    }

    /**
     * Id 3: the two image views go to header and layout, and the three text views fill title, body
     * and footer.
     */
    public WebUrlItemBinding(ConstraintLayout root, ConstraintLayout avatar, ShapeableImageView bottom, AppCompatImageView top, AppCompatTextView pic, AppCompatTextView main, AppCompatTextView player) {
        this.id = 3;
        this.root = root;
        this.container = avatar;
        this.header = bottom;
        this.layout = top;
        this.title = pic;
        this.body = main;
        this.footer = player;
    }

    /**
     * Id 2: the StatusBar is stored in body and the closeButton image view in container.
     */
    public WebUrlItemBinding(ConstraintLayout root, AppCompatTextView action1, AppCompatImageView action2, AppCompatImageView closeButton, StatusBar title, AppCompatTextView body, AppCompatTextView footer) {
        this.id = 2;
        this.root = root;
        this.title = action1;
        this.layout = action2;
        this.container = closeButton;
        this.body = title;
        this.header = body;
        this.footer = footer;
    }

    /**
     * Id 16: root is a FrameLayout, which matches the cast in getRoot's default branch.
     */
    public WebUrlItemBinding(FrameLayout root, FrameLayout container, RecyclerView directionButton, CommInputView cancelButton, AppCompatImageView imageContainer, FrameLayout errorTextView, FrameLayout title) {
        this.id = 16;
        this.root = root;
        this.container = container;
        this.header = directionButton;
        this.body = cancelButton;
        this.layout = imageContainer;
        this.title = errorTextView;
        this.footer = title;
    }

    public static WebUrlItemBinding inflateAskImageItem(LayoutInflater inflater, ViewGroup layoutId) {
        // Passing false uses the parent only for layout params and leaves the view unattached, so
        // the caller must add it.
        View view = inflater.inflate(R.layout.layout_ask_image_item, layoutId, false);
        ConstraintLayout root = (ConstraintLayout) view;
        // id is reassigned before each lookup so that, when a lookup returns null, the error names
        // that view; for example, a missing ivRetryLoad reaches the throw with id set to
        // R.id.ivRetryLoad.
        int id = R.id.image;
        ShapeableImageView image = (ShapeableImageView) ViewBindings.findChildViewById(view, id);
        if (image != null) {
            id = R.id.ivRetryLoad;
            AppCompatImageView retry = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
            if (retry != null) {
                id = R.id.mask;
                FrameLayout mask = (FrameLayout) ViewBindings.findChildViewById(view, id);
                if (mask != null) {
                    id = R.id.progressBar;
                    ProgressBar progress = (ProgressBar) ViewBindings.findChildViewById(view, id);
                    if (progress != null) {
                        id = R.id.tvDuration;
                        AppCompatTextView textView = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                        if (textView != null) {
                            return new WebUrlItemBinding(root, root, image, retry, mask, progress, textView);
                        }
                    }
                }
            }
        }
        // Reached only after a failed lookup; getResourceName turns the last id tried into a
        // readable name for the message.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static WebUrlItemBinding inflateWebUrlItem(LayoutInflater inflater, ViewGroup layoutId) {
        View view = inflater.inflate(R.layout.dialog_item_web_url_layout, layoutId, false);
        int id = R.id.ivNetLoGo;
        AppCompatImageView logo = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
        if (logo != null) {
            LinearLayout root = (LinearLayout) view;
            id = R.id.tvUrlFrom;
            AppCompatTextView from = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
            if (from != null) {
                id = R.id.tvUrlFromPage;
                AppCompatTextView fromPage = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                if (fromPage != null) {
                    id = R.id.tvUrlInfo;
                    AppCompatTextView info = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                    if (info != null) {
                        id = R.id.tvUrlTime;
                        AppCompatTextView time = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                        if (time != null) {
                            // The (View) cast on info keeps the first eight-argument constructor
                            // inapplicable, since its sixth parameter is a TextView; without the
                            // cast, both eight-argument constructors would match and the call
                            // would be ambiguous.
                            return new WebUrlItemBinding((ViewGroup) root, (View) logo, root, from, (View) fromPage, (View) info, time, 8);
                        }
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /** The web link row (id 8): its LinearLayout, held in container. */
    public final View getLinkLayout() {
        return this.container;
    }

    /** The web link row (id 8): the site icon ivNetLoGo, held in layout. */
    public final View getIconImage() {
        return this.layout;
    }

    /** The web link row (id 8): the site host tvUrlFrom, held in title. */
    public final View getHostText() {
        return this.title;
    }

    /** The web link row (id 8): the page title tvUrlFromPage, held in header. */
    public final View getTitleText() {
        return this.header;
    }

    /**
     * Id 8 keeps its LinearLayout in root, while other ids reaching here, such as 14, keep it in
     * layout, so this method only suits ids whose layout slot holds a LinearLayout.
     */
    public final LinearLayout getLinearRoot() {
        switch (this.id) {
            case 8: return (LinearLayout) this.root;
            default: return (LinearLayout) this.layout;
        }
    }

    /**
     * Every branch, the default included, casts root, so this method only requires that root hold
     * a ConstraintLayout; getRoot never routes id 8 or 14 here.
     */
    public final ConstraintLayout getConstraintRoot() {
        switch (this.id) {
            case 8: return (ConstraintLayout) this.root;
            case 9: return (ConstraintLayout) this.root;
            case 10: return (ConstraintLayout) this.root;
            case 11: return (ConstraintLayout) this.root;
            case 12: return (ConstraintLayout) this.root;
            case 13: return (ConstraintLayout) this.root;
            case 14: return (ConstraintLayout) this.root;
            case 15: return (ConstraintLayout) this.root;
            default: return (ConstraintLayout) this.root;
        }
    }

    /**
     * Ids 8 and 14 go through getLinearRoot, and 12 casts root to MaterialCardView. Any id outside
     * 0 to 15, such as 16, falls to the FrameLayout cast, and the rest use getConstraintRoot.
     */
    @Override
    public final View getRoot() {
        switch (this.id) {
            case 0: return getConstraintRoot();
            case 1: return getConstraintRoot();
            case 2: return getConstraintRoot();
            case 3: return getConstraintRoot();
            case 4: return getConstraintRoot();
            case 5: return getConstraintRoot();
            case 6: return getConstraintRoot();
            case 7: return getConstraintRoot();
            case 8: return getLinearRoot();
            case 9: return getConstraintRoot();
            case 10: return getConstraintRoot();
            case 11: return getConstraintRoot();
            case 12: return (MaterialCardView) this.root;
            case 13: return getConstraintRoot();
            case 14: return getLinearRoot();
            case 15: return getConstraintRoot();
            default: return (FrameLayout) this.root;
        }
    }
}
