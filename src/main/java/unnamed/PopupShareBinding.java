/*
 * One ViewBinding class shared by many layouts. Each constructor records a layoutIndex and spreads
 * its eight views over the same nine fields, whose names fit only the share popup. getRoot then
 * uses layoutIndex to decide which field is the layout's top view and how to cast it, so the
 * meaning of every field depends on which constructor built the object. inflate builds the share
 * popup with index 11, and bind wraps an existing view with index 5.
 */
package unnamed;

import com.solrodor.kmzs.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.tabs.TabLayout;
import com.solrodor.kmzs.business.claw.ClawAutomationMonthView;
import com.solrodor.kmzs.business.home.widget.AutoPlayViewPager;
import com.solrodor.kmzs.business.home.widget.NestedScrollableHost;

public final class PopupShareBinding implements ViewBinding {
    /**
     * Set once per constructor. It decides which field holds the top view and which type getRoot
     * casts it to.
     */
    public final int layoutIndex;
    /**
     * Usually the layout's top view. For indexes 6 and 8, however, it holds an inner
     * ConstraintLayout while the top view sits in lineSelectText.
     */
    public final ViewGroup root;
    /**
     * These seven fields are generic slots. In every layout except 11 they hold unrelated views,
     * such as a Barrier, a TabLayout or a ViewPager2.
     */
    public final View lineSelectText;
    public final View lineShare;
    public final View lineEdit;
    public final View tvCopy;
    public final View tvSelectText;
    public final View tvShared;
    public final View tvEdit;

    /**
     * Index 12 has no case in getRoot and falls to the default, so root must be the
     * ConstraintLayout passed first. The Barrier lands in tvSelectText.
     */
    public PopupShareBinding(ConstraintLayout constraintLayout, Barrier barrier, AppCompatImageView appCompatImageView, AppCompatImageView appCompatImageView2, AppCompatImageView appCompatImageView3, ProgressBar progressBar, FrameLayout frameLayout, AppCompatTextView appCompatTextView) {
        this.layoutIndex = 12;
        this.root = constraintLayout;
        this.tvSelectText = barrier;
        this.lineEdit = appCompatImageView;
        this.lineSelectText = appCompatImageView2;
        this.lineShare = appCompatImageView3;
        this.tvEdit = progressBar;
        this.tvShared = frameLayout;
        this.tvCopy = appCompatTextView;
    }

    /**
     * Index 7: the root is a ConstraintLayout, with a nested ConstraintLayout kept in
     * lineSelectText and the two text views in tvCopy and tvShared.
     */
    public PopupShareBinding(ConstraintLayout constraintLayout, Barrier barrier, ConstraintLayout constraintLayout2, AppCompatImageView appCompatImageView, ShapeableImageView shapeableImageView, LinearLayout linearLayout, AppCompatTextView appCompatTextView, AppCompatTextView appCompatTextView2) {
        this.layoutIndex = 7;
        this.root = constraintLayout;
        this.tvSelectText = barrier;
        this.lineSelectText = constraintLayout2;
        this.lineEdit = appCompatImageView;
        this.lineShare = shapeableImageView;
        this.tvEdit = linearLayout;
        this.tvCopy = appCompatTextView;
        this.tvShared = appCompatTextView2;
    }

    /**
     * Index 0: the TabLayout goes to tvEdit and the ViewPager2 to tvShared, and getRoot returns
     * root through getConstraintLayout.
     */
    public PopupShareBinding(ConstraintLayout constraintLayout, ConstraintLayout constraintLayout2, AppCompatTextView appCompatTextView, ConstraintLayout constraintLayout3, AppCompatImageView appCompatImageView, TabLayout tabLayout, Barrier barrier, ViewPager2 viewPager2) {
        this.layoutIndex = 0;
        this.root = constraintLayout;
        this.lineSelectText = constraintLayout2;
        this.tvCopy = appCompatTextView;
        this.lineShare = constraintLayout3;
        this.lineEdit = appCompatImageView;
        this.tvEdit = tabLayout;
        this.tvSelectText = barrier;
        this.tvShared = viewPager2;
    }

    /**
     * Index 3: a ProgressBar goes to lineEdit and the RecyclerView to tvEdit.
     */
    public PopupShareBinding(ConstraintLayout constraintLayout, TextView textView, LinearLayout linearLayout, LinearLayout linearLayout2, ProgressBar progressBar, RecyclerView recyclerView, TextView textView2, TextView textView3) {
        this.layoutIndex = 3;
        this.root = constraintLayout;
        this.lineSelectText = textView;
        this.lineShare = linearLayout;
        this.tvCopy = linearLayout2;
        this.lineEdit = progressBar;
        this.tvEdit = recyclerView;
        this.tvSelectText = textView2;
        this.tvShared = textView3;
    }

    /**
     * Index 4: the NestedScrollableHost goes to tvSelectText, the ViewPager2 to tvShared and the
     * TabLayout to tvEdit.
     */
    public PopupShareBinding(ConstraintLayout constraintLayout, TextView textView, TextView textView2, LinearLayout linearLayout, LinearLayout linearLayout2, ViewPager2 viewPager2, NestedScrollableHost nestedScrollableHost, TabLayout tabLayout) {
        this.layoutIndex = 4;
        this.root = constraintLayout;
        this.lineSelectText = textView;
        this.lineShare = textView2;
        this.tvCopy = linearLayout;
        this.lineEdit = linearLayout2;
        this.tvShared = viewPager2;
        this.tvSelectText = nestedScrollableHost;
        this.tvEdit = tabLayout;
    }

    /**
     * Index 9: the root is a ConstraintLayout, and the plain View argument lands in tvSelectText.
     */
    public PopupShareBinding(ConstraintLayout constraintLayout, ConstraintLayout constraintLayout2, AppCompatImageView appCompatImageView, ShapeableImageView shapeableImageView, AppCompatImageView appCompatImageView2, AppCompatImageView appCompatImageView3, View view, TextView textView) {
        this.layoutIndex = 9;
        this.root = constraintLayout;
        this.lineSelectText = constraintLayout2;
        this.lineEdit = appCompatImageView;
        this.lineShare = shapeableImageView;
        this.tvCopy = appCompatImageView2;
        this.tvEdit = appCompatImageView3;
        this.tvSelectText = view;
        this.tvShared = textView;
    }

    /**
     * Index 2 is the only fixed-index constructor with a LinearLayoutCompat root, which getRoot
     * casts back to LinearLayoutCompat. The ClawAutomationMonthView goes to tvEdit.
     */
    public PopupShareBinding(LinearLayoutCompat linearLayoutCompat, AppCompatImageView appCompatImageView, AppCompatImageView appCompatImageView2, AppCompatImageView appCompatImageView3, ClawAutomationMonthView clawAutomationMonthView, AppCompatTextView appCompatTextView, AppCompatTextView appCompatTextView2, AppCompatTextView appCompatTextView3) {
        this.layoutIndex = 2;
        this.root = linearLayoutCompat;
        this.lineEdit = appCompatImageView;
        this.lineSelectText = appCompatImageView2;
        this.lineShare = appCompatImageView3;
        this.tvEdit = clawAutomationMonthView;
        this.tvCopy = appCompatTextView;
        this.tvSelectText = appCompatTextView2;
        this.tvShared = appCompatTextView3;
    }

    /**
     * Index 11, used by inflate: the CardView is both root and top view, and each field holds the
     * view its name describes.
     */
    public PopupShareBinding(CardView cardView, View view, View view2, View view3, AppCompatTextView appCompatTextView, AppCompatTextView appCompatTextView2, AppCompatTextView appCompatTextView3, AppCompatTextView appCompatTextView4) {
        this.layoutIndex = 11;
        this.root = cardView;
        this.lineSelectText = view;
        this.lineShare = view2;
        this.lineEdit = view3;
        this.tvCopy = appCompatTextView;
        this.tvEdit = appCompatTextView2;
        this.tvSelectText = appCompatTextView3;
        this.tvShared = appCompatTextView4;
    }

    /**
     * Index 6: the top view is the LinearLayout stored in lineSelectText, which getRoot returns.
     * The ConstraintLayout kept in root is an inner view.
     */
    public PopupShareBinding(LinearLayout linearLayout, AppCompatImageView appCompatImageView, AppCompatImageView appCompatImageView2, AppCompatImageView appCompatImageView3, ConstraintLayout constraintLayout, AppCompatTextView appCompatTextView, AppCompatTextView appCompatTextView2, AppCompatTextView appCompatTextView3) {
        this.layoutIndex = 6;
        this.lineSelectText = linearLayout;
        this.lineEdit = appCompatImageView;
        this.lineShare = appCompatImageView2;
        this.tvEdit = appCompatImageView3;
        this.root = constraintLayout;
        this.tvCopy = appCompatTextView;
        this.tvSelectText = appCompatTextView2;
        this.tvShared = appCompatTextView3;
    }

    /**
     * The caller chooses the index; bind uses 5. getRoot casts root to LinearLayoutCompat for
     * index 1, and to ConstraintLayout for 5, 10 and any index without its own case, so the
     * ViewGroup passed must match that type.
     */
    public PopupShareBinding(ViewGroup viewGroup, AppCompatImageView appCompatImageView, AppCompatImageView appCompatImageView2, View view, View view2, View view3, View view4, View view5, int i) {
        this.layoutIndex = i;
        this.root = viewGroup;
        this.lineEdit = appCompatImageView;
        this.lineSelectText = appCompatImageView2;
        this.lineShare = view;
        this.tvCopy = view2;
        this.tvEdit = view3;
        this.tvSelectText = view4;
        this.tvShared = view5;
    }

    /**
     * Index 8: the MaterialCardView in lineSelectText is the top view that getRoot returns, and
     * root holds an inner ConstraintLayout.
     */
    public PopupShareBinding(MaterialCardView materialCardView, AutoPlayViewPager autoPlayViewPager, ConstraintLayout constraintLayout, AppCompatImageView appCompatImageView, AppCompatImageView appCompatImageView2, ShapeableImageView shapeableImageView, AppCompatTextView appCompatTextView, AppCompatTextView appCompatTextView2) {
        this.layoutIndex = 8;
        this.lineSelectText = materialCardView;
        this.lineShare = autoPlayViewPager;
        this.root = constraintLayout;
        this.lineEdit = appCompatImageView;
        this.tvEdit = appCompatImageView2;
        this.tvSelectText = shapeableImageView;
        this.tvCopy = appCompatTextView;
        this.tvShared = appCompatTextView2;
    }

    public final ConstraintLayout getConstraintLayout() {
        // Every branch performs the same cast, so it throws ClassCastException whenever root is
        // not a ConstraintLayout, as with indexes 1, 2 and 11. getRoot calls it only for the other
        // indexes.
        switch (this.layoutIndex) {
            case 3:
                return (ConstraintLayout) this.root;
            case 4:
                return (ConstraintLayout) this.root;
            case 7:
                return (ConstraintLayout) this.root;
            default:
                return (ConstraintLayout) this.root;
        }
    }

    @Override // androidx.viewbinding.ViewBinding
    public final View getRoot() {
        // Indexes with their own top view bypass getConstraintLayout. Indexes 1 and 2 return root
        // as LinearLayoutCompat, 6 and 8 return lineSelectText, and 11 returns root as CardView.
        switch (this.layoutIndex) {
            case 0:
                return getConstraintLayout();
            case 1: {
                LinearLayoutCompat linearLayoutCompat;
                int i = this.layoutIndex;
                ViewGroup viewGroup = this.root;
                // Both inner branches cast root the same way, so cases 1 and 2 behave identically.
                switch (i) {
                    case 1:
                        linearLayoutCompat = (LinearLayoutCompat) viewGroup;
                        break;
                    default:
                        linearLayoutCompat = (LinearLayoutCompat) viewGroup;
                        break;
                }
                return linearLayoutCompat;
            }
            case 2: {
                LinearLayoutCompat linearLayoutCompat2;
                int i = this.layoutIndex;
                ViewGroup viewGroup = this.root;
                switch (i) {
                    case 1:
                        linearLayoutCompat2 = (LinearLayoutCompat) viewGroup;
                        break;
                    default:
                        linearLayoutCompat2 = (LinearLayoutCompat) viewGroup;
                        break;
                }
                return linearLayoutCompat2;
            }
            case 3:
                return getConstraintLayout();
            case 4:
                return getConstraintLayout();
            case 5:
                return getConstraintLayout();
            case 6:
                return (LinearLayout) this.lineSelectText;
            case 7:
                return getConstraintLayout();
            case 8:
                return (MaterialCardView) this.lineSelectText;
            case 9:
                return getConstraintLayout();
            case 10:
                return getConstraintLayout();
            case 11:
                return (CardView) this.root;
            default:
                return getConstraintLayout();
        }
    }

    public static PopupShareBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent, so the returned view is not attached to any container until a
        // caller adds it.
        View rootView = inflater.inflate(R.layout.popup_share_layout, null, false);
        // id always holds the last id looked up, and lookups stop at the first null. The error
        // therefore names exactly the first view that was missing.
        int id = R.id.line_edit;
        View lineEdit = ViewBindings.findChildViewById(rootView, id);
        if (lineEdit != null) {
            id = R.id.lineSelectText;
            View lineSelectText = ViewBindings.findChildViewById(rootView, id);
            if (lineSelectText != null) {
                id = R.id.lineShare;
                View lineShare = ViewBindings.findChildViewById(rootView, id);
                if (lineShare != null) {
                    id = R.id.tvCopy;
                    // The four text views are cast to AppCompatTextView. A view of another type
                    // under these ids throws ClassCastException instead of the missing-view error.
                    AppCompatTextView tvCopy = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                    if (tvCopy != null) {
                        id = R.id.tv_edit;
                        AppCompatTextView tvEdit = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                        if (tvEdit != null) {
                            id = R.id.tvSelectText;
                            AppCompatTextView tvSelectText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                            if (tvSelectText != null) {
                                id = R.id.tvShared;
                                AppCompatTextView tvShared = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                                if (tvShared != null) {
                                    // The argument order differs from the lookup order:
                                    // lineSelectText, lineShare and lineEdit fill the three View
                                    // slots of the index 11 constructor. rootView must be a
                                    // CardView.
                                    return new PopupShareBinding((CardView) rootView, lineSelectText, lineShare, lineEdit, tvCopy, tvEdit, tvSelectText, tvShared);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if tvCopy is absent, id still equals R.id.tvCopy here, and the message ends
        // with that view's resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Binds a claw history row (layout item_claw_history_header, index 5): the channel icon, the
     * unread dot and the running spinner, then the row, its automation tag, day header and title.
     */
    public static PopupShareBinding bind(View rootView) {
        // Order matters. Positions 0 and 1 are cast to AppCompatImageView, and positions 2 to 6
        // fill the remaining slots of the general constructor in field order, ending with
        // tvShared.
        int[] ids = {R.id.ivChannel, R.id.ivUnread, R.id.ivRunning, R.id.llHistory, R.id.tvAutomation, R.id.tvHeaderTimeText, R.id.tvHistoryTitleText};
        View[] views = new View[ids.length];
        for (int k = 0; k < ids.length; k++) {
            views[k] = ViewBindings.findChildViewById(rootView, ids[k]);
            // The first missing id stops the loop, and its resource name goes into the same
            // message format that inflate uses.
            if (views[k] == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(ids[k])));
            }
        }
        // Index 5 routes getRoot through getConstraintLayout, so rootView must be a
        // ConstraintLayout or getRoot throws ClassCastException.
        return new PopupShareBinding((ViewGroup) rootView, (AppCompatImageView) views[0], (AppCompatImageView) views[1], views[2], views[3], views[4], views[5], views[6], 5);
    }
}
