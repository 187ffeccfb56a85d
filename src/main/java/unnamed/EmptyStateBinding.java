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
        this.steps = new CarryStepsBinding((ConstraintLayout) views[11], null, null, null, null, null, null, null, null, 0);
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

    @NonNull
    public static EmptyStateBinding bind(@NonNull View rootView) {
        Object[] views = new Object[38];
        views[0] = ViewBindings.findChildViewById(rootView, R.id.rvPreview);
        if (views[0] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.rvPreview)));
        }
        views[1] = ViewBindings.findChildViewById(rootView, R.id.refreshLayout);
        if (views[1] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.refreshLayout)));
        }
        views[2] = ViewBindings.findChildViewById(rootView, R.id.modelList);
        if (views[2] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.modelList)));
        }
        views[3] = ViewBindings.findChildViewById(rootView, R.id.tvEmpty);
        if (views[3] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvEmpty)));
        }
        views[4] = ViewBindings.findChildViewById(rootView, R.id.emptyRoot);
        if (views[4] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.emptyRoot)));
        }
        views[5] = ViewBindings.findChildViewById(rootView, R.id.emptyTvMsg);
        if (views[5] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.emptyTvMsg)));
        }
        views[6] = ViewBindings.findChildViewById(rootView, R.id.ivDelRes);
        if (views[6] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.ivDelRes)));
        }
        views[7] = ViewBindings.findChildViewById(rootView, R.id.ivImg);
        if (views[7] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.ivImg)));
        }
        views[8] = ViewBindings.findChildViewById(rootView, R.id.textView);
        if (views[8] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.textView)));
        }
        views[9] = ViewBindings.findChildViewById(rootView, R.id.ivCover);
        if (views[9] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.ivCover)));
        }
        views[10] = ViewBindings.findChildViewById(rootView, R.id.playerView);
        if (views[10] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.playerView)));
        }
        views[11] = ViewBindings.findChildViewById(rootView, R.id.steps);
        if (views[11] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.steps)));
        }
        views[12] = ViewBindings.findChildViewById(rootView, R.id.navHostView);
        if (views[12] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.navHostView)));
        }
        views[13] = ViewBindings.findChildViewById(rootView, R.id.pbMore);
        if (views[13] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.pbMore)));
        }
        views[14] = ViewBindings.findChildViewById(rootView, R.id.tvNoMore);
        if (views[14] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvNoMore)));
        }
        views[15] = ViewBindings.findChildViewById(rootView, R.id.container);
        if (views[15] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.container)));
        }
        views[16] = ViewBindings.findChildViewById(rootView, R.id.recyclerView);
        if (views[16] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.recyclerView)));
        }
        views[17] = ViewBindings.findChildViewById(rootView, R.id.loading);
        if (views[17] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.loading)));
        }
        views[18] = ViewBindings.findChildViewById(rootView, R.id.tvMessage);
        if (views[18] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvMessage)));
        }
        views[19] = ViewBindings.findChildViewById(rootView, R.id.tvHeaderTimeText);
        if (views[19] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvHeaderTimeText)));
        }
        views[20] = ViewBindings.findChildViewById(rootView, R.id.tvHistoryTitleText);
        if (views[20] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvHistoryTitleText)));
        }
        views[21] = ViewBindings.findChildViewById(rootView, R.id.tvAutomation);
        if (views[21] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvAutomation)));
        }
        views[22] = ViewBindings.findChildViewById(rootView, R.id.ivChannel);
        if (views[22] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.ivChannel)));
        }
        views[23] = ViewBindings.findChildViewById(rootView, R.id.llHistory);
        if (views[23] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.llHistory)));
        }
        views[24] = ViewBindings.findChildViewById(rootView, R.id.ivUnread);
        if (views[24] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.ivUnread)));
        }
        views[25] = ViewBindings.findChildViewById(rootView, R.id.ivRunning);
        if (views[25] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.ivRunning)));
        }
        views[26] = ViewBindings.findChildViewById(rootView, R.id.tvContent);
        if (views[26] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvContent)));
        }
        views[27] = ViewBindings.findChildViewById(rootView, R.id.fileList);
        if (views[27] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.fileList)));
        }
        views[28] = ViewBindings.findChildViewById(rootView, R.id.animatedList);
        if (views[28] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.animatedList)));
        }
        views[29] = ViewBindings.findChildViewById(rootView, R.id.shortcutList);
        if (views[29] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.shortcutList)));
        }
        views[30] = ViewBindings.findChildViewById(rootView, R.id.rootLayout);
        if (views[30] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.rootLayout)));
        }
        views[31] = ViewBindings.findChildViewById(rootView, R.id.titleView);
        if (views[31] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.titleView)));
        }
        views[32] = ViewBindings.findChildViewById(rootView, R.id.pointView);
        if (views[32] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.pointView)));
        }
        views[33] = ViewBindings.findChildViewById(rootView, R.id.timeView);
        if (views[33] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.timeView)));
        }
        views[34] = ViewBindings.findChildViewById(rootView, R.id.balanceView);
        if (views[34] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.balanceView)));
        }
        views[35] = ViewBindings.findChildViewById(rootView, R.id.editText);
        if (views[35] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.editText)));
        }
        views[36] = ViewBindings.findChildViewById(rootView, R.id.iconView);
        if (views[36] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.iconView)));
        }
        views[37] = ViewBindings.findChildViewById(rootView, R.id.imageView);
        if (views[37] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.imageView)));
        }
        return new EmptyStateBinding((View) rootView, views);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
