package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.imageview.ShapeableImageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.solrodor.kmzs.R;

/**
 * View binding shared by the layouts its callers inflate (R8 merged them into one class): each
 * constructor takes the views one caller looked up; views another layout has stay null, and
 * index tells which layout it is.
 */
public final class EmptyStateBinding implements ViewBinding {
    @NonNull
    public final View rootView;

    public final int index;

    public final RecyclerView rvPreview;

    public final SmartRefreshLayout refreshLayout;

    public final RecyclerView modelList;

    public final AppCompatTextView tvEmpty;

    public final LinearLayout emptyRoot;

    public final AppCompatTextView emptyTvMsg;

    public final AppCompatImageView ivDelRes;

    public final ShapeableImageView ivImg;

    public final AppCompatTextView textView;

    public final AppCompatImageView ivCover;

    public final PlayerView playerView;

    public final CarryStepsBinding steps;

    public final FragmentContainerView navHostView;

    public final ProgressBar pbMore;

    public final AppCompatTextView tvNoMore;

    public final ConstraintLayout container;

    public final RecyclerView recyclerView;

    public final View loading;

    public final AppCompatTextView tvMessage;

    public final AppCompatTextView tvHeaderTimeText;

    public final AppCompatTextView tvHistoryTitleText;

    public final AppCompatTextView tvAutomation;

    public final AppCompatImageView ivChannel;

    public final LinearLayout llHistory;

    public final AppCompatImageView ivUnread;

    public final AppCompatImageView ivRunning;

    public final AppCompatTextView tvContent;

    public final RecyclerView fileList;

    public final RecyclerView animatedList;

    public final RecyclerView shortcutList;

    public final LinearLayoutCompat rootLayout;

    public final AppCompatTextView titleView;

    public final AppCompatTextView pointView;

    public final AppCompatTextView timeView;

    public final AppCompatTextView balanceView;

    public final EditText editText;

    public final AppCompatImageView iconView;

    public final AppCompatImageView imageView;

    public EmptyStateBinding(SmartRefreshLayout p0, RecyclerView p1, SmartRefreshLayout p2, int p3) {
        this.rootView = p0;
        this.rvPreview = p1;
        this.refreshLayout = p2;
        this.index = p3;
        this.recyclerView = p1;
        this.modelList = null;
        this.tvEmpty = null;
        this.emptyRoot = null;
        this.emptyTvMsg = null;
        this.ivDelRes = null;
        this.ivImg = null;
        this.textView = null;
        this.ivCover = null;
        this.playerView = null;
        this.steps = null;
        this.navHostView = null;
        this.pbMore = null;
        this.tvNoMore = null;
        this.container = null;
        this.loading = null;
        this.tvMessage = null;
        this.tvHeaderTimeText = null;
        this.tvHistoryTitleText = null;
        this.tvAutomation = null;
        this.ivChannel = null;
        this.llHistory = null;
        this.ivUnread = null;
        this.ivRunning = null;
        this.tvContent = null;
        this.fileList = null;
        this.animatedList = null;
        this.shortcutList = null;
        this.rootLayout = null;
        this.titleView = null;
        this.pointView = null;
        this.timeView = null;
        this.balanceView = null;
        this.editText = null;
        this.iconView = null;
        this.imageView = null;
    }

    public EmptyStateBinding(FrameLayout p0, RecyclerView p1, AppCompatTextView p2, int p3) {
        this.rootView = p0;
        this.modelList = p1;
        this.tvEmpty = p2;
        this.index = p3;
        this.textView = p2;
        this.rvPreview = null;
        this.refreshLayout = null;
        this.emptyRoot = null;
        this.emptyTvMsg = null;
        this.ivDelRes = null;
        this.ivImg = null;
        this.ivCover = null;
        this.playerView = null;
        this.steps = null;
        this.navHostView = null;
        this.pbMore = null;
        this.tvNoMore = null;
        this.container = null;
        this.recyclerView = null;
        this.loading = null;
        this.tvMessage = null;
        this.tvHeaderTimeText = null;
        this.tvHistoryTitleText = null;
        this.tvAutomation = null;
        this.ivChannel = null;
        this.llHistory = null;
        this.ivUnread = null;
        this.ivRunning = null;
        this.tvContent = null;
        this.fileList = null;
        this.animatedList = null;
        this.shortcutList = null;
        this.rootLayout = null;
        this.titleView = null;
        this.pointView = null;
        this.timeView = null;
        this.balanceView = null;
        this.editText = null;
        this.iconView = null;
        this.imageView = null;
    }

    public EmptyStateBinding(LinearLayout p0, LinearLayout p1, AppCompatTextView p2, int p3) {
        this.rootView = p0;
        this.emptyRoot = p1;
        this.emptyTvMsg = p2;
        this.index = p3;
        this.textView = p2;
        this.loading = p1;
        this.rvPreview = null;
        this.refreshLayout = null;
        this.modelList = null;
        this.tvEmpty = null;
        this.ivDelRes = null;
        this.ivImg = null;
        this.ivCover = null;
        this.playerView = null;
        this.steps = null;
        this.navHostView = null;
        this.pbMore = null;
        this.tvNoMore = null;
        this.container = null;
        this.recyclerView = null;
        this.tvMessage = null;
        this.tvHeaderTimeText = null;
        this.tvHistoryTitleText = null;
        this.tvAutomation = null;
        this.ivChannel = null;
        this.llHistory = null;
        this.ivUnread = null;
        this.ivRunning = null;
        this.tvContent = null;
        this.fileList = null;
        this.animatedList = null;
        this.shortcutList = null;
        this.rootLayout = null;
        this.titleView = null;
        this.pointView = null;
        this.timeView = null;
        this.balanceView = null;
        this.editText = null;
        this.iconView = null;
        this.imageView = null;
    }

    public EmptyStateBinding(FrameLayout p0, AppCompatImageView p1, ShapeableImageView p2, int p3) {
        this.rootView = p0;
        this.ivDelRes = p1;
        this.ivImg = p2;
        this.index = p3;
        this.rvPreview = null;
        this.refreshLayout = null;
        this.modelList = null;
        this.tvEmpty = null;
        this.emptyRoot = null;
        this.emptyTvMsg = null;
        this.textView = null;
        this.ivCover = null;
        this.playerView = null;
        this.steps = null;
        this.navHostView = null;
        this.pbMore = null;
        this.tvNoMore = null;
        this.container = null;
        this.recyclerView = null;
        this.loading = null;
        this.tvMessage = null;
        this.tvHeaderTimeText = null;
        this.tvHistoryTitleText = null;
        this.tvAutomation = null;
        this.ivChannel = null;
        this.llHistory = null;
        this.ivUnread = null;
        this.ivRunning = null;
        this.tvContent = null;
        this.fileList = null;
        this.animatedList = null;
        this.shortcutList = null;
        this.rootLayout = null;
        this.titleView = null;
        this.pointView = null;
        this.timeView = null;
        this.balanceView = null;
        this.editText = null;
        this.iconView = null;
        this.imageView = null;
    }

    public EmptyStateBinding(ConstraintLayout p0, ConstraintLayout p1, AppCompatTextView p2, int p3) {
        this.rootView = p0;
        this.textView = p2;
        this.index = p3;
        this.container = p1;
        this.rvPreview = null;
        this.refreshLayout = null;
        this.modelList = null;
        this.tvEmpty = null;
        this.emptyRoot = null;
        this.emptyTvMsg = null;
        this.ivDelRes = null;
        this.ivImg = null;
        this.ivCover = null;
        this.playerView = null;
        this.steps = null;
        this.navHostView = null;
        this.pbMore = null;
        this.tvNoMore = null;
        this.recyclerView = null;
        this.loading = null;
        this.tvMessage = null;
        this.tvHeaderTimeText = null;
        this.tvHistoryTitleText = null;
        this.tvAutomation = null;
        this.ivChannel = null;
        this.llHistory = null;
        this.ivUnread = null;
        this.ivRunning = null;
        this.tvContent = null;
        this.fileList = null;
        this.animatedList = null;
        this.shortcutList = null;
        this.rootLayout = null;
        this.titleView = null;
        this.pointView = null;
        this.timeView = null;
        this.balanceView = null;
        this.editText = null;
        this.iconView = null;
        this.imageView = null;
    }

    public EmptyStateBinding(ConstraintLayout p0, AppCompatImageView p1, PlayerView p2, int p3) {
        this.rootView = p0;
        this.ivCover = p1;
        this.playerView = p2;
        this.index = p3;
        this.loading = p1;
        this.rvPreview = null;
        this.refreshLayout = null;
        this.modelList = null;
        this.tvEmpty = null;
        this.emptyRoot = null;
        this.emptyTvMsg = null;
        this.ivDelRes = null;
        this.ivImg = null;
        this.textView = null;
        this.steps = null;
        this.navHostView = null;
        this.pbMore = null;
        this.tvNoMore = null;
        this.container = null;
        this.recyclerView = null;
        this.tvMessage = null;
        this.tvHeaderTimeText = null;
        this.tvHistoryTitleText = null;
        this.tvAutomation = null;
        this.ivChannel = null;
        this.llHistory = null;
        this.ivUnread = null;
        this.ivRunning = null;
        this.tvContent = null;
        this.fileList = null;
        this.animatedList = null;
        this.shortcutList = null;
        this.rootLayout = null;
        this.titleView = null;
        this.pointView = null;
        this.timeView = null;
        this.balanceView = null;
        this.editText = null;
        this.iconView = null;
        this.imageView = null;
    }

    public EmptyStateBinding(ConstraintLayout p0, CarryStepsBinding p1, FragmentContainerView p2, int p3) {
        this.rootView = p0;
        this.steps = p1;
        this.navHostView = p2;
        this.index = p3;
        this.loading = p2;
        this.rvPreview = null;
        this.refreshLayout = null;
        this.modelList = null;
        this.tvEmpty = null;
        this.emptyRoot = null;
        this.emptyTvMsg = null;
        this.ivDelRes = null;
        this.ivImg = null;
        this.textView = null;
        this.ivCover = null;
        this.playerView = null;
        this.pbMore = null;
        this.tvNoMore = null;
        this.container = null;
        this.recyclerView = null;
        this.tvMessage = null;
        this.tvHeaderTimeText = null;
        this.tvHistoryTitleText = null;
        this.tvAutomation = null;
        this.ivChannel = null;
        this.llHistory = null;
        this.ivUnread = null;
        this.ivRunning = null;
        this.tvContent = null;
        this.fileList = null;
        this.animatedList = null;
        this.shortcutList = null;
        this.rootLayout = null;
        this.titleView = null;
        this.pointView = null;
        this.timeView = null;
        this.balanceView = null;
        this.editText = null;
        this.iconView = null;
        this.imageView = null;
    }

    public EmptyStateBinding(FrameLayout p0, ProgressBar p1, AppCompatTextView p2, int p3) {
        this.rootView = p0;
        this.pbMore = p1;
        this.tvNoMore = p2;
        this.index = p3;
        this.textView = p2;
        this.loading = p1;
        this.rvPreview = null;
        this.refreshLayout = null;
        this.modelList = null;
        this.tvEmpty = null;
        this.emptyRoot = null;
        this.emptyTvMsg = null;
        this.ivDelRes = null;
        this.ivImg = null;
        this.ivCover = null;
        this.playerView = null;
        this.steps = null;
        this.navHostView = null;
        this.container = null;
        this.recyclerView = null;
        this.tvMessage = null;
        this.tvHeaderTimeText = null;
        this.tvHistoryTitleText = null;
        this.tvAutomation = null;
        this.ivChannel = null;
        this.llHistory = null;
        this.ivUnread = null;
        this.ivRunning = null;
        this.tvContent = null;
        this.fileList = null;
        this.animatedList = null;
        this.shortcutList = null;
        this.rootLayout = null;
        this.titleView = null;
        this.pointView = null;
        this.timeView = null;
        this.balanceView = null;
        this.editText = null;
        this.iconView = null;
        this.imageView = null;
    }

    private EmptyStateBinding(View rootView, Object[] views) {
        this.rootView = rootView;
        this.index = 0;
        this.rvPreview = (RecyclerView) views[0];
        this.refreshLayout = (SmartRefreshLayout) views[1];
        this.modelList = (RecyclerView) views[2];
        this.tvEmpty = (AppCompatTextView) views[3];
        this.emptyRoot = (LinearLayout) views[4];
        this.emptyTvMsg = (AppCompatTextView) views[5];
        this.ivDelRes = (AppCompatImageView) views[6];
        this.ivImg = (ShapeableImageView) views[7];
        this.textView = (AppCompatTextView) views[8];
        this.ivCover = (AppCompatImageView) views[9];
        this.playerView = (PlayerView) views[10];
        // The steps view of this layout is a plain container: its binding holds no step views.
        this.steps = views[11] == null ? null : new CarryStepsBinding((ConstraintLayout) views[11], null, null, null, null, null, null, null, null, 0);
        this.navHostView = (FragmentContainerView) views[12];
        this.pbMore = (ProgressBar) views[13];
        this.tvNoMore = (AppCompatTextView) views[14];
        this.container = (ConstraintLayout) views[15];
        this.recyclerView = (RecyclerView) views[16];
        this.loading = (View) views[17];
        this.tvMessage = (AppCompatTextView) views[18];
        this.tvHeaderTimeText = (AppCompatTextView) views[19];
        this.tvHistoryTitleText = (AppCompatTextView) views[20];
        this.tvAutomation = (AppCompatTextView) views[21];
        this.ivChannel = (AppCompatImageView) views[22];
        this.llHistory = (LinearLayout) views[23];
        this.ivUnread = (AppCompatImageView) views[24];
        this.ivRunning = (AppCompatImageView) views[25];
        this.tvContent = (AppCompatTextView) views[26];
        this.fileList = (RecyclerView) views[27];
        this.animatedList = (RecyclerView) views[28];
        this.shortcutList = (RecyclerView) views[29];
        this.rootLayout = (LinearLayoutCompat) views[30];
        this.titleView = (AppCompatTextView) views[31];
        this.pointView = (AppCompatTextView) views[32];
        this.timeView = (AppCompatTextView) views[33];
        this.balanceView = (AppCompatTextView) views[34];
        this.editText = (EditText) views[35];
        this.iconView = (AppCompatImageView) views[36];
        this.imageView = (AppCompatImageView) views[37];
    }

    @NonNull
    public static EmptyStateBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EmptyStateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.empty_state, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Binds whichever of the merged layouts [rootView] is: each view it holds is looked up, the
     * views only other layouts have stay null.
     */
    @NonNull
    public static EmptyStateBinding bind(@NonNull View rootView) {
        int[] ids = {
            R.id.rvPreview, R.id.refreshLayout, R.id.modelList, R.id.tvEmpty,
            R.id.emptyRoot, R.id.emptyTvMsg, R.id.ivDelRes, R.id.ivImg,
            R.id.textView, R.id.ivCover, R.id.playerView, R.id.steps,
            R.id.navHostView, R.id.pbMore, R.id.tvNoMore, R.id.container,
            R.id.recyclerView, R.id.loading, R.id.tvMessage, R.id.tvHeaderTimeText,
            R.id.tvHistoryTitleText, R.id.tvAutomation, R.id.ivChannel, R.id.llHistory,
            R.id.ivUnread, R.id.ivRunning, R.id.tvContent, R.id.fileList,
            R.id.animatedList, R.id.shortcutList, R.id.rootLayout, R.id.titleView,
            R.id.pointView, R.id.timeView, R.id.balanceView, R.id.editText,
            R.id.iconView, R.id.imageView,
        };
        Object[] views = new Object[ids.length];
        for (int i = 0; i < ids.length; i++) views[i] = rootView.findViewById(ids[i]);
        return new EmptyStateBinding((View) rootView, views);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
