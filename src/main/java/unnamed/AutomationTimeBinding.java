package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.tabs.TabLayout;
import com.solrodor.kmzs.R;
import com.solrodor.kmzs.business.carryvideo.talent.CarryCropImageView;
import com.talmevan.kitcommon.widget.NavigationBar;
import com.talmevan.kitcommon.widget.StatusBar;

/**
 * View binding shared by the layouts its callers inflate (R8 merged them into one class): each
 * constructor takes the views one caller looked up; views another layout has stay null, and
 * index tells which layout it is.
 */
public final class AutomationTimeBinding implements ViewBinding {
    @NonNull
    public final View rootView;

    public final int index;

    public final CarryCropImageView cropView;

    public final ImageView ivBack;

    public final AppCompatTextView ivConfirm;

    public final StatusBar statusBar;

    public final ConstraintLayout layout;

    public final NavigationBar navigationBar;

    public final TabLayout tabLayout;

    public final ViewPager2 viewPager;

    public final AppCompatTextView tvBalance;

    public final AppCompatTextView tvPoint;

    public final AppCompatTextView tvTime;

    public final AppCompatTextView tvTitle;

    public final AutomationTimeBinding toolbar;

    public final FragmentContainerView wizardContainer;

    public final AppCompatTextView btnNext;

    public final ConstraintLayout constraintLayout;

    public final RecyclerView recyclerView;

    public final AppCompatTextView tvIndicatorInfo;

    public final AppCompatTextView fastSet;

    public final AppCompatTextView perInfo;

    public final AppCompatTextView permTitle;

    public final AppCompatTextView talkLater;

    public final AppCompatImageView ivClose;

    public final NumberPicker npHour;

    public final NumberPicker npMinute;

    public final AppCompatTextView tvConfirm;

    public final LinearLayoutCompat emptyBox;

    public final LinearLayoutCompat networkErrorBox;

    public final AppCompatTextView tvReload;

    public final View mainLayout;

    public final AutomationTimeBinding leading;

    public final AppCompatImageView imageView;

    public final AppCompatTextView nameText;

    public final AppCompatTextView sizeText;

    public final AppCompatTextView tvPageTitle;

    public final AppCompatTextView tvPagePoints;

    public final LinearLayout llPagePoints;

    public final AppCompatImageView ivSelector;

    public final ClawChatItemBinding clawChatItem;

    public AutomationTimeBinding(ConstraintLayout p0, CarryCropImageView p1, ImageView p2, AppCompatTextView p3, StatusBar p4, int p5) {
        this.rootView = p0;
        this.cropView = p1;
        this.ivBack = p2;
        this.ivConfirm = p3;
        this.statusBar = p4;
        this.index = p5;
        this.mainLayout = p4;
        this.layout = null;
        this.navigationBar = null;
        this.tabLayout = null;
        this.viewPager = null;
        this.tvBalance = null;
        this.tvPoint = null;
        this.tvTime = null;
        this.tvTitle = null;
        this.toolbar = null;
        this.wizardContainer = null;
        this.btnNext = null;
        this.constraintLayout = null;
        this.recyclerView = null;
        this.tvIndicatorInfo = null;
        this.fastSet = null;
        this.perInfo = null;
        this.permTitle = null;
        this.talkLater = null;
        this.ivClose = null;
        this.npHour = null;
        this.npMinute = null;
        this.tvConfirm = null;
        this.emptyBox = null;
        this.networkErrorBox = null;
        this.tvReload = null;
        this.leading = null;
        this.imageView = null;
        this.nameText = null;
        this.sizeText = null;
        this.tvPageTitle = null;
        this.tvPagePoints = null;
        this.llPagePoints = null;
        this.ivSelector = null;
        this.clawChatItem = null;
    }

    public AutomationTimeBinding(ConstraintLayout p0, ConstraintLayout p1, NavigationBar p2, TabLayout p3, ViewPager2 p4, int p5) {
        this.rootView = p0;
        this.layout = p1;
        this.navigationBar = p2;
        this.tabLayout = p3;
        this.viewPager = p4;
        this.index = p5;
        this.mainLayout = p1;
        this.cropView = null;
        this.ivBack = null;
        this.ivConfirm = null;
        this.statusBar = null;
        this.tvBalance = null;
        this.tvPoint = null;
        this.tvTime = null;
        this.tvTitle = null;
        this.toolbar = null;
        this.wizardContainer = null;
        this.btnNext = null;
        this.constraintLayout = null;
        this.recyclerView = null;
        this.tvIndicatorInfo = null;
        this.fastSet = null;
        this.perInfo = null;
        this.permTitle = null;
        this.talkLater = null;
        this.ivClose = null;
        this.npHour = null;
        this.npMinute = null;
        this.tvConfirm = null;
        this.emptyBox = null;
        this.networkErrorBox = null;
        this.tvReload = null;
        this.leading = null;
        this.imageView = null;
        this.nameText = null;
        this.sizeText = null;
        this.tvPageTitle = null;
        this.tvPagePoints = null;
        this.llPagePoints = null;
        this.ivSelector = null;
        this.clawChatItem = null;
    }

    public AutomationTimeBinding(ConstraintLayout p0, AppCompatTextView p1, AppCompatTextView p2, AppCompatTextView p3, AppCompatTextView p4, int p5) {
        this.rootView = p0;
        this.tvBalance = p1;
        this.tvPoint = p2;
        this.tvTime = p3;
        this.tvTitle = p4;
        this.index = p5;
        this.ivConfirm = p1;
        this.mainLayout = p2;
        this.tvIndicatorInfo = p3;
        this.btnNext = p4;
        this.cropView = null;
        this.ivBack = null;
        this.statusBar = null;
        this.layout = null;
        this.navigationBar = null;
        this.tabLayout = null;
        this.viewPager = null;
        this.toolbar = null;
        this.wizardContainer = null;
        this.constraintLayout = null;
        this.recyclerView = null;
        this.fastSet = null;
        this.perInfo = null;
        this.permTitle = null;
        this.talkLater = null;
        this.ivClose = null;
        this.npHour = null;
        this.npMinute = null;
        this.tvConfirm = null;
        this.emptyBox = null;
        this.networkErrorBox = null;
        this.tvReload = null;
        this.leading = null;
        this.imageView = null;
        this.nameText = null;
        this.sizeText = null;
        this.tvPageTitle = null;
        this.tvPagePoints = null;
        this.llPagePoints = null;
        this.ivSelector = null;
        this.clawChatItem = null;
    }

    public AutomationTimeBinding(ConstraintLayout p0, NavigationBar p1, AutomationTimeBinding p2, ConstraintLayout p3, FragmentContainerView p4, int p5) {
        this.rootView = p0;
        this.navigationBar = p1;
        this.toolbar = p2;
        this.wizardContainer = p4;
        this.index = p5;
        this.mainLayout = p1;
        this.leading = p2;
        this.cropView = null;
        this.ivBack = null;
        this.ivConfirm = null;
        this.statusBar = null;
        this.layout = null;
        this.tabLayout = null;
        this.viewPager = null;
        this.tvBalance = null;
        this.tvPoint = null;
        this.tvTime = null;
        this.tvTitle = null;
        this.btnNext = null;
        this.constraintLayout = null;
        this.recyclerView = null;
        this.tvIndicatorInfo = null;
        this.fastSet = null;
        this.perInfo = null;
        this.permTitle = null;
        this.talkLater = null;
        this.ivClose = null;
        this.npHour = null;
        this.npMinute = null;
        this.tvConfirm = null;
        this.emptyBox = null;
        this.networkErrorBox = null;
        this.tvReload = null;
        this.imageView = null;
        this.nameText = null;
        this.sizeText = null;
        this.tvPageTitle = null;
        this.tvPagePoints = null;
        this.llPagePoints = null;
        this.ivSelector = null;
        this.clawChatItem = null;
    }

    public AutomationTimeBinding(ConstraintLayout p0, AppCompatTextView p1, ConstraintLayout p2, RecyclerView p3, AppCompatTextView p4, int p5) {
        this.rootView = p0;
        this.btnNext = p1;
        this.constraintLayout = p2;
        this.recyclerView = p3;
        this.tvIndicatorInfo = p4;
        this.index = p5;
        this.mainLayout = p2;
        this.cropView = null;
        this.ivBack = null;
        this.ivConfirm = null;
        this.statusBar = null;
        this.layout = null;
        this.navigationBar = null;
        this.tabLayout = null;
        this.viewPager = null;
        this.tvBalance = null;
        this.tvPoint = null;
        this.tvTime = null;
        this.tvTitle = null;
        this.toolbar = null;
        this.wizardContainer = null;
        this.fastSet = null;
        this.perInfo = null;
        this.permTitle = null;
        this.talkLater = null;
        this.ivClose = null;
        this.npHour = null;
        this.npMinute = null;
        this.tvConfirm = null;
        this.emptyBox = null;
        this.networkErrorBox = null;
        this.tvReload = null;
        this.leading = null;
        this.imageView = null;
        this.nameText = null;
        this.sizeText = null;
        this.tvPageTitle = null;
        this.tvPagePoints = null;
        this.llPagePoints = null;
        this.ivSelector = null;
        this.clawChatItem = null;
    }

    public AutomationTimeBinding(FrameLayout p0, AppCompatTextView p1, AppCompatTextView p2, AppCompatTextView p3, AppCompatTextView p4, int p5) {
        this.rootView = p0;
        this.fastSet = p1;
        this.perInfo = p2;
        this.permTitle = p3;
        this.talkLater = p4;
        this.index = p5;
        this.ivConfirm = p1;
        this.mainLayout = p2;
        this.tvIndicatorInfo = p3;
        this.btnNext = p4;
        this.cropView = null;
        this.ivBack = null;
        this.statusBar = null;
        this.layout = null;
        this.navigationBar = null;
        this.tabLayout = null;
        this.viewPager = null;
        this.tvBalance = null;
        this.tvPoint = null;
        this.tvTime = null;
        this.tvTitle = null;
        this.toolbar = null;
        this.wizardContainer = null;
        this.constraintLayout = null;
        this.recyclerView = null;
        this.ivClose = null;
        this.npHour = null;
        this.npMinute = null;
        this.tvConfirm = null;
        this.emptyBox = null;
        this.networkErrorBox = null;
        this.tvReload = null;
        this.leading = null;
        this.imageView = null;
        this.nameText = null;
        this.sizeText = null;
        this.tvPageTitle = null;
        this.tvPagePoints = null;
        this.llPagePoints = null;
        this.ivSelector = null;
        this.clawChatItem = null;
    }

    public AutomationTimeBinding(LinearLayoutCompat p0, AppCompatImageView p1, NumberPicker p2, NumberPicker p3, AppCompatTextView p4, int p5) {
        this.rootView = p0;
        this.ivClose = p1;
        this.npHour = p2;
        this.npMinute = p3;
        this.tvConfirm = p4;
        this.index = p5;
        this.ivBack = (ImageView) p1;
        this.ivConfirm = p4;
        this.mainLayout = p2;
        this.cropView = null;
        this.statusBar = null;
        this.layout = null;
        this.navigationBar = null;
        this.tabLayout = null;
        this.viewPager = null;
        this.tvBalance = null;
        this.tvPoint = null;
        this.tvTime = null;
        this.tvTitle = null;
        this.toolbar = null;
        this.wizardContainer = null;
        this.btnNext = null;
        this.constraintLayout = null;
        this.recyclerView = null;
        this.tvIndicatorInfo = null;
        this.fastSet = null;
        this.perInfo = null;
        this.permTitle = null;
        this.talkLater = null;
        this.emptyBox = null;
        this.networkErrorBox = null;
        this.tvReload = null;
        this.leading = null;
        this.imageView = null;
        this.nameText = null;
        this.sizeText = null;
        this.tvPageTitle = null;
        this.tvPagePoints = null;
        this.llPagePoints = null;
        this.ivSelector = null;
        this.clawChatItem = null;
    }

    public AutomationTimeBinding(ConstraintLayout p0, LinearLayoutCompat p1, LinearLayoutCompat p2, RecyclerView p3, AppCompatTextView p4, int p5) {
        this.rootView = p0;
        this.emptyBox = p1;
        this.networkErrorBox = p2;
        this.recyclerView = p3;
        this.tvReload = p4;
        this.index = p5;
        this.cropView = null;
        this.ivBack = null;
        this.ivConfirm = null;
        this.statusBar = null;
        this.layout = null;
        this.navigationBar = null;
        this.tabLayout = null;
        this.viewPager = null;
        this.tvBalance = null;
        this.tvPoint = null;
        this.tvTime = null;
        this.tvTitle = null;
        this.toolbar = null;
        this.wizardContainer = null;
        this.btnNext = null;
        this.constraintLayout = null;
        this.tvIndicatorInfo = null;
        this.fastSet = null;
        this.perInfo = null;
        this.permTitle = null;
        this.talkLater = null;
        this.ivClose = null;
        this.npHour = null;
        this.npMinute = null;
        this.tvConfirm = null;
        this.mainLayout = null;
        this.leading = null;
        this.imageView = null;
        this.nameText = null;
        this.sizeText = null;
        this.tvPageTitle = null;
        this.tvPagePoints = null;
        this.llPagePoints = null;
        this.ivSelector = null;
        this.clawChatItem = null;
    }

    private AutomationTimeBinding(View rootView, Object[] views) {
        this.rootView = rootView;
        this.index = 0;
        this.cropView = (CarryCropImageView) views[0];
        this.ivBack = (ImageView) views[1];
        this.ivConfirm = (AppCompatTextView) views[2];
        this.statusBar = (StatusBar) views[3];
        this.layout = (ConstraintLayout) views[4];
        this.navigationBar = (NavigationBar) views[5];
        this.tabLayout = (TabLayout) views[6];
        this.viewPager = (ViewPager2) views[7];
        this.tvBalance = (AppCompatTextView) views[8];
        this.tvPoint = (AppCompatTextView) views[9];
        this.tvTime = (AppCompatTextView) views[10];
        this.tvTitle = (AppCompatTextView) views[11];
        // The bag layout's R.id.toolbar is a plain view, never a nested binding.
        this.toolbar = views[12] instanceof AutomationTimeBinding ? (AutomationTimeBinding) views[12] : null;
        this.wizardContainer = (FragmentContainerView) views[13];
        this.btnNext = (AppCompatTextView) views[14];
        this.constraintLayout = (ConstraintLayout) views[15];
        this.recyclerView = (RecyclerView) views[16];
        this.tvIndicatorInfo = (AppCompatTextView) views[17];
        this.fastSet = (AppCompatTextView) views[18];
        this.perInfo = (AppCompatTextView) views[19];
        this.permTitle = (AppCompatTextView) views[20];
        this.talkLater = (AppCompatTextView) views[21];
        this.ivClose = (AppCompatImageView) views[22];
        this.npHour = (NumberPicker) views[23];
        this.npMinute = (NumberPicker) views[24];
        this.tvConfirm = (AppCompatTextView) views[25];
        this.emptyBox = (LinearLayoutCompat) views[26];
        this.networkErrorBox = (LinearLayoutCompat) views[27];
        this.tvReload = (AppCompatTextView) views[28];
        this.mainLayout = (View) views[29];
        this.leading = views[30] instanceof AutomationTimeBinding ? (AutomationTimeBinding) views[30] : null;
        this.imageView = (AppCompatImageView) views[31];
        this.nameText = (AppCompatTextView) views[32];
        this.sizeText = (AppCompatTextView) views[33];
        this.tvPageTitle = (AppCompatTextView) views[34];
        this.tvPagePoints = (AppCompatTextView) views[35];
        this.llPagePoints = (LinearLayout) views[36];
        this.ivSelector = (AppCompatImageView) views[37];
        this.clawChatItem = views[38] instanceof ClawChatItemBinding ? (ClawChatItemBinding) views[38] : null;
    }

    @NonNull
    public static AutomationTimeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AutomationTimeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.automation_time, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AutomationTimeBinding bind(@NonNull View rootView) {
        Object[] views = new Object[39];
        views[0] = ViewBindings.findChildViewById(rootView, R.id.cropView);
        if (views[0] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.cropView)));
        }
        views[1] = ViewBindings.findChildViewById(rootView, R.id.ivBack);
        if (views[1] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.ivBack)));
        }
        views[2] = ViewBindings.findChildViewById(rootView, R.id.ivConfirm);
        if (views[2] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.ivConfirm)));
        }
        views[3] = ViewBindings.findChildViewById(rootView, R.id.statusBar);
        if (views[3] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.statusBar)));
        }
        views[4] = ViewBindings.findChildViewById(rootView, R.id.layout);
        if (views[4] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.layout)));
        }
        views[5] = ViewBindings.findChildViewById(rootView, R.id.navigationBar);
        if (views[5] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.navigationBar)));
        }
        views[6] = ViewBindings.findChildViewById(rootView, R.id.tabLayout);
        if (views[6] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tabLayout)));
        }
        views[7] = ViewBindings.findChildViewById(rootView, R.id.viewPager);
        if (views[7] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.viewPager)));
        }
        views[8] = ViewBindings.findChildViewById(rootView, R.id.tvBalance);
        if (views[8] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvBalance)));
        }
        views[9] = ViewBindings.findChildViewById(rootView, R.id.tvPoint);
        if (views[9] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvPoint)));
        }
        views[10] = ViewBindings.findChildViewById(rootView, R.id.tvTime);
        if (views[10] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvTime)));
        }
        views[11] = ViewBindings.findChildViewById(rootView, R.id.tvTitle);
        if (views[11] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvTitle)));
        }
        views[12] = ViewBindings.findChildViewById(rootView, R.id.toolbar);
        if (views[12] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.toolbar)));
        }
        views[13] = ViewBindings.findChildViewById(rootView, R.id.wizardContainer);
        if (views[13] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.wizardContainer)));
        }
        views[14] = ViewBindings.findChildViewById(rootView, R.id.btnNext);
        if (views[14] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.btnNext)));
        }
        views[15] = ViewBindings.findChildViewById(rootView, R.id.constraintLayout);
        if (views[15] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.constraintLayout)));
        }
        views[16] = ViewBindings.findChildViewById(rootView, R.id.recyclerView);
        if (views[16] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.recyclerView)));
        }
        views[17] = ViewBindings.findChildViewById(rootView, R.id.tvIndicatorInfo);
        if (views[17] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvIndicatorInfo)));
        }
        views[18] = ViewBindings.findChildViewById(rootView, R.id.fastSet);
        if (views[18] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.fastSet)));
        }
        views[19] = ViewBindings.findChildViewById(rootView, R.id.perInfo);
        if (views[19] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.perInfo)));
        }
        views[20] = ViewBindings.findChildViewById(rootView, R.id.permTitle);
        if (views[20] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.permTitle)));
        }
        views[21] = ViewBindings.findChildViewById(rootView, R.id.talkLater);
        if (views[21] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.talkLater)));
        }
        views[22] = ViewBindings.findChildViewById(rootView, R.id.ivClose);
        if (views[22] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.ivClose)));
        }
        views[23] = ViewBindings.findChildViewById(rootView, R.id.npHour);
        if (views[23] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.npHour)));
        }
        views[24] = ViewBindings.findChildViewById(rootView, R.id.npMinute);
        if (views[24] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.npMinute)));
        }
        views[25] = ViewBindings.findChildViewById(rootView, R.id.tvConfirm);
        if (views[25] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvConfirm)));
        }
        views[26] = ViewBindings.findChildViewById(rootView, R.id.emptyBox);
        if (views[26] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.emptyBox)));
        }
        views[27] = ViewBindings.findChildViewById(rootView, R.id.networkErrorBox);
        if (views[27] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.networkErrorBox)));
        }
        views[28] = ViewBindings.findChildViewById(rootView, R.id.tvReload);
        if (views[28] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvReload)));
        }
        views[29] = ViewBindings.findChildViewById(rootView, R.id.mainLayout);
        if (views[29] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.mainLayout)));
        }
        views[30] = ViewBindings.findChildViewById(rootView, R.id.leading);
        if (views[30] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.leading)));
        }
        views[31] = ViewBindings.findChildViewById(rootView, R.id.imageView);
        if (views[31] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.imageView)));
        }
        views[32] = ViewBindings.findChildViewById(rootView, R.id.nameText);
        if (views[32] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.nameText)));
        }
        views[33] = ViewBindings.findChildViewById(rootView, R.id.sizeText);
        if (views[33] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.sizeText)));
        }
        views[34] = ViewBindings.findChildViewById(rootView, R.id.tvPageTitle);
        if (views[34] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvPageTitle)));
        }
        views[35] = ViewBindings.findChildViewById(rootView, R.id.tvPagePoints);
        if (views[35] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvPagePoints)));
        }
        views[36] = ViewBindings.findChildViewById(rootView, R.id.llPagePoints);
        if (views[36] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.llPagePoints)));
        }
        views[37] = ViewBindings.findChildViewById(rootView, R.id.ivSelector);
        if (views[37] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.ivSelector)));
        }
        views[38] = ViewBindings.findChildViewById(rootView, R.id.clawChatItem);
        if (views[38] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.clawChatItem)));
        }
        return new AutomationTimeBinding((View) rootView, views);
    }

    /** The hour picker of the time dialog (npHour). */
    public NumberPicker getHourPicker() {
        return npHour;
    }

    /** The minute picker of the time dialog (npMinute). */
    public NumberPicker getMinutePicker() {
        return npMinute;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
