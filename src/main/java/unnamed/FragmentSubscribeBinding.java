package unnamed;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.solrodor.kmzs.widget.CountdownTimerView;

/** View binding of the subscribe page (bound by SubscribeFragment itself). */
public final class FragmentSubscribeBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final ConstraintLayout aliChannelArea;
    public final ConstraintLayout bottomArea;
    public final CountdownTimerView countDownTime;
    public final LinearLayoutCompat emptyBox;
    public final ConstraintLayout jointMemberArea;
    public final LinearLayoutCompat llSubPointInfo;
    public final LinearLayoutCompat payChannelArea;
    public final AppCompatTextView subBtPay;
    public final ConstraintLayout subClickArea;
    public final AppCompatTextView subQuestion;
    public final AppCompatCheckBox subRenewalCheckBox;
    public final AppCompatTextView subRenewalNotice;
    public final NestedScrollView topArea;
    public final AppCompatTextView tvFeatureFour;
    public final AppCompatTextView tvFeatureOne;
    public final AppCompatTextView tvFeatureThree;
    public final AppCompatTextView tvFeatureTitle;
    public final AppCompatTextView tvFeatureTwo;
    public final AppCompatTextView tvProtocol;
    public final AppCompatTextView tvReload;
    public final ConstraintLayout weChatChannelArea;

    public FragmentSubscribeBinding (ConstraintLayout rootView, ConstraintLayout aliChannelArea, ConstraintLayout bottomArea, CountdownTimerView countDownTime, LinearLayoutCompat emptyBox, ConstraintLayout jointMemberArea, LinearLayoutCompat llSubPointInfo, LinearLayoutCompat payChannelArea, AppCompatTextView subBtPay, ConstraintLayout subClickArea, AppCompatTextView subQuestion, AppCompatCheckBox subRenewalCheckBox, AppCompatTextView subRenewalNotice, NestedScrollView topArea, AppCompatTextView tvFeatureFour, AppCompatTextView tvFeatureOne, AppCompatTextView tvFeatureThree, AppCompatTextView tvFeatureTitle, AppCompatTextView tvFeatureTwo, AppCompatTextView tvProtocol, AppCompatTextView tvReload, ConstraintLayout weChatChannelArea) {
        this.rootView = rootView;
        this.aliChannelArea = aliChannelArea;
        this.bottomArea = bottomArea;
        this.countDownTime = countDownTime;
        this.emptyBox = emptyBox;
        this.jointMemberArea = jointMemberArea;
        this.llSubPointInfo = llSubPointInfo;
        this.payChannelArea = payChannelArea;
        this.subBtPay = subBtPay;
        this.subClickArea = subClickArea;
        this.subQuestion = subQuestion;
        this.subRenewalCheckBox = subRenewalCheckBox;
        this.subRenewalNotice = subRenewalNotice;
        this.topArea = topArea;
        this.tvFeatureFour = tvFeatureFour;
        this.tvFeatureOne = tvFeatureOne;
        this.tvFeatureThree = tvFeatureThree;
        this.tvFeatureTitle = tvFeatureTitle;
        this.tvFeatureTwo = tvFeatureTwo;
        this.tvProtocol = tvProtocol;
        this.tvReload = tvReload;
        this.weChatChannelArea = weChatChannelArea;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
