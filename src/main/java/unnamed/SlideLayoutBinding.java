/*
 * One ViewBinding class serves six different layouts. Each constructor records a layoutVariant
 * code from 0 to 5 and stores its sixteen views into the same sixteen generic fields, so what a
 * field holds depends on which constructor built the object. getRoot() uses the variant to find
 * the top-level view: variant 3 keeps it in frame, variant 4 in list, and every other variant in
 * root as a ConstraintLayout. Callers must know the variant before reading a field, because one
 * name can hold an image, a text view or a container depending on the layout.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;
import com.solrodor.kmzs.business.slides.ui.doc.SlidesAiActionBar;
import com.solrodor.kmzs.business.slides.ui.doc.SlidesCiteBar;
import com.solrodor.kmzs.business.slides.ui.doc.SlidesDocInputView;
import com.solrodor.kmzs.widget.ShimmerTextView;
import com.talmevan.kitcommon.widget.StatusBar;

public final class SlideLayoutBinding implements ViewBinding {
    /**
     * Set once by the constructor that built this binding and never changed; getRoot() switches on
     * it to find the top-level view. Variant 4 is LinearLayout-rooted, 3 is FrameLayout-rooted,
     * and 0, 1, 2 and 5 are ConstraintLayout-rooted.
     */
    public final int layoutVariant;
    public final View action;
    public final ViewGroup actions;
    public final View badge;
    public final ViewGroup card;
    public final View content;
    public final View footer;
    public final View frame;
    public final View icon;
    public final AppCompatImageView image;
    public final View list;
    public final View panel;
    public final View root;
    public final View status;
    public final TextView subtitle;
    public final TextView title;
    public final View webContent;

    /**
     * Variant 4: the first LinearLayout goes into list, which getRoot() returns, while root holds
     * a plain TextView, so calling getConstraintRoot() on this variant throws ClassCastException.
     */
    public SlideLayoutBinding(LinearLayout linearLayout, TextView textView, AppCompatImageView appCompatImageView, LinearLayout linearLayout2, MaterialCardView materialCardView, ImageView imageView, ImageView imageView2, ImageView imageView3, LinearLayout linearLayout3, LinearLayout linearLayout4, ShimmerTextView shimmerTextView, ShimmerTextView shimmerTextView2, TextView textView2, TextView textView3, View view, View view2) {
        this.layoutVariant = 4;
        this.list = linearLayout;
        this.root = textView;
        this.image = appCompatImageView;
        this.footer = linearLayout2;
        this.card = materialCardView;
        this.content = imageView;
        this.panel = imageView2;
        this.frame = imageView3;
        this.actions = linearLayout3;
        this.icon = linearLayout4;
        this.badge = shimmerTextView;
        this.status = shimmerTextView2;
        this.title = textView2;
        this.subtitle = textView3;
        this.action = view;
        this.webContent = view2;
    }

    /**
     * Variant 0: root is the top-level ConstraintLayout, list, footer and actions are
     * LinearLayouts, and webContent is a real WebView.
     */
    public SlideLayoutBinding(ConstraintLayout constraintLayout, HorizontalScrollView horizontalScrollView, NestedScrollView nestedScrollView, FrameLayout frameLayout, AppCompatImageView appCompatImageView, AppCompatImageView appCompatImageView2, AppCompatImageView appCompatImageView3, LinearLayout linearLayout, LinearLayout linearLayout2, StatusBar statusBar, AppCompatTextView appCompatTextView, LinearLayout linearLayout3, AppCompatTextView appCompatTextView2, ConstraintLayout constraintLayout2, AppCompatTextView appCompatTextView3, WebView webView) {
        this.layoutVariant = 0;
        this.root = constraintLayout;
        this.content = horizontalScrollView;
        this.panel = nestedScrollView;
        this.frame = frameLayout;
        this.image = appCompatImageView;
        this.icon = appCompatImageView2;
        this.badge = appCompatImageView3;
        this.list = linearLayout;
        this.footer = linearLayout2;
        this.status = statusBar;
        this.title = appCompatTextView;
        this.actions = linearLayout3;
        this.subtitle = appCompatTextView2;
        this.card = constraintLayout2;
        this.action = appCompatTextView3;
        this.webContent = webView;
    }

    /**
     * Variant 1: the same shape as variant 0, except that footer gets a fourth image view and
     * actions a second NestedScrollView, so casting footer to a ViewGroup throws
     * ClassCastException here.
     */
    public SlideLayoutBinding(ConstraintLayout constraintLayout, HorizontalScrollView horizontalScrollView, NestedScrollView nestedScrollView, FrameLayout frameLayout, AppCompatImageView appCompatImageView, AppCompatImageView appCompatImageView2, AppCompatImageView appCompatImageView3, AppCompatImageView appCompatImageView4, NestedScrollView nestedScrollView2, StatusBar statusBar, AppCompatTextView appCompatTextView, LinearLayout linearLayout, AppCompatTextView appCompatTextView2, ConstraintLayout constraintLayout2, AppCompatTextView appCompatTextView3, WebView webView) {
        this.layoutVariant = 1;
        this.root = constraintLayout;
        this.content = horizontalScrollView;
        this.panel = nestedScrollView;
        this.frame = frameLayout;
        this.image = appCompatImageView;
        this.icon = appCompatImageView2;
        this.badge = appCompatImageView3;
        this.footer = appCompatImageView4;
        this.actions = nestedScrollView2;
        this.status = statusBar;
        this.title = appCompatTextView;
        this.list = linearLayout;
        this.subtitle = appCompatTextView2;
        this.card = constraintLayout2;
        this.action = appCompatTextView3;
        this.webContent = webView;
    }

    /**
     * Variant 2: panel and actions hold the ConstraintLayouts returned by getPayButton() and
     * getPayTypeView(), frame is a RecyclerView, and list, footer and webContent hold text views
     * despite their names.
     */
    public SlideLayoutBinding(ConstraintLayout constraintLayout, ConstraintLayout constraintLayout2, AppCompatImageView appCompatImageView, AppCompatTextView appCompatTextView, AppCompatImageView appCompatImageView2, AppCompatTextView appCompatTextView2, AppCompatImageView appCompatImageView3, LinearLayoutCompat linearLayoutCompat, ConstraintLayout constraintLayout3, RecyclerView recyclerView, AppCompatTextView appCompatTextView3, AppCompatTextView appCompatTextView4, AppCompatTextView appCompatTextView5, ConstraintLayout constraintLayout4, AppCompatImageView appCompatImageView4, AppCompatTextView appCompatTextView6) {
        this.layoutVariant = 2;
        this.root = constraintLayout;
        this.card = constraintLayout2;
        this.image = appCompatImageView;
        this.title = appCompatTextView;
        this.icon = appCompatImageView2;
        this.subtitle = appCompatTextView2;
        this.badge = appCompatImageView3;
        this.content = linearLayoutCompat;
        this.panel = constraintLayout3;
        this.frame = recyclerView;
        this.action = appCompatTextView3;
        this.list = appCompatTextView4;
        this.footer = appCompatTextView5;
        this.actions = constraintLayout4;
        this.status = appCompatImageView4;
        this.webContent = appCompatTextView6;
    }

    /**
     * Variant 3: the FrameLayout goes into frame and becomes the root view, while root holds an
     * inner ConstraintLayout; content is a Guideline and panel a checkbox. Here
     * getConstraintRoot() returns that inner layout, not the view getRoot() returns.
     */
    public SlideLayoutBinding(FrameLayout frameLayout, LinearLayoutCompat linearLayoutCompat, Guideline guideline, AppCompatCheckBox appCompatCheckBox, ConstraintLayout constraintLayout, LinearLayoutCompat linearLayoutCompat2, AppCompatImageView appCompatImageView, LinearLayoutCompat linearLayoutCompat3, RecyclerView recyclerView, LinearLayoutCompat linearLayoutCompat4, LinearLayoutCompat linearLayoutCompat5, View view, AppCompatTextView appCompatTextView, AppCompatTextView appCompatTextView2, AppCompatTextView appCompatTextView3, LinearLayoutCompat linearLayoutCompat6) {
        this.layoutVariant = 3;
        this.frame = frameLayout;
        this.card = linearLayoutCompat;
        this.content = guideline;
        this.panel = appCompatCheckBox;
        this.root = constraintLayout;
        this.icon = linearLayoutCompat2;
        this.image = appCompatImageView;
        this.badge = linearLayoutCompat3;
        this.list = recyclerView;
        this.footer = linearLayoutCompat4;
        this.actions = linearLayoutCompat5;
        this.status = view;
        this.title = appCompatTextView;
        this.subtitle = appCompatTextView2;
        this.action = appCompatTextView3;
        this.webContent = linearLayoutCompat6;
    }

    /**
     * Variant 5: root is the top-level ConstraintLayout, content, panel and frame hold custom
     * slide widgets, footer is a RecyclerView and status a StatusBar.
     */
    public SlideLayoutBinding(ConstraintLayout constraintLayout, SlidesAiActionBar slidesAiActionBar, AppCompatTextView appCompatTextView, SlidesCiteBar slidesCiteBar, SlidesDocInputView slidesDocInputView, AppCompatImageView appCompatImageView, AppCompatImageView appCompatImageView2, AppCompatImageView appCompatImageView3, AppCompatImageView appCompatImageView4, ConstraintLayout constraintLayout2, RecyclerView recyclerView, ConstraintLayout constraintLayout3, com.talmevan.kitcommon.widget.StatusBar statusBar, ConstraintLayout constraintLayout4, AppCompatTextView appCompatTextView2, AppCompatTextView appCompatTextView3) {
        this.layoutVariant = 5;
        this.root = constraintLayout;
        this.content = slidesAiActionBar;
        this.title = appCompatTextView;
        this.panel = slidesCiteBar;
        this.frame = slidesDocInputView;
        this.image = appCompatImageView;
        this.icon = appCompatImageView2;
        this.badge = appCompatImageView3;
        this.list = appCompatImageView4;
        this.card = constraintLayout2;
        this.footer = recyclerView;
        this.actions = constraintLayout3;
        this.status = statusBar;
        this.webContent = constraintLayout4;
        this.subtitle = appCompatTextView2;
        this.action = appCompatTextView3;
    }

    /**
     * Every branch returns root cast to ConstraintLayout, so the switch does not change the
     * result. The cast succeeds for variants 0, 1, 2, 3 and 5 and throws for variant 4, whose root
     * is a TextView.
     */
    public final ConstraintLayout getConstraintRoot() {
        int i = this.layoutVariant;
        View view = this.root;
        switch (i) {
            case 0:
                return (ConstraintLayout) view;
            case 1:
                return (ConstraintLayout) view;
            case 2:
                return (ConstraintLayout) view;
            default:
                return (ConstraintLayout) view;
        }
    }

    /** Variant 2 (points dialog): the pay area. */
    public final View getPayButton() {
        // Returns panel whatever the variant. Other variants keep unrelated views here: a
        // NestedScrollView for 0 and 1, a checkbox for 3, an ImageView for 4 and a custom bar for
        // 5.
        return this.panel;
    }

    /** Variant 2 (points dialog): the WeChat channel area, selected when WeChat pays. */
    public final View getPayTypeView() {
        // For other variants actions holds a LinearLayout, a NestedScrollView or a
        // ConstraintLayout with a different role, so the result only has this meaning for variant
        // 2.
        return this.actions;
    }

    @Override
    public final View getRoot() {
        // Variants 0, 1, 2 and 5 return root. Variants 3 and 4 return frame and list, the only
        // layouts whose top-level view is not a ConstraintLayout. For example, a binding built by
        // the LinearLayout-first constructor has variant 4 and returns that first argument.
        switch (this.layoutVariant) {
            case 0:
                return getConstraintRoot();
            case 1:
                return getConstraintRoot();
            case 2:
                return getConstraintRoot();
            case 3:
                // The cast matches the FrameLayout that the variant-3 constructor stores in frame.
                return (FrameLayout) this.frame;
            case 4:
                // The cast matches the LinearLayout that the variant-4 constructor stores in list;
                // that variant's root field holds an inner TextView instead.
                return (LinearLayout) this.list;
            default:
                return getConstraintRoot();
        }
    }
}
