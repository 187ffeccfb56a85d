package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.solrodor.kmzs.business.home.widget.ChatViewPagerView;
import com.solrodor.kmzs.business.home.widget.HomeChatRecyclerView;
import com.solrodor.kmzs.business.home.widget.NestedHorRecyclerView;
import com.solrodor.kmzs.business.home.widget.RotatingTextView;

/**
 * View binding shared by the layouts its callers inflate (R8 merged them into one class): each
 * constructor takes the views one caller looked up; views another layout has stay null, and
 * index tells which layout it is.
 */
public final class FragmentHomeBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    public final LinearLayout appNameArea;

    public final ConstraintLayout bottomArea;

    public final AppCompatTextView btnCloseIntentPopup;

    public final AppCompatTextView btnGoAiGen;

    public final FrameLayout chatContainer;

    public final HomeChatRecyclerView chatContent;

    public final ChatViewPagerView chatDetailView;

    public final RecyclerView chatIndicator;

    public final ConstraintLayout clIntentionBubble;

    public final LinearLayoutCompat clModelChip;

    public final ConstraintLayout container;

    public final AppCompatEditText edInput;

    public final LinearLayoutCompat emptyBox;

    public final FrameLayout flModelState;

    public final LinearLayoutCompat historyArea;

    public final ConstraintLayout inputArea;

    public final AppCompatImageView ivArrow;

    public final AppCompatImageView ivChannel;

    public final AppCompatImageView ivChoiceFile;

    public final AppCompatImageView ivCloseIntent;

    public final AppCompatImageView ivInputOperate;

    public final AppCompatImageView ivLoading;

    public final AppCompatImageView ivRetryLoad;

    public final AppCompatImageView ivScale;

    public final AppCompatImageView ivShortcutMore;

    public final AppCompatImageView ivVoiceInput;

    public final LinearLayout llMultiModel;

    public final LinearLayout llSingleModel;

    public final ConstraintLayout newSessionLayout;

    public final NestedHorRecyclerView recommendChat;

    public final RotatingTextView rotateHint;

    public final LinearLayoutCompat shortcutArea;

    public final FrameLayout shortcutBox;

    public final NestedHorRecyclerView shortcuts;

    public final RecyclerView shortcutsMore;

    public final LinearLayoutCompat syncDataLoading;

    public final AppCompatTextView tvChannel;

    public final AppCompatTextView tvReload;

    public final AppCompatTextView tvWelcome;

    public final AppCompatImageView viewPopMasker;

    public final LinearLayoutCompat welcomeLayout;

    public FragmentHomeBinding(FrameLayout p0, LinearLayout p1, ConstraintLayout p2, AppCompatTextView p3, AppCompatTextView p4, FrameLayout p5, HomeChatRecyclerView p6, ChatViewPagerView p7, RecyclerView p8, ConstraintLayout p9, LinearLayoutCompat p10, ConstraintLayout p11, AppCompatEditText p12, LinearLayoutCompat p13, FrameLayout p14, LinearLayoutCompat p15, ConstraintLayout p16, AppCompatImageView p17, AppCompatImageView p18, AppCompatImageView p19, AppCompatImageView p20, AppCompatImageView p21, AppCompatImageView p22, AppCompatImageView p23, AppCompatImageView p24, AppCompatImageView p25, AppCompatImageView p26, LinearLayout p27, LinearLayout p28, ConstraintLayout p29, NestedHorRecyclerView p30, RotatingTextView p31, LinearLayoutCompat p32, FrameLayout p33, NestedHorRecyclerView p34, RecyclerView p35, LinearLayoutCompat p36, AppCompatTextView p37, AppCompatTextView p38, AppCompatTextView p39, AppCompatImageView p40, LinearLayoutCompat p41) {
        this.rootView = p0;
        this.appNameArea = p1;
        this.bottomArea = p2;
        this.btnCloseIntentPopup = p3;
        this.btnGoAiGen = p4;
        this.chatContainer = p5;
        this.chatContent = p6;
        this.chatDetailView = p7;
        this.chatIndicator = p8;
        this.clIntentionBubble = p9;
        this.clModelChip = p10;
        this.container = p11;
        this.edInput = p12;
        this.emptyBox = p13;
        this.flModelState = p14;
        this.historyArea = p15;
        this.inputArea = p16;
        this.ivArrow = p17;
        this.ivChannel = p18;
        this.ivChoiceFile = p19;
        this.ivCloseIntent = p20;
        this.ivInputOperate = p21;
        this.ivLoading = p22;
        this.ivRetryLoad = p23;
        this.ivScale = p24;
        this.ivShortcutMore = p25;
        this.ivVoiceInput = p26;
        this.llMultiModel = p27;
        this.llSingleModel = p28;
        this.newSessionLayout = p29;
        this.recommendChat = p30;
        this.rotateHint = p31;
        this.shortcutArea = p32;
        this.shortcutBox = p33;
        this.shortcuts = p34;
        this.shortcutsMore = p35;
        this.syncDataLoading = p36;
        this.tvChannel = p37;
        this.tvReload = p38;
        this.tvWelcome = p39;
        this.viewPopMasker = p40;
        this.welcomeLayout = p41;
    }

    /** The chat list (one SealViewHolder per chosen model). */
    public HomeChatRecyclerView getRvChat() {
        return chatContent;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }
}
