package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.solrodor.kmzs.R;

/**
 * View binding shared by the layouts its callers inflate (R8 merged them into one class): each
 * constructor takes the views one caller looked up; views another layout has stay null, and
 * index tells which layout it is.
 */
public final class InterAgentBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    public final ConstraintLayout llAgentEmpty;

    public final LinearLayout llHistoryEdit;

    public final SmartRefreshLayout msgCentreSrl;

    public final RecyclerView recyclerView;

    public final AppCompatTextView tvAgentEmpty;

    public final AppCompatTextView tvAllSelect;

    public final AppCompatTextView tvHistoryCancel;

    public final AppCompatTextView tvSelectCount;

    public final RecyclerView rvHistory;

    public final SmartRefreshLayout srlHistory;

    public final LinearLayout llHistoryEmpty;

    public final AppCompatTextView tvHistoryEmpty;

    public InterAgentBinding(LinearLayout p0, ConstraintLayout p1, LinearLayout p2, SmartRefreshLayout p3, RecyclerView p4, AppCompatTextView p5, AppCompatTextView p6, AppCompatTextView p7, AppCompatTextView p8) {
        this.rootView = p0;
        this.llAgentEmpty = p1;
        this.llHistoryEdit = p2;
        this.msgCentreSrl = p3;
        this.recyclerView = p4;
        this.tvAgentEmpty = p5;
        this.tvAllSelect = p6;
        this.tvHistoryCancel = p7;
        this.tvSelectCount = p8;
        this.srlHistory = p3;
        this.tvHistoryEmpty = p5;
        this.rvHistory = null;
        this.llHistoryEmpty = null;
    }

    private InterAgentBinding(LinearLayout rootView, Object[] views) {
        this.rootView = rootView;
        this.llAgentEmpty = (ConstraintLayout) views[0];
        this.llHistoryEdit = (LinearLayout) views[1];
        this.msgCentreSrl = (SmartRefreshLayout) views[2];
        this.recyclerView = (RecyclerView) views[3];
        this.tvAgentEmpty = (AppCompatTextView) views[4];
        this.tvAllSelect = (AppCompatTextView) views[5];
        this.tvHistoryCancel = (AppCompatTextView) views[6];
        this.tvSelectCount = (AppCompatTextView) views[7];
        this.rvHistory = (RecyclerView) views[8];
        this.srlHistory = (SmartRefreshLayout) views[9];
        this.llHistoryEmpty = (LinearLayout) views[10];
        this.tvHistoryEmpty = (AppCompatTextView) views[11];
    }

    @NonNull
    public static InterAgentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static InterAgentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.inter_agent, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static InterAgentBinding bind(@NonNull View rootView) {
        Object[] views = new Object[12];
        views[0] = ViewBindings.findChildViewById(rootView, R.id.llAgentEmpty);
        if (views[0] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.llAgentEmpty)));
        }
        views[1] = ViewBindings.findChildViewById(rootView, R.id.llHistoryEdit);
        if (views[1] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.llHistoryEdit)));
        }
        views[2] = ViewBindings.findChildViewById(rootView, R.id.msgCentreSrl);
        if (views[2] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.msgCentreSrl)));
        }
        views[3] = ViewBindings.findChildViewById(rootView, R.id.recyclerView);
        if (views[3] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.recyclerView)));
        }
        views[4] = ViewBindings.findChildViewById(rootView, R.id.tvAgentEmpty);
        if (views[4] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvAgentEmpty)));
        }
        views[5] = ViewBindings.findChildViewById(rootView, R.id.tvAllSelect);
        if (views[5] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvAllSelect)));
        }
        views[6] = ViewBindings.findChildViewById(rootView, R.id.tvHistoryCancel);
        if (views[6] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvHistoryCancel)));
        }
        views[7] = ViewBindings.findChildViewById(rootView, R.id.tvSelectCount);
        if (views[7] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvSelectCount)));
        }
        views[8] = ViewBindings.findChildViewById(rootView, R.id.rvHistory);
        if (views[8] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.rvHistory)));
        }
        views[9] = ViewBindings.findChildViewById(rootView, R.id.srlHistory);
        if (views[9] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.srlHistory)));
        }
        views[10] = ViewBindings.findChildViewById(rootView, R.id.llHistoryEmpty);
        if (views[10] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.llHistoryEmpty)));
        }
        views[11] = ViewBindings.findChildViewById(rootView, R.id.tvHistoryEmpty);
        if (views[11] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvHistoryEmpty)));
        }
        return new InterAgentBinding((LinearLayout) rootView, views);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
