package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.solrodor.kmzs.business.claw.ClawWeekdayRow;

/**
 * View binding shared by the layouts its callers inflate (R8 merged them into one class): each
 * constructor takes the views one caller looked up; views another layout has stay null, and
 * index tells which layout it is.
 */
public final class ClawAutomationCreateBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    public final AppCompatEditText etInterval;

    public final AppCompatEditText etPrompt;

    public final AppCompatEditText etTitle;

    public final FrameLayout flSubmit;

    public final AppCompatImageView ivClose;

    public final LinearLayoutCompat llActions;

    public final LinearLayoutCompat llChannel;

    public final LinearLayoutCompat llCycle;

    public final LinearLayoutCompat llInterval;

    public final LinearLayoutCompat llOnce;

    public final LinearLayoutCompat llUnitHour;

    public final LinearLayoutCompat llUnitMinute;

    public final LinearLayoutCompat rowCycle;

    public final LinearLayoutCompat rowCycleTime;

    public final LinearLayoutCompat rowMonthDay;

    public final LinearLayoutCompat rowOnceDate;

    public final LinearLayoutCompat rowOnceTime;

    public final AppCompatTextView tvCancel;

    public final AppCompatTextView tvChannel;

    public final AppCompatTextView tvCycle;

    public final AppCompatTextView tvCycleTime;

    public final AppCompatTextView tvModeCycle;

    public final AppCompatTextView tvModeInterval;

    public final AppCompatTextView tvModeOnce;

    public final AppCompatTextView tvMonthDay;

    public final AppCompatTextView tvOnceDate;

    public final AppCompatTextView tvOnceTime;

    public final AppCompatTextView tvSheetTitle;

    public final AppCompatTextView tvSubmit;

    public final AppCompatImageView vUnitHour;

    public final AppCompatImageView vUnitMinute;

    public final ClawWeekdayRow weekCycle;

    public final AppCompatEditText C;

    public final AppCompatEditText D;

    public final AppCompatEditText d;

    public final AppCompatTextView c;

    public final AppCompatTextView b;

    public final View G;

    public final View f;

    public final View s;

    public final View e;

    public final View h;

    public final View w;

    public final View x;

    public final View y;

    public final View n;

    public final View a;

    public final View p;

    public final View o;

    public final View q;

    public final View r;

    public final View m;

    public final View l;

    public final View i;

    public final View j;

    public final View k;

    public final AppCompatTextView t;

    public final AppCompatTextView u;

    public final AppCompatTextView v;

    public final AppCompatTextView B;

    public final AppCompatTextView A;

    public final AppCompatTextView z;

    public final AppCompatImageView F;

    public final AppCompatImageView E;

    public ClawAutomationCreateBinding(ConstraintLayout p0, AppCompatEditText p1, AppCompatEditText p2, AppCompatEditText p3, FrameLayout p4, AppCompatImageView p5, LinearLayoutCompat p6, LinearLayoutCompat p7, LinearLayoutCompat p8, LinearLayoutCompat p9, LinearLayoutCompat p10, LinearLayoutCompat p11, LinearLayoutCompat p12, LinearLayoutCompat p13, LinearLayoutCompat p14, LinearLayoutCompat p15, LinearLayoutCompat p16, LinearLayoutCompat p17, AppCompatTextView p18, AppCompatTextView p19, AppCompatTextView p20, AppCompatTextView p21, AppCompatTextView p22, AppCompatTextView p23, AppCompatTextView p24, AppCompatTextView p25, AppCompatTextView p26, AppCompatTextView p27, AppCompatTextView p28, AppCompatTextView p29, AppCompatImageView p30, AppCompatImageView p31, ClawWeekdayRow p32) {
        this.rootView = p0;
        this.etInterval = p1;
        this.etPrompt = p2;
        this.etTitle = p3;
        this.flSubmit = p4;
        this.ivClose = p5;
        this.llActions = p6;
        this.llChannel = p7;
        this.llCycle = p8;
        this.llInterval = p9;
        this.llOnce = p10;
        this.llUnitHour = p11;
        this.llUnitMinute = p12;
        this.rowCycle = p13;
        this.rowCycleTime = p14;
        this.rowMonthDay = p15;
        this.rowOnceDate = p16;
        this.rowOnceTime = p17;
        this.tvCancel = p18;
        this.tvChannel = p19;
        this.tvCycle = p20;
        this.tvCycleTime = p21;
        this.tvModeCycle = p22;
        this.tvModeInterval = p23;
        this.tvModeOnce = p24;
        this.tvMonthDay = p25;
        this.tvOnceDate = p26;
        this.tvOnceTime = p27;
        this.tvSheetTitle = p28;
        this.tvSubmit = p29;
        this.vUnitHour = p30;
        this.vUnitMinute = p31;
        this.weekCycle = p32;
        this.C = p1;
        this.D = p2;
        this.d = p3;
        this.c = p18;
        this.b = p19;
        this.G = p4;
        this.f = p5;
        this.s = p6;
        this.e = p7;
        this.h = p8;
        this.w = p9;
        this.x = p10;
        this.y = p11;
        this.n = p12;
        this.a = p13;
        this.p = p14;
        this.o = p15;
        this.q = p16;
        this.r = p17;
        this.m = p20;
        this.l = p21;
        this.i = p22;
        this.j = p23;
        this.k = p24;
        this.t = p25;
        this.u = p26;
        this.v = p27;
        this.B = p28;
        this.A = p29;
        this.F = p30;
        this.E = p31;
        this.z = null;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
