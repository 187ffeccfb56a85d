package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.solrodor.kmzs.R;

/**
 * View binding shared by the layouts its callers inflate (R8 merged them into one class): each
 * constructor takes the views one caller looked up; views another layout has stay null, and
 * index tells which layout it is.
 */
public final class AgentHistoryBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    public final FrameLayout container;

    public final AppCompatEditText editQueryWord;

    public final AppCompatImageView ivClose;

    public final RecyclerView rvHistory;

    public final AppCompatTextView tvCancel;

    public final AppCompatTextView tvClearHistory;

    public AgentHistoryBinding(FrameLayout p0, FrameLayout p1, AppCompatEditText p2, AppCompatImageView p3, RecyclerView p4, AppCompatTextView p5, AppCompatTextView p6) {
        this.rootView = p0;
        this.container = p1;
        this.editQueryWord = p2;
        this.ivClose = p3;
        this.rvHistory = p4;
        this.tvCancel = p5;
        this.tvClearHistory = p6;
    }

    private AgentHistoryBinding(FrameLayout rootView, Object[] views) {
        this.rootView = rootView;
        this.container = rootView;
        this.editQueryWord = (AppCompatEditText) views[0];
        this.ivClose = (AppCompatImageView) views[1];
        this.rvHistory = (RecyclerView) views[2];
        this.tvCancel = (AppCompatTextView) views[3];
        this.tvClearHistory = (AppCompatTextView) views[4];
    }

    @NonNull
    public static AgentHistoryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AgentHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.agent_history, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AgentHistoryBinding bind(@NonNull View rootView) {
        Object[] views = new Object[5];
        views[0] = ViewBindings.findChildViewById(rootView, R.id.editQueryWord);
        if (views[0] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.editQueryWord)));
        }
        views[1] = ViewBindings.findChildViewById(rootView, R.id.ivClose);
        if (views[1] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.ivClose)));
        }
        views[2] = ViewBindings.findChildViewById(rootView, R.id.rvHistory);
        if (views[2] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.rvHistory)));
        }
        views[3] = ViewBindings.findChildViewById(rootView, R.id.tvCancel);
        if (views[3] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvCancel)));
        }
        views[4] = ViewBindings.findChildViewById(rootView, R.id.tvClearHistory);
        if (views[4] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvClearHistory)));
        }
        return new AgentHistoryBinding((FrameLayout) rootView, views);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }
}
