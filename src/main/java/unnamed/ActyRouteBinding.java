package unnamed;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.talmevan.kitcommon.widget.StatusBar;

/**
 * View binding shared by the layouts its callers inflate (R8 merged them into one class): each
 * constructor takes the views one caller looked up; views another layout has stay null, and
 * index tells which layout it is.
 */
public final class ActyRouteBinding implements ViewBinding {
    @NonNull
    public final View rootView;

    public final ConstraintLayout clAgentHeader;

    public final AppCompatImageView ivBack;

    public final AppCompatImageView ivModuleIcon;

    public final LinearLayoutCompat llTimeline;

    public final NestedScrollView scrollContent;

    public final StatusBar statusBar;

    public final AppCompatTextView tvModuleName;

    public final AppCompatTextView tvTitle;

    public final AppCompatImageView msgCentreBack;

    public final EmptyStateBinding emptyBinding;

    public final RecyclerView msgCentreRV;

    public final SmartRefreshLayout msgCentreSrl;

    public final StatusBar msgCentreStatusView;

    public final AppCompatTextView msgCentreTitle;

    public final ConstraintLayout msgCentreTopBar;

    public final View networkBinding;

    public final Guideline pageStateGuideLine;

    public ActyRouteBinding(ConstraintLayout p0, ConstraintLayout p1, ConstraintLayout p2, AppCompatImageView p3, AppCompatImageView p4, LinearLayoutCompat p5, NestedScrollView p6, StatusBar p7, AppCompatTextView p8, AppCompatTextView p9) {
        this.rootView = p0;
        this.clAgentHeader = p1;
        this.ivBack = p3;
        this.ivModuleIcon = p4;
        this.llTimeline = p5;
        this.scrollContent = p6;
        this.statusBar = p7;
        this.tvModuleName = p8;
        this.tvTitle = p9;
        this.msgCentreBack = null;
        this.emptyBinding = null;
        this.msgCentreRV = null;
        this.msgCentreSrl = null;
        this.msgCentreStatusView = null;
        this.msgCentreTitle = null;
        this.msgCentreTopBar = null;
        this.networkBinding = null;
        this.pageStateGuideLine = null;
    }

    public ActyRouteBinding(ConstraintLayout p0, AppCompatImageView p1, EmptyStateBinding p2, RecyclerView p3, SmartRefreshLayout p4, StatusBar p5, AppCompatTextView p6, ConstraintLayout p7, View p8, Guideline p9) {
        this.rootView = p0;
        this.msgCentreBack = p1;
        this.emptyBinding = p2;
        this.msgCentreRV = p3;
        this.msgCentreSrl = p4;
        this.msgCentreStatusView = p5;
        this.msgCentreTitle = p6;
        this.msgCentreTopBar = p7;
        this.networkBinding = p8;
        this.pageStateGuideLine = p9;
        this.clAgentHeader = null;
        this.ivBack = null;
        this.ivModuleIcon = null;
        this.llTimeline = null;
        this.scrollContent = null;
        this.statusBar = null;
        this.tvModuleName = null;
        this.tvTitle = null;
    }

    public ActyRouteBinding(View p0) {
        this.rootView = p0;
        this.clAgentHeader = null;
        this.ivBack = null;
        this.ivModuleIcon = null;
        this.llTimeline = null;
        this.scrollContent = null;
        this.statusBar = null;
        this.tvModuleName = null;
        this.tvTitle = null;
        this.msgCentreBack = null;
        this.emptyBinding = null;
        this.msgCentreRV = null;
        this.msgCentreSrl = null;
        this.msgCentreStatusView = null;
        this.msgCentreTitle = null;
        this.msgCentreTopBar = null;
        this.networkBinding = null;
        this.pageStateGuideLine = null;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
