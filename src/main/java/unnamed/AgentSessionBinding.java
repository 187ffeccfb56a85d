package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.imageview.ShapeableImageView;
import com.solrodor.kmzs.business.home.widget.NestedHorRecyclerView;

/**
 * View binding shared by the layouts its callers inflate (R8 merged them into one class): each
 * constructor takes the views one caller looked up; views another layout has stay null, and
 * index tells which layout it is.
 */
public final class AgentSessionBinding implements ViewBinding {
    @NonNull
    public final View rootView;

    public final View actionBar;

    public final View btnCancel;

    public final View btnConfirm;

    public final View contentInputBox;

    public final View etContent;

    public final View etName;

    public final View imageContent;

    public final View ivClearUploadImage;

    public final View ivUploadPreview;

    public final View nameInputBox;

    public final View panel;

    public final View rbImage;

    public final View rbText;

    public final View textContent;

    public final View tvContentCount;

    public final View tvContentError;

    public final View tvNameCount;

    public final View tvNameError;

    public final View tvStyleLabel;

    public final View tvUploadHint;

    public final View tvUploadLabel;

    public final View tvUploadPlus;

    public final View uploadArea;

    public final ConstraintLayout bottomArea;

    public final RecyclerView chatList;

    public final ProgressBar chatloading;

    public final AppCompatEditText edInput;

    public final ConstraintLayout inputArea;

    public final ShapeableImageView ivAgentIcon;

    public final AppCompatTextView ivAgentName;

    public final AppCompatImageView ivBack;

    public final AppCompatImageView ivChoiceFile;

    public final AppCompatImageView ivCreateChat;

    public final AppCompatImageView ivHistory;

    public final AppCompatImageView ivInputOperate;

    public final AppCompatImageView ivVoiceInput;

    public final NestedHorRecyclerView selectFiles;

    public final LinearLayoutCompat selectFilesArea;

    public final NestedHorRecyclerView shortcuts;

    public final FrameLayout toBottom;

    public final LinearLayoutCompat topLoading;

    public final AppCompatTextView tvLoading;

    public final ConstraintLayout welcomeBox;

    public final AppCompatTextView welcomeHint;

    public final ShapeableImageView welcomeIcon;

    public AgentSessionBinding(FrameLayout p0, View p1, View p2, View p3, View p4, View p5, View p6, View p7, View p8, View p9, View p10, View p11, View p12, View p13, View p14, View p15, View p16, View p17, View p18, View p19, View p20, View p21, View p22, View p23) {
        this.rootView = p0;
        this.actionBar = p1;
        this.btnCancel = p2;
        this.btnConfirm = p3;
        this.contentInputBox = p4;
        this.etContent = p5;
        this.etName = p6;
        this.imageContent = p7;
        this.ivClearUploadImage = p8;
        this.ivUploadPreview = p9;
        this.nameInputBox = p10;
        this.panel = p11;
        this.rbImage = p12;
        this.rbText = p13;
        this.textContent = p14;
        this.tvContentCount = p15;
        this.tvContentError = p16;
        this.tvNameCount = p17;
        this.tvNameError = p18;
        this.tvStyleLabel = p19;
        this.tvUploadHint = p20;
        this.tvUploadLabel = p21;
        this.tvUploadPlus = p22;
        this.uploadArea = p23;
        this.bottomArea = null;
        this.chatList = null;
        this.chatloading = null;
        this.edInput = null;
        this.inputArea = null;
        this.ivAgentIcon = null;
        this.ivAgentName = null;
        this.ivBack = null;
        this.ivChoiceFile = null;
        this.ivCreateChat = null;
        this.ivHistory = null;
        this.ivInputOperate = null;
        this.ivVoiceInput = null;
        this.selectFiles = null;
        this.selectFilesArea = null;
        this.shortcuts = null;
        this.toBottom = null;
        this.topLoading = null;
        this.tvLoading = null;
        this.welcomeBox = null;
        this.welcomeHint = null;
        this.welcomeIcon = null;
    }

    public AgentSessionBinding(ConstraintLayout p0, ConstraintLayout p1, RecyclerView p2, ProgressBar p3, ConstraintLayout p4, AppCompatEditText p5, ConstraintLayout p6, ShapeableImageView p7, AppCompatTextView p8, AppCompatImageView p9, AppCompatImageView p10, AppCompatImageView p11, AppCompatImageView p12, AppCompatImageView p13, AppCompatImageView p14, NestedHorRecyclerView p15, LinearLayoutCompat p16, NestedHorRecyclerView p17, FrameLayout p18, LinearLayoutCompat p19, AppCompatTextView p20, ConstraintLayout p21, AppCompatTextView p22, ShapeableImageView p23) {
        this.rootView = p0;
        this.bottomArea = p1;
        this.chatList = p2;
        this.chatloading = p3;
        this.edInput = p5;
        this.inputArea = p6;
        this.ivAgentIcon = p7;
        this.ivAgentName = p8;
        this.ivBack = p9;
        this.ivChoiceFile = p10;
        this.ivCreateChat = p11;
        this.ivHistory = p12;
        this.ivInputOperate = p13;
        this.ivVoiceInput = p14;
        this.selectFiles = p15;
        this.selectFilesArea = p16;
        this.shortcuts = p17;
        this.toBottom = p18;
        this.topLoading = p19;
        this.tvLoading = p20;
        this.welcomeBox = p21;
        this.welcomeHint = p22;
        this.welcomeIcon = p23;
        this.etName = p1;
        this.tvNameCount = p2;
        this.nameInputBox = p3;
        this.tvNameError = p4;
        this.etContent = p5;
        this.tvContentCount = p6;
        this.contentInputBox = p7;
        this.tvContentError = p8;
        this.rbImage = p9;
        this.rbText = p10;
        this.uploadArea = p11;
        this.ivClearUploadImage = p12;
        this.btnCancel = p13;
        this.btnConfirm = p14;
        this.imageContent = p15;
        this.textContent = p16;
        this.ivUploadPreview = p17;
        this.tvUploadPlus = p18;
        this.tvUploadHint = p19;
        this.actionBar = null;
        this.panel = null;
        this.tvStyleLabel = null;
        this.tvUploadLabel = null;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /** The panel holding the text input and its buttons, re-laid out when the keyboard shows. */
    public ConstraintLayout getInputPanel() {
        return inputArea;
    }

    /** The bottom box around the input panel; its bottom margin lifts it above the keyboard. */
    public ConstraintLayout getInputLayout() {
        return bottomArea;
    }

    /** The page's root layout, which holds the chat list and the bottom box. */
    public ConstraintLayout getChatLayout() {
        return (ConstraintLayout) rootView;
    }
}
