/*
 * ViewBinding that holds the views of one of four layouts, with the constructor chosen setting
 * kind to 0, 1, 2 or 3. The shared fields are typed as View or a common base, so one field holds
 * different widgets per kind: tvView is a LottieAnimationView in kind 0, a FrameLayout in kind 1
 * and a SpanTvView in kind 2. Callers must know the kind before casting a field, and must pass
 * views in each constructor's own parameter order, which differs between the three overloads that
 * fill the shared fields. getRoot returns rootLayout whatever the kind.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.imageview.ShapeableImageView;
import com.talmevan.kitcommon.widget.StatusBar;
import com.solrodor.kmzs.business.aippt.view.PptChipBar;
import com.solrodor.kmzs.widget.CommInputView;
import com.solrodor.kmzs.widget.SpanTvView;

public final class ItemBinding2 implements ViewBinding {
  /**
   * Set only by the constructor to 0, 1, 2 or 3; it is the only record of which layout the fields
   * describe.
   */
  public final int kind;
  public final ConstraintLayout rootLayout;
  public final View divider;
  public final AppCompatImageView iconView;
  public final View bottomView;
  public final LinearLayoutCompat toolbar;
  public final ConstraintLayout contentLayout;
  public final AppCompatImageView arrowView;
  public final View shadowView;
  /**
   * listView is a RecyclerView only in kind 1; kind 0 passes a text view and kind 2 an image view
   * here.
   */
  public final View listView;
  public final View chipBar;
  public final View inputView;
  /**
   * statusBar is a StatusBar widget in kind 1, a LinearLayout in kind 2 and a text view in kind 0.
   */
  public final View statusBar;
  public final View panelView;
  public final View tvView;
  public final AppCompatTextView titleView;
  public final AppCompatTextView subtitleView;

  // Views of the home recommend dialog (kind 3, dialog_home_recommend), named as the dialog reads
  // them; null in the other kinds.
  public ConstraintLayout header;
  public TextView container;
  public AppCompatImageView layout;
  public ShapeableImageView body;
  public TextView title;
  public TextView footer;

  /**
   * kind 2: rootLayout first, then the views in field declaration order; shadowView through
   * inputView are image views and panelView is a ConstraintLayout.
   */
  public ItemBinding2(
      ConstraintLayout rootLayout,
      View divider,
      AppCompatImageView iconView,
      View bottomView,
      LinearLayoutCompat toolbar,
      ConstraintLayout contentLayout,
      AppCompatImageView arrowView,
      AppCompatImageView shadowView,
      AppCompatImageView listView,
      AppCompatImageView chipBar,
      AppCompatImageView inputView,
      LinearLayout statusBar,
      ConstraintLayout panelView,
      SpanTvView tvView,
      AppCompatTextView titleView,
      AppCompatTextView subtitleView) {
    this.kind = 2;
    this.rootLayout = rootLayout;
    this.divider = divider;
    this.iconView = iconView;
    this.bottomView = bottomView;
    this.toolbar = toolbar;
    this.contentLayout = contentLayout;
    this.arrowView = arrowView;
    this.shadowView = shadowView;
    this.listView = listView;
    this.chipBar = chipBar;
    this.inputView = inputView;
    this.statusBar = statusBar;
    this.panelView = panelView;
    this.tvView = tvView;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
  }

  /**
   * kind 0: the order differs from the fields (titleView third, tvView as a LottieAnimationView
   * eighth), and shadowView through panelView are all AppCompatTextView, so swapping two of those
   * arguments still compiles.
   */
  public ItemBinding2(
      ConstraintLayout rootLayout,
      View divider,
      AppCompatTextView titleView,
      AppCompatImageView iconView,
      ConstraintLayout contentLayout,
      AppCompatImageView arrowView,
      View bottomView,
      LottieAnimationView tvView,
      AppCompatTextView subtitleView,
      LinearLayoutCompat toolbar,
      AppCompatTextView shadowView,
      AppCompatTextView listView,
      AppCompatTextView chipBar,
      AppCompatTextView inputView,
      AppCompatTextView statusBar,
      AppCompatTextView panelView) {
    this.kind = 0;
    this.rootLayout = rootLayout;
    this.divider = divider;
    this.titleView = titleView;
    this.iconView = iconView;
    this.contentLayout = contentLayout;
    this.arrowView = arrowView;
    this.bottomView = bottomView;
    this.tvView = tvView;
    this.subtitleView = subtitleView;
    this.toolbar = toolbar;
    this.shadowView = shadowView;
    this.listView = listView;
    this.chipBar = chipBar;
    this.inputView = inputView;
    this.statusBar = statusBar;
    this.panelView = panelView;
  }

  /**
   * kind 1: contentLayout comes second and bottomView fourth as a ConstraintLayout; listView,
   * chipBar, inputView and statusBar get their specific widget types, and shadowView is a text
   * view.
   */
  public ItemBinding2(
      ConstraintLayout rootLayout,
      ConstraintLayout contentLayout,
      View divider,
      ConstraintLayout bottomView,
      RecyclerView listView,
      PptChipBar chipBar,
      CommInputView inputView,
      LinearLayoutCompat toolbar,
      AppCompatImageView iconView,
      AppCompatImageView arrowView,
      StatusBar statusBar,
      LinearLayoutCompat panelView,
      FrameLayout tvView,
      AppCompatTextView titleView,
      AppCompatTextView subtitleView,
      AppCompatTextView shadowView) {
    this.kind = 1;
    this.rootLayout = rootLayout;
    this.contentLayout = contentLayout;
    this.divider = divider;
    this.bottomView = bottomView;
    this.listView = listView;
    this.chipBar = chipBar;
    this.inputView = inputView;
    this.toolbar = toolbar;
    this.iconView = iconView;
    this.arrowView = arrowView;
    this.statusBar = statusBar;
    this.panelView = panelView;
    this.tvView = tvView;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.shadowView = shadowView;
  }

  /**
   * kind 3: the home recommend dialog. header is the root (it takes the background), container the
   * try button, layout the close icon, body the cover image, title the description and footer the
   * title text.
   */
  public ItemBinding2(
      ConstraintLayout rootLayout,
      TextView btnTry,
      ConstraintLayout header,
      AppCompatImageView ivClose,
      ShapeableImageView ivCover,
      TextView tvDesc,
      TextView tvTitle) {
    // Every final field must be assigned in each constructor, which is why the shared views are
    // set to null explicitly here; only rootLayout is shared with the other kinds.
    this.kind = 3;
    this.rootLayout = rootLayout;
    this.divider = null;
    this.iconView = null;
    this.bottomView = null;
    this.toolbar = null;
    this.contentLayout = null;
    this.arrowView = null;
    this.shadowView = null;
    this.listView = null;
    this.chipBar = null;
    this.inputView = null;
    this.statusBar = null;
    this.panelView = null;
    this.tvView = null;
    this.titleView = null;
    this.subtitleView = null;
    this.header = header;
    this.container = btnTry;
    this.layout = ivClose;
    this.body = ivCover;
    this.title = tvDesc;
    this.footer = tvTitle;
  }

  /** kind 0 (the zhihe pay success layout): the success animation, a LottieAnimationView. */
  public View getAnimationView() {
    // Returns tvView for every kind, so in kinds 1 and 2 this is a FrameLayout or SpanTvView, and
    // in kind 3 it is null.
    return tvView;
  }

  @Override
  public View getRoot() {
    // rootLayout is the only field set in all four kinds, so getRoot does not depend on kind.
    return rootLayout;
  }
}
