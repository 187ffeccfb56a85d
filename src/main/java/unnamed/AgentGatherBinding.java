package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.airbnb.lottie.LottieAnimationView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * View binding shared by the layouts its callers inflate (R8 merged them into one class): each
 * constructor takes the views one caller looked up; views another layout has stay null, and
 * index tells which layout it is.
 */
public final class AgentGatherBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    public final LinearLayout llAgentEmpty;

    public final LinearLayout llNetErr;

    public final LottieAnimationView loadingView;

    public final RecyclerView recyclerView;

    public final SmartRefreshLayout smartRefresh;

    public final AppCompatTextView strRetry;

    public AgentGatherBinding(ConstraintLayout p0, LinearLayout p1, LinearLayout p2, LottieAnimationView p3, RecyclerView p4, SmartRefreshLayout p5, AppCompatTextView p6) {
        this.rootView = p0;
        this.llAgentEmpty = p1;
        this.llNetErr = p2;
        this.loadingView = p3;
        this.recyclerView = p4;
        this.smartRefresh = p5;
        this.strRetry = p6;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
