package unnamed;

import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for layout/fragment_carry_video_script_page.xml (one page of the script pager);
 * ScriptPageAdapter looks the views up and builds it. The root is the scroll view itself, so it
 * is also scrollContent.
 */
public final class FragmentCarryVideoScriptPageBinding implements ViewBinding {
    @NonNull
    public final NestedScrollView rootView;

    @NonNull
    public final ScriptSkeletonBinding skeleton;

    @NonNull
    public final LinearLayout layoutTimelineTitle;

    @NonNull
    public final RecyclerView rvRequirements;

    @NonNull
    public final RecyclerView rvTimeline;

    @NonNull
    public final NestedScrollView scrollContent;

    @NonNull
    public final TextView tvRegenerate;

    @NonNull
    public final TextView tvRequirementTitle;

    @NonNull
    public final TextView tvSegmentCount;

    public FragmentCarryVideoScriptPageBinding(@NonNull NestedScrollView rootView, @NonNull ScriptSkeletonBinding skeleton,
            @NonNull LinearLayout layoutTimelineTitle, @NonNull RecyclerView rvRequirements, @NonNull RecyclerView rvTimeline,
            @NonNull NestedScrollView scrollContent, @NonNull TextView tvRegenerate, @NonNull TextView tvRequirementTitle,
            @NonNull TextView tvSegmentCount) {
        this.rootView = rootView;
        this.skeleton = skeleton;
        this.layoutTimelineTitle = layoutTimelineTitle;
        this.rvRequirements = rvRequirements;
        this.rvTimeline = rvTimeline;
        this.scrollContent = scrollContent;
        this.tvRegenerate = tvRegenerate;
        this.tvRequirementTitle = tvRequirementTitle;
        this.tvSegmentCount = tvSegmentCount;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }
}
