package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * View binding shared by the layouts its callers inflate (R8 merged them into one class): each
 * constructor takes the views one caller looked up; views another layout has stay null, and
 * index tells which layout it is.
 */
public final class SettingsBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    public final ConstraintLayout clContact;

    public final ConstraintLayout clPolicy;

    public final ConstraintLayout clTopManager;

    public final AppCompatImageView ivBack;

    public final AppCompatImageView ivCheckIntentSwitch;

    public final AppCompatImageView ivNotifySwitch;

    public final AppCompatTextView logout;

    public final AppCompatTextView tvAboutUs;

    public final AppCompatTextView tvBrowseManager;

    public final AppCompatTextView tvClearCache;

    public final AppCompatTextView tvContactUs;

    public final AppCompatTextView tvDebug;

    public final AppCompatTextView tvFeedback;

    public final AppCompatTextView tvIcp;

    public final AppCompatTextView tvMessage;

    public final AppCompatTextView tvPersonInfo;

    public final AppCompatTextView tvPrivacy;

    public final AppCompatTextView tvProtocol;

    public final AppCompatTextView tvRenewal;

    public final AppCompatTextView tvThirdInfo;

    public final AppCompatTextView tvUnregister;

    public final AppCompatTextView tvWatermark;

    public final AppCompatTextView tvWeb;

    public final ConstraintLayout unregisterArea;

    public final View generalCard;

    public final View accountCard;

    public final View otherCard;

    public final View aboutRow;

    public final View agreementRow;

    public final View privacyRow;

    public final View permissionRow;

    public final View feedbackRow;

    public final View helpRow;

    public final View shareRow;

    public final View versionRow;

    public final View languageRow;

    public SettingsBinding(LinearLayout p0, ConstraintLayout p1, ConstraintLayout p2, ConstraintLayout p3, AppCompatImageView p4, AppCompatImageView p5, AppCompatImageView p6, AppCompatTextView p7, AppCompatTextView p8, AppCompatTextView p9, AppCompatTextView p10, AppCompatTextView p11, AppCompatTextView p12, AppCompatTextView p13, AppCompatTextView p14, AppCompatTextView p15, AppCompatTextView p16, AppCompatTextView p17, AppCompatTextView p18, AppCompatTextView p19, AppCompatTextView p20, AppCompatTextView p21, AppCompatTextView p22, AppCompatTextView p23, ConstraintLayout p24) {
        this.rootView = p0;
        this.clContact = p1;
        this.clPolicy = p2;
        this.clTopManager = p3;
        this.ivBack = p4;
        this.ivCheckIntentSwitch = p5;
        this.ivNotifySwitch = p6;
        this.logout = p7;
        this.tvAboutUs = p8;
        this.tvBrowseManager = p9;
        this.tvClearCache = p10;
        this.tvContactUs = p11;
        this.tvDebug = p12;
        this.tvFeedback = p13;
        this.tvIcp = p14;
        this.tvMessage = p15;
        this.tvPersonInfo = p16;
        this.tvPrivacy = p17;
        this.tvProtocol = p18;
        this.tvRenewal = p19;
        this.tvThirdInfo = p20;
        this.tvUnregister = p21;
        this.tvWatermark = p22;
        this.tvWeb = p23;
        this.unregisterArea = p24;
        this.generalCard = p1;
        this.accountCard = p2;
        this.otherCard = p3;
        // The rows in the order of the actions AccountPageLifecycleObserver gives them
        // (AboutItemClickListener 0..8): protocol, privacy, about us, feedback mail, back, debug,
        // third-party list, personal info, internet content provider.
        this.aboutRow = p18;
        this.agreementRow = p17;
        this.privacyRow = p8;
        this.permissionRow = p13;
        this.feedbackRow = p4;
        this.helpRow = p12;
        this.shareRow = p20;
        this.versionRow = p16;
        this.languageRow = p14;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
