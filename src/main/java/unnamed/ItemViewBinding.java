/*
 * ViewBinding for several small item layouts that share one class and are told apart by kind: each
 * factory inflates or wraps a root, finds its single required child and records a kind, and
 * getRoot and getFrame use that kind to choose the type the root is cast to. The shown factories
 * produce kinds 3 (template preview), 7 (shared image) and 9 (a bare LottieAnimationView).
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.imageview.ShapeableImageView;
import com.solrodor.kmzs.R;
import com.solrodor.kmzs.widget.SharedRoundImageView;

public final class ItemViewBinding implements ViewBinding {
  public final int kind;
  public final View rootView;
  public final View contentView;

  public ItemViewBinding(View rootView, View contentView, int kind) {
    this.kind = kind;
    this.rootView = rootView;
    this.contentView = contentView;
  }

  public static ItemViewBinding bind(View view) {
    // Checked before the casts, since casting null succeeds and would yield a binding with a null
    // root.
    if (view == null) {
      throw new NullPointerException("rootView");
    }

    // Root and content are the same view; a view that is not a LottieAnimationView throws
    // ClassCastException.
    return new ItemViewBinding((LottieAnimationView) view, (LottieAnimationView) view, 9);
  }

  public static ItemViewBinding inflateTemplate(
      LayoutInflater inflater, ViewGroup parent
  ) {
    // attachToRoot is false, so parent only supplies layout params and the caller adds the root.
    View root = inflater.inflate(R.layout.item_aippt_template_preview, parent, false);
    int id = R.id.ivTemplatePreview;
    ShapeableImageView contentView = ViewBindings.findChildViewById(root, id);
    // A missing child fails at once with the child's resource name, not later on first use.
    if (contentView == null) {
      String resourceName = root.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
    return new ItemViewBinding(
            (FrameLayout) root,
            contentView, 3);
  }

  public static ItemViewBinding inflateSharedImage(LayoutInflater inflater, LinearLayout parent) {
    View root = inflater.inflate(R.layout.item_shared_img_layout, parent, false);
    int id = R.id.ivSharedView;
    SharedRoundImageView contentView = ViewBindings.findChildViewById(root, id);
    if (contentView == null) {
      String resourceName = root.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
    return new ItemViewBinding((FrameLayout) root, contentView, 7);
  }

  /**
   * Every kind returns the root cast to FrameLayout, so a root of another type throws
   * ClassCastException here.
   */
  public FrameLayout getFrame() {
    FrameLayout t = ((FrameLayout) this.rootView);
    int kind = this.kind;
    switch (kind) {
      case 2:
        return t;
      case 3:
        return t;
      case 4:
        return t;
      case 5:
        return t;
    }
    return t;
  }

  @Override
  public View getRoot() {
    // Kinds 0 to 12 cast to their layout's root type and any other value to CardView; the object
    // returned is always rootView itself.
    View root = ((View) rootView);

    int kind = this.kind;
    switch (kind) {
      case 0:
        return (ConstraintLayout) root;
      case 1:
        return (ConstraintLayout) root;
      case 2:
        return getFrame();
      case 3:
        return getFrame();
      case 4:
        return getFrame();
      case 5:
        return getFrame();
      case 6:
        return (LinearLayout) root;
      case 7:
        return getFrame();
      case 8:
        return (TextView) root;
      case 9:
        return (LottieAnimationView) root;
      case 10:
        return (LinearLayoutCompat) root;
      case 11:
        return (ShapeableImageView) root;
      case 12:
        return getFrame();
    }
    return (CardView) root;
  }
}
