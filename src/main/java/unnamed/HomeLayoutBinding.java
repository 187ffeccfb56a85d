/*
 * Holds direct references to the views of the home screen layout so callers can reach them without
 * repeated lookups. The constructor only stores the views it is given and does no inflation or
 * null checks, so whatever creates the binding must already have found each view. getRoot returns
 * the outer ConstraintLayout to meet the ViewBinding contract.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.solrodor.kmzs.business.home.widget.NestedHorRecyclerView;
import com.solrodor.kmzs.widget.CommInputView;

import eightbitlab.com.blurview.BlurTarget;
import eightbitlab.com.blurview.BlurView;

public final class HomeLayoutBinding implements ViewBinding {
    /**
     * The outer view that getRoot returns.
     */
    public final ConstraintLayout rootView;
    public final RadioGroup radioGroup;
    public final View divider;
    /**
     * blurTarget and blurView are types from the eightbitlab blurview library; this binding only
     * holds them and configures neither.
     */
    public final BlurTarget blurTarget;
    public final ConstraintLayout contentLayout;
    public final LinearLayoutCompat tabBar;
    public final RecyclerView recyclerView;
    /**
     * firstRadioButton and secondRadioButton are held separately from radioGroup; nothing here
     * links them to the group.
     */
    public final AppCompatRadioButton firstRadioButton;
    public final LinearLayoutCompat firstRow;
    /**
     * Three fields, horizontalList, horizontalListG and horizontalListJ, share the project widget
     * type NestedHorRecyclerView, while recyclerView is a plain RecyclerView.
     */
    public final NestedHorRecyclerView horizontalList;
    public final AppCompatRadioButton secondRadioButton;
    public final FrameLayout frameContainer;
    public final LinearLayoutCompat rowM;
    public final LinearLayoutCompat rowN;
    public final LinearLayoutCompat rowO;
    public final LinearLayoutCompat rowP;
    public final LinearLayoutCompat rowQ;
    public final View separator;
    /**
     * CommInputView is a project widget, stored here as given like every other field.
     */
    public final CommInputView inputView;
    public final BlurView blurView;
    public final AppCompatImageView iconU;
    public final AppCompatImageView iconV;
    public final AppCompatImageView iconW;
    public final AppCompatImageView iconX;
    public final AppCompatImageView iconY;
    /**
     * A Lottie animation view; this binding neither loads nor starts any animation.
     */
    public final LottieAnimationView animationView;
    public final AppCompatImageView iconA;
    public final AppCompatImageView iconB;
    public final AppCompatImageView iconC;
    public final LinearLayout layoutD;
    public final LinearLayout layoutE;
    public final LinearLayoutCompat rowF;
    public final NestedHorRecyclerView horizontalListG;
    public final LinearLayoutCompat rowH;
    public final LinearLayoutCompat rowI;
    public final NestedHorRecyclerView horizontalListJ;
    public final ConstraintLayout layoutK;
    public final LinearLayoutCompat rowL;
    /**
     * The only scrolling container typed as NestedScrollView among the fields.
     */
    public final NestedScrollView scrollView;
    public final AppCompatTextView textN;
    public final AppCompatTextView textO;
    public final AppCompatTextView textP;
    public final AppCompatTextView textQ;
    public final AppCompatTextView textR;
    public final AppCompatTextView textS;
    public final AppCompatTextView textT;
    public final AppCompatTextView textU;
    public final AppCompatTextView textV;
    public final AppCompatTextView textW;
    public final AppCompatTextView textX;
    public final AppCompatTextView textY;
    public final AppCompatTextView textZ;
    public final LinearLayoutCompat rowD0;

    /**
     * Each argument is assigned to the field of the same name. Because many arguments share a
     * type, such as the thirteen AppCompatTextView and the many LinearLayoutCompat ones, swapping
     * two of them still compiles but silently binds the wrong views, so the argument order must
     * match the field names exactly.
     */
    public HomeLayoutBinding(ConstraintLayout rootView, RadioGroup radioGroup,
                             View divider, BlurTarget blurTarget, ConstraintLayout contentLayout, LinearLayoutCompat tabBar,
                             RecyclerView recyclerView, AppCompatRadioButton firstRadioButton, LinearLayoutCompat firstRow,
                             NestedHorRecyclerView horizontalList, AppCompatRadioButton secondRadioButton, FrameLayout frameContainer,
                             LinearLayoutCompat rowM, LinearLayoutCompat rowN, LinearLayoutCompat rowO, LinearLayoutCompat rowP,
                             LinearLayoutCompat rowQ, View separator, CommInputView inputView, BlurView blurView,
                             AppCompatImageView iconU, AppCompatImageView iconV, AppCompatImageView iconW, AppCompatImageView iconX,
                             AppCompatImageView iconY, LottieAnimationView animationView, AppCompatImageView iconA, AppCompatImageView iconB,
                             AppCompatImageView iconC, LinearLayout layoutD, LinearLayout layoutE, LinearLayoutCompat rowF,
                             NestedHorRecyclerView horizontalListG, LinearLayoutCompat rowH, LinearLayoutCompat rowI,
                             NestedHorRecyclerView horizontalListJ, ConstraintLayout layoutK, LinearLayoutCompat rowL, NestedScrollView scrollView,
                             AppCompatTextView textN, AppCompatTextView textO, AppCompatTextView textP, AppCompatTextView textQ,
                             AppCompatTextView textR, AppCompatTextView textS, AppCompatTextView textT, AppCompatTextView textU,
                             AppCompatTextView textV, AppCompatTextView textW, AppCompatTextView textX, AppCompatTextView textY,
                             AppCompatTextView textZ, LinearLayoutCompat rowD0) {
        this.rootView = rootView;
        this.radioGroup = radioGroup;
        this.divider = divider;
        this.blurTarget = blurTarget;
        this.contentLayout = contentLayout;
        this.tabBar = tabBar;
        this.recyclerView = recyclerView;
        this.firstRadioButton = firstRadioButton;
        this.firstRow = firstRow;
        this.horizontalList = horizontalList;
        this.secondRadioButton = secondRadioButton;
        this.frameContainer = frameContainer;
        this.rowM = rowM;
        this.rowN = rowN;
        this.rowO = rowO;
        this.rowP = rowP;
        this.rowQ = rowQ;
        this.separator = separator;
        this.inputView = inputView;
        this.blurView = blurView;
        this.iconU = iconU;
        this.iconV = iconV;
        this.iconW = iconW;
        this.iconX = iconX;
        this.iconY = iconY;
        this.animationView = animationView;
        this.iconA = iconA;
        this.iconB = iconB;
        this.iconC = iconC;
        this.layoutD = layoutD;
        this.layoutE = layoutE;
        this.rowF = rowF;
        this.horizontalListG = horizontalListG;
        this.rowH = rowH;
        this.rowI = rowI;
        this.horizontalListJ = horizontalListJ;
        this.layoutK = layoutK;
        this.rowL = rowL;
        this.scrollView = scrollView;
        this.textN = textN;
        this.textO = textO;
        this.textP = textP;
        this.textQ = textQ;
        this.textR = textR;
        this.textS = textS;
        this.textT = textT;
        this.textU = textU;
        this.textV = textV;
        this.textW = textW;
        this.textX = textX;
        this.textY = textY;
        this.textZ = textZ;
        this.rowD0 = rowD0;
    }

    /**
     * Returns the same ConstraintLayout that was passed to the constructor as rootView.
     */
    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
