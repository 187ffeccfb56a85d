package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.tabs.TabLayout;
import com.talmevan.kitcommon.widget.StatusBar;

/**
 * View binding shared by the layouts its callers inflate (R8 merged them into one class): each
 * constructor takes the views one caller looked up; views another layout has stay null, and
 * index tells which layout it is.
 */
public final class ActivityCarryVideoRecordBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    public final ImageView btnDelete;

    public final ImageView ivBack;

    public final LinearLayout layoutDeleteBar;

    public final ViewPager2 recordPager;

    public final TabLayout recordTab;

    public final StatusBar statusBar;

    public final TextView tvDelete;

    public final TextView tvManage;

    public final TextView tvTitle;

    public ActivityCarryVideoRecordBinding(ConstraintLayout p0, ImageView p1, ImageView p2, LinearLayout p3, ViewPager2 p4, TabLayout p5, StatusBar p6, TextView p7, TextView p8, TextView p9) {
        this.rootView = p0;
        this.btnDelete = p1;
        this.ivBack = p2;
        this.layoutDeleteBar = p3;
        this.recordPager = p4;
        this.recordTab = p5;
        this.statusBar = p6;
        this.tvDelete = p7;
        this.tvManage = p8;
        this.tvTitle = p9;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
