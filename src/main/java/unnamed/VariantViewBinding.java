/*
 * One ViewBinding class stands for thirteen layouts. Each constructor fixes a layoutVariant and
 * spreads that layout's child views over the same ten shared fields, and what each field holds
 * changes from variant to variant. Three static factories look up required children by id and
 * throw NullPointerException naming the first id not found: bindBarrierLayout and bindHeaderLayout
 * bind a view that already exists, and inflate creates one first. getRoot uses layoutVariant to
 * decide which field is the outermost view.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.tabs.TabLayout;
import com.solrodor.kmzs.R;
import com.solrodor.kmzs.widget.ClawExpandScrollView;
import com.solrodor.kmzs.widget.MaxHeightNestedScrollView;
import com.solrodor.kmzs.widget.ShimmerTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.talmevan.kitcommon.widget.StatusBar;

public final class VariantViewBinding implements ViewBinding {
   // Identifies which layout this binding instance wraps.
   public final int layoutVariant;
   /**
    * These ten fields are slots whose contents depend on layoutVariant, and their names do not
    * describe the stored view in every variant, so check the matching constructor before using
    * one.
    */
   public final View headerView;
   /**
    * Typed Object so that variant 4 can store an EmptyStateBinding here.
    */
   public final Object contentView;
   public final View statusView;
   public final View metaView;
   public final View nameView;
   /**
    * Typed ViewGroup so it can take both root kinds; only variant 9 stores a LinearLayout, and
    * every other variant stores a ConstraintLayout.
    */
   public final ViewGroup rootView;
   public final View iconView;
   public final View listView;
   /**
    * Typed Object so that variant 4 can store an ActivityEditImageBinding here.
    */
   public final Object extraView;
   public final View footerView;

   /**
    * Variant 9 is the only one with a LinearLayout root, and getRoot returns it directly.
    * headerView and metaView hold LinearLayouts, contentView an ImageView, extraView and listView
    * TextViews, footerView a FrameLayout, and nameView can be any View.
    */
   public VariantViewBinding(LinearLayout rootView, AppCompatImageView iconView, AppCompatImageView statusView, LinearLayout headerView, ImageView contentView, LinearLayout metaView, View nameView, TextView extraView, TextView listView, FrameLayout footerView) {
      super();
      this.layoutVariant = 9;
      this.rootView = rootView;
      this.iconView = iconView;
      this.statusView = statusView;
      this.headerView = headerView;
      this.contentView = contentView;
      this.metaView = metaView;
      this.nameView = nameView;
      this.extraView = extraView;
      this.listView = listView;
      this.footerView = footerView;
   }

   /**
    * Variant 10, built by bindBarrierLayout. headerView receives the same ConstraintLayout as
    * rootView, contentView holds a Barrier, and four image views plus a ProgressBar fill iconView,
    * statusView, extraView, listView and footerView.
    */
   public VariantViewBinding(ConstraintLayout rootView, Barrier contentView, ConstraintLayout headerView, AppCompatImageView iconView, AppCompatImageView statusView, AppCompatImageView extraView, AppCompatImageView listView, ProgressBar footerView, AppCompatTextView metaView, AppCompatTextView nameView) {
      super();
      this.layoutVariant = 10;
      this.rootView = rootView;
      this.contentView = contentView;
      this.headerView = headerView;
      this.iconView = iconView;
      this.statusView = statusView;
      this.extraView = extraView;
      this.listView = listView;
      this.footerView = footerView;
      this.metaView = metaView;
      this.nameView = nameView;
   }

   /**
    * Variant 3: four image views fill iconView, statusView, nameView and extraView. A second
    * ConstraintLayout goes in headerView, a StatusBar in listView, a ViewPager2 in footerView, and
    * the one text view in metaView.
    */
   public VariantViewBinding(ConstraintLayout rootView, LinearLayout contentView, AppCompatImageView iconView, AppCompatImageView statusView, AppCompatImageView nameView, AppCompatImageView extraView, ConstraintLayout headerView, StatusBar listView, AppCompatTextView metaView, ViewPager2 footerView) {
      super();
      this.layoutVariant = 3;
      this.rootView = rootView;
      this.contentView = contentView;
      this.iconView = iconView;
      this.statusView = statusView;
      this.nameView = nameView;
      this.extraView = extraView;
      this.headerView = headerView;
      this.listView = listView;
      this.metaView = metaView;
      this.footerView = footerView;
   }

   /**
    * Variant 8, built by inflate: contentView and extraView hold edit texts, headerView the
    * height-capped scroll view, listView a plain View, and three text views fill metaView,
    * nameView and footerView.
    */
   public VariantViewBinding(ConstraintLayout rootView, AppCompatImageView iconView, AppCompatImageView statusView, MaxHeightNestedScrollView headerView, AppCompatEditText contentView, AppCompatEditText extraView, View listView, AppCompatTextView metaView, AppCompatTextView nameView, AppCompatTextView footerView) {
      super();
      this.layoutVariant = 8;
      this.rootView = rootView;
      this.iconView = iconView;
      this.statusView = statusView;
      this.headerView = headerView;
      this.contentView = contentView;
      this.extraView = extraView;
      this.listView = listView;
      this.metaView = metaView;
      this.nameView = nameView;
      this.footerView = footerView;
   }

   /**
    * Variant 5 puts a TabLayout in contentView and a ViewPager2 in footerView, a StatusBar in
    * headerView, a plain View in extraView, and three text views in metaView, nameView and
    * listView.
    */
   public VariantViewBinding(ConstraintLayout rootView, AppCompatImageView iconView, AppCompatImageView statusView, StatusBar headerView, TabLayout contentView, View extraView, AppCompatTextView metaView, AppCompatTextView nameView, AppCompatTextView listView, ViewPager2 footerView) {
      super();
      this.layoutVariant = 5;
      this.rootView = rootView;
      this.iconView = iconView;
      this.statusView = statusView;
      this.headerView = headerView;
      this.contentView = contentView;
      this.extraView = extraView;
      this.metaView = metaView;
      this.nameView = nameView;
      this.listView = listView;
      this.footerView = footerView;
   }

   /**
    * Variant 12 has no case of its own in either switch, so getRoot takes the default branch and
    * returns its ConstraintLayout root. Here statusView and extraView are plain Views and listView
    * is a ProgressBar.
    */
   public VariantViewBinding(ConstraintLayout rootView, LinearLayoutCompat headerView, LinearLayoutCompat contentView, View statusView, View extraView, AppCompatImageView iconView, ProgressBar listView, AppCompatTextView metaView, AppCompatTextView nameView, AppCompatTextView footerView) {
      super();
      this.layoutVariant = 12;
      this.rootView = rootView;
      this.headerView = headerView;
      this.contentView = contentView;
      this.statusView = statusView;
      this.extraView = extraView;
      this.iconView = iconView;
      this.listView = listView;
      this.metaView = metaView;
      this.nameView = nameView;
      this.footerView = footerView;
   }

   /**
    * Variant 1 breaks the usual slot types: iconView holds a LinearLayout, statusView a
    * ViewPager2, metaView a TabLayout and nameView a StatusBar, while its two ImageViews go in
    * headerView and contentView.
    */
   public VariantViewBinding(ConstraintLayout rootView, ImageView headerView, ImageView contentView, LinearLayout iconView, ViewPager2 statusView, TabLayout metaView, StatusBar nameView, TextView extraView, TextView listView, TextView footerView) {
      super();
      this.layoutVariant = 1;
      this.rootView = rootView;
      this.headerView = headerView;
      this.contentView = contentView;
      this.iconView = iconView;
      this.statusView = statusView;
      this.metaView = metaView;
      this.nameView = nameView;
      this.extraView = extraView;
      this.listView = listView;
      this.footerView = footerView;
   }

   /**
    * Variant 6 stores a CardView in headerView, a LottieAnimationView in extraView and a
    * LinearLayoutCompat in listView, and contentView takes any View.
    */
   public VariantViewBinding(ConstraintLayout rootView, AppCompatImageView iconView, AppCompatImageView statusView, CardView headerView, View contentView, LottieAnimationView extraView, AppCompatTextView metaView, LinearLayoutCompat listView, AppCompatTextView nameView, AppCompatTextView footerView) {
      super();
      this.layoutVariant = 6;
      this.rootView = rootView;
      this.iconView = iconView;
      this.statusView = statusView;
      this.headerView = headerView;
      this.contentView = contentView;
      this.extraView = extraView;
      this.metaView = metaView;
      this.listView = listView;
      this.nameView = nameView;
      this.footerView = footerView;
   }

   /**
    * Variant 0. Here footerView is the media picker's status bar view, taken as a plain View
    * (the tree holds no media picker StatusBar class).
    */
   public VariantViewBinding(ConstraintLayout rootView, AppCompatImageView iconView, ConstraintLayout headerView, AppCompatImageView statusView, AppCompatTextView metaView, FragmentContainerView extraView, RecyclerView listView, View footerView, ConstraintLayout contentView, AppCompatTextView nameView) {
      // headerView and contentView hold ConstraintLayouts other than rootView, extraView a
      // FragmentContainerView, and listView a RecyclerView.
      super();
      this.layoutVariant = 0;
      this.rootView = rootView;
      this.iconView = iconView;
      this.headerView = headerView;
      this.statusView = statusView;
      this.metaView = metaView;
      this.extraView = extraView;
      this.listView = listView;
      this.footerView = footerView;
      this.contentView = contentView;
      this.nameView = nameView;
   }

   /**
    * Variant 2 holds two more ConstraintLayouts in headerView and contentView, a NestedScrollView
    * in listView and a StatusBar in footerView.
    */
   public VariantViewBinding(ConstraintLayout rootView, ConstraintLayout headerView, ConstraintLayout contentView, AppCompatImageView iconView, AppCompatImageView statusView, LinearLayoutCompat extraView, NestedScrollView listView, StatusBar footerView, AppCompatTextView metaView, AppCompatTextView nameView) {
      super();
      this.layoutVariant = 2;
      this.rootView = rootView;
      this.headerView = headerView;
      this.contentView = contentView;
      this.iconView = iconView;
      this.statusView = statusView;
      this.extraView = extraView;
      this.listView = listView;
      this.footerView = footerView;
      this.metaView = metaView;
      this.nameView = nameView;
   }

   /**
    * Variant 7 takes rootView as the sixth argument, not the first, and getRoot returns its
    * FrameLayout headerView instead of rootView. statusView holds a Guideline and listView a
    * RecyclerView.
    */
   public VariantViewBinding(FrameLayout headerView, LinearLayoutCompat contentView, Guideline statusView, AppCompatTextView metaView, AppCompatTextView nameView, ConstraintLayout rootView, AppCompatImageView iconView, RecyclerView listView, AppCompatTextView extraView, AppCompatTextView footerView) {
      super();
      this.layoutVariant = 7;
      this.headerView = headerView;
      this.contentView = contentView;
      this.statusView = statusView;
      this.metaView = metaView;
      this.nameView = nameView;
      this.rootView = rootView;
      this.iconView = iconView;
      this.listView = listView;
      this.extraView = extraView;
      this.footerView = footerView;
   }

   /**
    * Variant 4 puts nested binding objects into contentView and extraView. statusView holds a
    * SmartRefreshLayout, listView a RecyclerView, nameView a StatusBar and footerView a Guideline.
    */
   public VariantViewBinding(ConstraintLayout rootView, AppCompatImageView iconView, EmptyStateBinding contentView, RecyclerView listView, SmartRefreshLayout statusView, StatusBar nameView, AppCompatTextView metaView, ConstraintLayout headerView, ActivityEditImageBinding extraView, Guideline footerView) {
      super();
      this.layoutVariant = 4;
      this.rootView = rootView;
      this.iconView = iconView;
      this.contentView = contentView;
      this.listView = listView;
      this.statusView = statusView;
      this.nameView = nameView;
      this.metaView = metaView;
      this.headerView = headerView;
      this.extraView = extraView;
      this.footerView = footerView;
   }

   /**
    * Variant 11, built by bindHeaderLayout: nameView holds a Space, listView the expandable scroll
    * view and footerView the shimmer text view.
    */
   public VariantViewBinding(ConstraintLayout rootView, ConstraintLayout headerView, FrameLayout contentView, Space nameView, AppCompatImageView iconView, AppCompatImageView statusView, LinearLayoutCompat extraView, ClawExpandScrollView listView, ShimmerTextView footerView, AppCompatTextView metaView) {
      super();
      this.layoutVariant = 11;
      this.rootView = rootView;
      this.headerView = headerView;
      this.contentView = contentView;
      this.nameView = nameView;
      this.iconView = iconView;
      this.statusView = statusView;
      this.extraView = extraView;
      this.listView = listView;
      this.footerView = footerView;
      this.metaView = metaView;
   }

   /**
    * Binds a view that is already inflated by looking up eight children in a fixed order. The
    * first lookup that returns null ends the chain, and id still holds that child's id for the
    * error.
    */
   public static VariantViewBinding bindBarrierLayout(View view) {
      int id = R.id.barrierRight;
      Barrier barrierRight = (Barrier)ViewBindings.findChildViewById(view, id);
      if(barrierRight != null) {
         // The cast runs as soon as the barrier is found, so a root that is not a ConstraintLayout
         // throws ClassCastException, not the missing-view error.
         ConstraintLayout root = (ConstraintLayout)view;
         id = R.id.ivDownload;
         AppCompatImageView ivDownload = (AppCompatImageView)ViewBindings.findChildViewById(view, id);
         if(ivDownload != null) {
            id = R.id.ivIcon;
            AppCompatImageView ivIcon = (AppCompatImageView)ViewBindings.findChildViewById(view, id);
            if(ivIcon != null) {
               id = R.id.ivRetryLoad;
               AppCompatImageView ivRetryLoad = (AppCompatImageView)ViewBindings.findChildViewById(view, id);
               if(ivRetryLoad != null) {
                  id = R.id.ivShare;
                  AppCompatImageView ivShare = (AppCompatImageView)ViewBindings.findChildViewById(view, id);
                  if(ivShare != null) {
                     id = R.id.progressBar;
                     ProgressBar progressBar = (ProgressBar)ViewBindings.findChildViewById(view, id);
                     if(progressBar != null) {
                        id = R.id.tvMeta;
                        AppCompatTextView tvMeta = (AppCompatTextView)ViewBindings.findChildViewById(view, id);
                        if(tvMeta != null) {
                           id = R.id.tvName;
                           AppCompatTextView tvName = (AppCompatTextView)ViewBindings.findChildViewById(view, id);
                           if(tvName != null) {
                              // root fills both rootView and headerView. barrierRight goes to
                              // contentView, ivDownload to iconView, ivIcon to statusView,
                              // ivRetryLoad to extraView, ivShare to listView, progressBar to
                              // footerView, tvMeta to metaView and tvName to nameView.
                              return new VariantViewBinding(root, barrierRight, root, ivDownload, ivIcon, ivRetryLoad, ivShare, progressBar, tvMeta, tvName);
                           }
                        }
                     }
                  }
               }
            }
         }
      }

      // Reached only after a failed lookup. For example, if ivIcon is missing, id is still
      // R.id.ivIcon, and the message ends with that id's resource name.
      String resourceName = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   /**
    * Same lookup chain for variant 11, with nine children. Unlike bindBarrierLayout, the root is
    * cast to ConstraintLayout only after every child is found.
    */
   public static VariantViewBinding bindHeaderLayout(View view) {
      int id = R.id.clHeader;
      ConstraintLayout clHeader = (ConstraintLayout)ViewBindings.findChildViewById(view, id);
      if(clHeader != null) {
         id = R.id.flStatus;
         FrameLayout flStatus = (FrameLayout)ViewBindings.findChildViewById(view, id);
         if(flStatus != null) {
            id = R.id.headerMinHeight;
            Space headerMinHeight = (Space)ViewBindings.findChildViewById(view, id);
            if(headerMinHeight != null) {
               id = R.id.ivArrow;
               AppCompatImageView ivArrow = (AppCompatImageView)ViewBindings.findChildViewById(view, id);
               if(ivArrow != null) {
                  id = R.id.ivStatus;
                  AppCompatImageView ivStatus = (AppCompatImageView)ViewBindings.findChildViewById(view, id);
                  if(ivStatus != null) {
                     id = R.id.llChildren;
                     LinearLayoutCompat llChildren = (LinearLayoutCompat)ViewBindings.findChildViewById(view, id);
                     if(llChildren != null) {
                        id = R.id.svLog;
                        ClawExpandScrollView svLog = (ClawExpandScrollView)ViewBindings.findChildViewById(view, id);
                        if(svLog != null) {
                           id = R.id.tvAction;
                           ShimmerTextView tvAction = (ShimmerTextView)ViewBindings.findChildViewById(view, id);
                           if(tvAction != null) {
                              id = R.id.tvLog;
                              AppCompatTextView tvLog = (AppCompatTextView)ViewBindings.findChildViewById(view, id);
                              if(tvLog != null) {
                                 // clHeader goes to headerView, flStatus to contentView,
                                 // headerMinHeight to nameView, ivArrow to iconView, ivStatus to
                                 // statusView, llChildren to extraView, svLog to listView,
                                 // tvAction to footerView and tvLog to metaView.
                                 return new VariantViewBinding((ConstraintLayout)view, clHeader, flStatus, headerMinHeight, ivArrow, ivStatus, llChildren, svLog, tvAction, tvLog);
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }

      String resourceName = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   /**
    * Inflates item_aippt_outline_page with attachToRoot false, so parent only supplies layout
    * params, then binds nine children into variant 8 in the same fail-fast order.
    */
   public static VariantViewBinding inflate(LayoutInflater inflater, ViewGroup parent) {
      View view = inflater.inflate(R.layout.item_aippt_outline_page, parent, false);
      int id = R.id.btnDelete;
      AppCompatImageView btnDelete = (AppCompatImageView)ViewBindings.findChildViewById(view, id);
      if(btnDelete != null) {
         id = R.id.btnEdit;
         AppCompatImageView btnEdit = (AppCompatImageView)ViewBindings.findChildViewById(view, id);
         if(btnEdit != null) {
            id = R.id.editArea;
            MaxHeightNestedScrollView editArea = (MaxHeightNestedScrollView)ViewBindings.findChildViewById(view, id);
            if(editArea != null) {
               id = R.id.etPoints;
               AppCompatEditText etPoints = (AppCompatEditText)ViewBindings.findChildViewById(view, id);
               if(etPoints != null) {
                  id = R.id.etTitle;
                  AppCompatEditText etTitle = (AppCompatEditText)ViewBindings.findChildViewById(view, id);
                  if(etTitle != null) {
                     id = R.id.pageIndexBg;
                     // Looked up as a plain View, so a child of any widget type with this id is
                     // accepted.
                     View pageIndexBg = ViewBindings.findChildViewById(view, id);
                     if(pageIndexBg != null) {
                        id = R.id.tv_page_index;
                        AppCompatTextView tvPageIndex = (AppCompatTextView)ViewBindings.findChildViewById(view, id);
                        if(tvPageIndex != null) {
                           id = R.id.tvPagePoints;
                           AppCompatTextView tvPagePoints = (AppCompatTextView)ViewBindings.findChildViewById(view, id);
                           if(tvPagePoints != null) {
                              id = R.id.tvPageTitle;
                              AppCompatTextView tvPageTitle = (AppCompatTextView)ViewBindings.findChildViewById(view, id);
                              if(tvPageTitle != null) {
                                 // btnDelete goes to iconView, btnEdit to statusView, editArea to
                                 // headerView, etPoints to contentView, etTitle to extraView,
                                 // pageIndexBg to listView, and tv_page_index, tvPagePoints and
                                 // tvPageTitle to metaView, nameView and footerView.
                                 return new VariantViewBinding((ConstraintLayout)view, btnDelete, btnEdit, editArea, etPoints, etTitle, pageIndexBg, tvPageIndex, tvPagePoints, tvPageTitle);
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }

      // On failure the inflated view is dropped, and since it was never attached, parent is left
      // unchanged.
      String resourceName = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   /**
    * Precondition: rootView must hold a ConstraintLayout. That is true for every variant except 9,
    * where each branch's cast throws ClassCastException.
    */
   public final ConstraintLayout getConstraintRootLayout() {
      ConstraintLayout layout;
      switch(this.layoutVariant) {
      case 0:
         layout = (ConstraintLayout)this.rootView;
         break;
      case 1:
         layout = (ConstraintLayout)this.rootView;
         break;
      case 2:
         layout = (ConstraintLayout)this.rootView;
         break;
      case 3:
         layout = (ConstraintLayout)this.rootView;
         break;
      case 4:
         layout = (ConstraintLayout)this.rootView;
         break;
      case 5:
         layout = (ConstraintLayout)this.rootView;
         break;
      case 6:
         layout = (ConstraintLayout)this.rootView;
         break;
      case 7:
      // Variants 7, 9 and 12 and any other value share the default branch.
      case 9:
      default:
         layout = (ConstraintLayout)this.rootView;
         break;
      case 8:
         layout = (ConstraintLayout)this.rootView;
         break;
      case 10:
         layout = (ConstraintLayout)this.rootView;
         break;
      case 11:
         layout = (ConstraintLayout)this.rootView;
      }

      return layout;
   }

   /**
    * Most variants go through getConstraintRootLayout. Variants 7 and 9 read their own fields
    * instead, which also keeps variant 9 away from that method's ConstraintLayout cast.
    */
   @Override
   public final View getRoot() {
      ViewGroup root;
      switch(this.layoutVariant) {
      case 0:
         root = this.getConstraintRootLayout();
         break;
      case 1:
         root = this.getConstraintRootLayout();
         break;
      case 2:
         root = this.getConstraintRootLayout();
         break;
      case 3:
         root = this.getConstraintRootLayout();
         break;
      case 4:
         root = this.getConstraintRootLayout();
         break;
      case 5:
         root = this.getConstraintRootLayout();
         break;
      case 6:
         root = this.getConstraintRootLayout();
         break;
      case 7:
         // In variant 7 the root is the FrameLayout stored in headerView; the ConstraintLayout in
         // rootView is not returned.
         root = (FrameLayout)this.headerView;
         break;
      case 8:
         root = this.getConstraintRootLayout();
         break;
      case 9:
         // Variant 9 returns the LinearLayout given to its constructor.
         root = (LinearLayout)this.rootView;
         break;
      case 10:
         root = this.getConstraintRootLayout();
         break;
      case 11:
         root = this.getConstraintRootLayout();
         break;
      default:
         // Variant 12 arrives here and gets its ConstraintLayout root.
         root = this.getConstraintRootLayout();
      }

      return root;
   }
}
