package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.solrodor.kmzs.R;
import com.solrodor.kmzs.business.aippt.view.PptChipBar;
import com.solrodor.kmzs.widget.CommInputView;
import com.talmevan.kitcommon.widget.StatusBar;

/**
 * View binding shared by the layouts its callers inflate (R8 merged them into one class): each
 * constructor takes the views one caller looked up; views another layout has stay null, and
 * index tells which layout it is.
 */
public final class FragmentAipptBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    public final ConstraintLayout rootLayout;

    public final View bgMask;

    public final ConstraintLayout bottomArea;

    public final RecyclerView chatList;

    public final PptChipBar chipBar;

    public final CommInputView commInputView;

    public final LinearLayoutCompat emptyBox;

    public final AppCompatImageView ivBack;

    public final AppCompatImageView ivNewChat;

    public final StatusBar statusBar;

    public final LinearLayoutCompat syncDataLoading;

    public final FrameLayout toBottom;

    public final AppCompatTextView tvLoading;

    public final AppCompatTextView tvReload;

    public final AppCompatTextView tvTitle;

    /** Holds the voice input panel while it is open; looked up in the root. */
    public final FrameLayout voiceContainer;

    public FragmentAipptBinding(ConstraintLayout p0, ConstraintLayout p1, View p2, ConstraintLayout p3, RecyclerView p4, PptChipBar p5, CommInputView p6, LinearLayoutCompat p7, AppCompatImageView p8, AppCompatImageView p9, StatusBar p10, LinearLayoutCompat p11, FrameLayout p12, AppCompatTextView p13, AppCompatTextView p14, AppCompatTextView p15) {
        this.rootView = p0;
        this.rootLayout = p1;
        this.bgMask = p2;
        this.bottomArea = p3;
        this.chatList = p4;
        this.chipBar = p5;
        this.commInputView = p6;
        this.emptyBox = p7;
        this.ivBack = p8;
        this.ivNewChat = p9;
        this.statusBar = p10;
        this.syncDataLoading = p11;
        this.toBottom = p12;
        this.tvLoading = p13;
        this.tvReload = p14;
        this.tvTitle = p15;
        this.voiceContainer = p0.findViewById(R.id.voiceContainer);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
