package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.card.MaterialCardView;

/**
 * View binding shared by the layouts its callers inflate (R8 merged them into one class): each
 * constructor takes the views one caller looked up; views another layout has stay null, and
 * index tells which layout it is.
 */
public final class CarryVideoBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    public final View aliChannelArea;

    public final View aliCheck;

    public final View aliPay;

    public final View background;

    public final View benefitList;

    public final View bottomContentTop;

    public final View btnClose;

    public final EmptyBoxBinding emptyBox;

    public final View guideline;

    public final View ivLobster;

    public final View ivLogo;

    public final View payChannelArea;

    public final View payClickArea;

    public final RecyclerView rvSkus;

    public final View sheetBg;

    public final View skuPayGroup;

    public final View subRenewalCheckBox;

    public final TextView tvBenefitOnline;

    public final TextView tvGainPoints;

    public final TextView tvPay;

    public final TextView tvProtocol;

    public final TextView tvRenewalNotice;

    public final TextView tvStandardExpire;

    public final TextView tvTitle;

    public final View weChatChannelArea;

    public final View wechatCheck;

    public final View wechatPay;

    public final TextView btnNext;

    public final MaterialCardView cardReferenceVideo;

    public final MaterialCardView cardType;

    public final EditText etSellingPoint;

    public final LinearLayout layoutDuration;

    public final LinearLayout llUploadEmpty;

    public final FrameLayout productSectionLoadingOverlay;

    public final View refVideo;

    public final RecyclerView rvProductImages;

    public final RecyclerView rvTalents;

    public final RecyclerView rvVideoTypes;

    public final NestedScrollView scrollContent;

    public final FrameLayout sellingPointLoadingOverlay;

    public final AppCompatImageView switchBatch;

    public final TextView tvBatchLabel;

    public final TextView tvDuration10;

    public final TextView tvDuration15;

    public final TextView tvImageTitle;

    public final TextView tvManageTalent;

    public final TextView tvProductLinkImport;

    public final TextView tvReferenceLinkImport;

    public final TextView tvSellingCount;

    public final TextView tvTypeDesc;

    public final TextView tvTypeTitle;

    public final TextView tvUploadAddHint;

    public final TextView tvUploadAddTitle;

    public final TextView tvUploadHint;

    public CarryVideoBinding(ConstraintLayout p0, View p1, View p2, View p3, View p4, View p5, View p6, View p7, EmptyBoxBinding p8, View p9, View p10, View p11, View p12, View p13, RecyclerView p14, View p15, View p16, View p17, TextView p18, TextView p19, TextView p20, TextView p21, TextView p22, TextView p23, TextView p24, View p25, View p26, View p27) {
        this.rootView = p0;
        this.aliChannelArea = p1;
        this.aliCheck = p2;
        this.aliPay = p3;
        this.background = p4;
        this.benefitList = p5;
        this.bottomContentTop = p6;
        this.btnClose = p7;
        this.emptyBox = p8;
        this.guideline = p9;
        this.ivLobster = p10;
        this.ivLogo = p11;
        this.payChannelArea = p12;
        this.payClickArea = p13;
        this.rvSkus = p14;
        this.sheetBg = p15;
        this.skuPayGroup = p16;
        this.subRenewalCheckBox = p17;
        this.tvBenefitOnline = p18;
        this.tvGainPoints = p19;
        this.tvPay = p20;
        this.tvProtocol = p21;
        this.tvRenewalNotice = p22;
        this.tvStandardExpire = p23;
        this.tvTitle = p24;
        this.weChatChannelArea = p25;
        this.wechatCheck = p26;
        this.wechatPay = p27;
        this.refVideo = p2;
        this.btnNext = null;
        this.cardReferenceVideo = null;
        this.cardType = null;
        this.etSellingPoint = null;
        this.layoutDuration = null;
        this.llUploadEmpty = null;
        this.productSectionLoadingOverlay = null;
        this.rvProductImages = null;
        this.rvTalents = null;
        this.rvVideoTypes = null;
        this.scrollContent = null;
        this.sellingPointLoadingOverlay = null;
        this.switchBatch = null;
        this.tvBatchLabel = null;
        this.tvDuration10 = null;
        this.tvDuration15 = null;
        this.tvImageTitle = null;
        this.tvManageTalent = null;
        this.tvProductLinkImport = null;
        this.tvReferenceLinkImport = null;
        this.tvSellingCount = null;
        this.tvTypeDesc = null;
        this.tvTypeTitle = null;
        this.tvUploadAddHint = null;
        this.tvUploadAddTitle = null;
        this.tvUploadHint = null;
    }

    public CarryVideoBinding(ConstraintLayout p0, TextView p1, MaterialCardView p2, MaterialCardView p3, EditText p4, LinearLayout p5, LinearLayout p6, FrameLayout p7, View p8, RecyclerView p9, RecyclerView p10, RecyclerView p11, NestedScrollView p12, FrameLayout p13, AppCompatImageView p14, TextView p15, TextView p16, TextView p17, TextView p18, TextView p19, TextView p20, TextView p21, TextView p22, TextView p23, TextView p24, TextView p25, TextView p26, TextView p27) {
        this.rootView = p0;
        this.btnNext = p1;
        this.cardReferenceVideo = p2;
        this.cardType = p3;
        this.etSellingPoint = p4;
        this.layoutDuration = p5;
        this.llUploadEmpty = p6;
        this.productSectionLoadingOverlay = p7;
        this.refVideo = p8;
        this.rvProductImages = p9;
        this.rvTalents = p10;
        this.rvVideoTypes = p11;
        this.scrollContent = p12;
        this.sellingPointLoadingOverlay = p13;
        this.switchBatch = p14;
        this.tvBatchLabel = p15;
        this.tvDuration10 = p16;
        this.tvDuration15 = p17;
        this.tvImageTitle = p18;
        this.tvManageTalent = p19;
        this.tvProductLinkImport = p20;
        this.tvReferenceLinkImport = p21;
        this.tvSellingCount = p22;
        this.tvTypeDesc = p23;
        this.tvTypeTitle = p24;
        this.tvUploadAddHint = p25;
        this.tvUploadAddTitle = p26;
        this.tvUploadHint = p27;
        this.payClickArea = p5;
        this.tvGainPoints = p26;
        this.aliChannelArea = null;
        this.aliCheck = null;
        this.aliPay = null;
        this.background = null;
        this.benefitList = null;
        this.bottomContentTop = null;
        this.btnClose = null;
        this.emptyBox = null;
        this.guideline = null;
        this.ivLobster = null;
        this.ivLogo = null;
        this.payChannelArea = null;
        this.rvSkus = null;
        this.sheetBg = null;
        this.skuPayGroup = null;
        this.subRenewalCheckBox = null;
        this.tvBenefitOnline = null;
        this.tvPay = null;
        this.tvProtocol = null;
        this.tvRenewalNotice = null;
        this.tvStandardExpire = null;
        this.tvTitle = null;
        this.weChatChannelArea = null;
        this.wechatCheck = null;
        this.wechatPay = null;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
