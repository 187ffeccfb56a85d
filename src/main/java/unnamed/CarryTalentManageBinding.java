package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;
import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.tabs.TabLayout;
import com.talmevan.kitcommon.widget.StatusBar;

/**
 * View binding shared by the layouts its callers inflate (R8 merged them into one class): each
 * constructor takes the views one caller looked up; views another layout has stay null, and
 * index tells which layout it is.
 */
public final class CarryTalentManageBinding implements ViewBinding {
    @NonNull
    public final View rootView;

    public final AppCompatEditText etSearch;

    public final LinearLayout headerSlot;

    public final RecyclerView historyList;

    public final AppCompatImageView ivClose;

    public final LinearLayout llHistoryEdit;

    public final AppCompatTextView tvAllSelect;

    public final AppCompatTextView tvBatchDelete;

    public final AppCompatTextView tvHistoryCancel;

    public final AppCompatTextView tvSelectCount;

    public final View tvTitle;

    public final LinearLayoutCompat bottomBar;

    public final View ivBack;

    public final StatusBar statusBar;

    public final TabLayout tabLayout;

    public final ConstraintLayout topBar;

    public final TextView tvDelete;

    public final TextView tvSelectAll;

    public final ViewPager2 viewPager;

    public final AppCompatImageView ivAdd;

    public final AppCompatImageView ivEmpty;

    public final LinearLayoutCompat llEmpty;

    public final ProgressBar pbLoading;

    public final RecyclerView rvTasks;

    public final AppCompatTextView tvCreate;

    public final AppCompatTextView tvRetry;

    public final TextView btnEmptyNew;

    public final LinearLayout empty;

    public final LinearLayout llList;

    public final RecyclerView recycler;

    public final TextView tvCount;

    public final TextView tvEmptyHint;

    public final TextView tvEmptyTitle;

    public final TextView tvNew;

    public final LottieAnimationView ivUpvote;

    public final AppCompatImageView ivDownvote;

    public final AppCompatTextView tvBottomHint;

    public final View voteBox;

    public CarryTalentManageBinding(ConstraintLayout p0, AppCompatEditText p1, LinearLayout p2, RecyclerView p3, AppCompatImageView p4, LinearLayout p5, AppCompatTextView p6, AppCompatTextView p7, AppCompatTextView p8, AppCompatTextView p9, AppCompatTextView p10) {
        this.rootView = p0;
        this.etSearch = p1;
        this.headerSlot = p2;
        this.historyList = p3;
        this.ivClose = p4;
        this.llHistoryEdit = p5;
        this.tvAllSelect = p6;
        this.tvBatchDelete = p7;
        this.tvHistoryCancel = p8;
        this.tvSelectCount = p9;
        this.tvTitle = p10;
        this.tvSelectAll = (TextView) p1;
        this.tvDelete = (TextView) p6;
        this.ivBack = p2;
        this.ivDownvote = p4;
        this.tvBottomHint = p7;
        this.voteBox = p3;
        this.tvNew = (TextView) p8;
        this.btnEmptyNew = (TextView) p9;
        this.llList = p5;
        this.tvCount = (TextView) p10;
        this.bottomBar = null;
        this.statusBar = null;
        this.tabLayout = null;
        this.topBar = null;
        this.viewPager = null;
        this.ivAdd = null;
        this.ivEmpty = null;
        this.llEmpty = null;
        this.pbLoading = null;
        this.rvTasks = null;
        this.tvCreate = null;
        this.tvRetry = null;
        this.empty = null;
        this.recycler = null;
        this.tvEmptyHint = null;
        this.tvEmptyTitle = null;
        this.ivUpvote = null;
    }

    public CarryTalentManageBinding(ConstraintLayout p0, LinearLayoutCompat p1, AppCompatImageView p2, ConstraintLayout p3, StatusBar p4, TabLayout p5, ConstraintLayout p6, TextView p7, TextView p8, TextView p9, ViewPager2 p10) {
        this.rootView = p0;
        this.bottomBar = p1;
        this.ivBack = p2;
        this.statusBar = p4;
        this.tabLayout = p5;
        this.topBar = p6;
        this.tvDelete = p7;
        this.tvSelectAll = p8;
        this.tvTitle = p9;
        this.viewPager = p10;
        this.tvBottomHint = (AppCompatTextView) p9;
        this.voteBox = p3;
        this.etSearch = null;
        this.headerSlot = null;
        this.historyList = null;
        this.ivClose = null;
        this.llHistoryEdit = null;
        this.tvAllSelect = null;
        this.tvBatchDelete = null;
        this.tvHistoryCancel = null;
        this.tvSelectCount = null;
        this.ivAdd = null;
        this.ivEmpty = null;
        this.llEmpty = null;
        this.pbLoading = null;
        this.rvTasks = null;
        this.tvCreate = null;
        this.tvRetry = null;
        this.btnEmptyNew = null;
        this.empty = null;
        this.llList = null;
        this.recycler = null;
        this.tvCount = null;
        this.tvEmptyHint = null;
        this.tvEmptyTitle = null;
        this.tvNew = null;
        this.ivUpvote = null;
        this.ivDownvote = null;
    }

    public CarryTalentManageBinding(ConstraintLayout p0, AppCompatImageView p1, AppCompatImageView p2, AppCompatImageView p3, LinearLayoutCompat p4, ProgressBar p5, RecyclerView p6, StatusBar p7, AppCompatTextView p8, AppCompatTextView p9, AppCompatTextView p10) {
        this.rootView = p0;
        this.ivAdd = p1;
        this.ivBack = p2;
        this.ivEmpty = p3;
        this.llEmpty = p4;
        this.pbLoading = p5;
        this.rvTasks = p6;
        this.statusBar = p7;
        this.tvCreate = p8;
        this.tvRetry = p9;
        this.tvTitle = p10;
        this.tvSelectAll = (TextView) p8;
        this.tvDelete = (TextView) p9;
        this.bottomBar = p4;
        this.ivDownvote = p1;
        this.tvBottomHint = p10;
        this.voteBox = p3;
        this.recycler = p6;
        this.etSearch = null;
        this.headerSlot = null;
        this.historyList = null;
        this.ivClose = null;
        this.llHistoryEdit = null;
        this.tvAllSelect = null;
        this.tvBatchDelete = null;
        this.tvHistoryCancel = null;
        this.tvSelectCount = null;
        this.tabLayout = null;
        this.topBar = null;
        this.viewPager = null;
        this.btnEmptyNew = null;
        this.empty = null;
        this.llList = null;
        this.tvCount = null;
        this.tvEmptyHint = null;
        this.tvEmptyTitle = null;
        this.tvNew = null;
        this.ivUpvote = null;
    }

    public CarryTalentManageBinding(LinearLayout p0, TextView p1, LinearLayout p2, ImageView p3, LinearLayout p4, RecyclerView p5, StatusBar p6, TextView p7, TextView p8, TextView p9, TextView p10) {
        this.rootView = p0;
        this.btnEmptyNew = p1;
        this.empty = p2;
        this.ivBack = p3;
        this.llList = p4;
        this.recycler = p5;
        this.statusBar = p6;
        this.tvCount = p7;
        this.tvEmptyHint = p8;
        this.tvEmptyTitle = p9;
        this.tvNew = p10;
        this.tvSelectAll = p8;
        this.tvDelete = p9;
        this.voteBox = p6;
        this.etSearch = null;
        this.headerSlot = null;
        this.historyList = null;
        this.ivClose = null;
        this.llHistoryEdit = null;
        this.tvAllSelect = null;
        this.tvBatchDelete = null;
        this.tvHistoryCancel = null;
        this.tvSelectCount = null;
        this.tvTitle = null;
        this.bottomBar = null;
        this.tabLayout = null;
        this.topBar = null;
        this.viewPager = null;
        this.ivAdd = null;
        this.ivEmpty = null;
        this.llEmpty = null;
        this.pbLoading = null;
        this.rvTasks = null;
        this.tvCreate = null;
        this.tvRetry = null;
        this.ivUpvote = null;
        this.ivDownvote = null;
        this.tvBottomHint = null;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /** The talent list, under the name its collectors read. */
    public RecyclerView getRecyclerView() {
        return recycler;
    }
}
