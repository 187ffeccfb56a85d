package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.solrodor.kmzs.R;

/**
 * View binding for layout/activity_debug.xml, in the form the viewBinding generator gives.
 */
public final class ActivityDebugBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatButton btnAliAuth;

    @NonNull
    public final AppCompatButton btnAliAuthConfig;

    @NonNull
    public final AppCompatButton btnTbDianliu;

    @NonNull
    public final AppCompatButton btnCollectView;

    @NonNull
    public final AppCompatButton btnCollectView2;

    @NonNull
    public final AppCompatButton btnAdPlanTest;

    @NonNull
    public final AppCompatButton btnHomeAdapterDemo;

    @NonNull
    public final AppCompatButton btnUserInfoTest;

    @NonNull
    public final AppCompatButton btnGuide;

    @NonNull
    public final AppCompatButton btnImagePicker;

    @NonNull
    public final AppCompatButton btnVideoPicker;

    @NonNull
    public final AppCompatButton btnPointRecord;

    @NonNull
    public final AppCompatButton btnIntegralGift;

    @NonNull
    public final AppCompatButton btnParseNode;

    @NonNull
    public final AppCompatButton btnGoldJump;

    @NonNull
    public final AppCompatButton btnJbLogin;

    @NonNull
    public final AppCompatButton btnOutmoded;

    @NonNull
    public final AppCompatButton btnQueryUser;

    @NonNull
    public final AppCompatButton btnAgentGather;

    @NonNull
    public final AppCompatButton btnAgentSession;

    @NonNull
    public final AppCompatButton btnAgentChatDialog;

    @NonNull
    public final AppCompatButton btnQueryTable;

    @NonNull
    public final AppCompatButton btnTokenInvalid;

    @NonNull
    public final AppCompatButton btnOpenVideoDetail;

    @NonNull
    public final AppCompatButton btnRenewalReminder;

    @NonNull
    public final SwitchCompat switchVip;

    @NonNull
    public final SwitchCompat isMember;

    @NonNull
    public final SwitchCompat isNewUser;

    @NonNull
    public final SwitchCompat tvPending;

    @NonNull
    public final SwitchCompat tvAutoRefresh;

    @NonNull
    public final AppCompatButton btnRecToolsList;

    @NonNull
    public final AppCompatButton btnShowPointDialog;

    @NonNull
    public final AppCompatButton btnCarryVideo;

    @NonNull
    public final AppCompatButton btnStoreVisit;

    @NonNull
    public final AppCompatButton btnSyncSessionList;

    @NonNull
    public final AppCompatButton btnSyncDialogList;

    @NonNull
    public final AppCompatButton btnSyncBootstrap;

    @NonNull
    public final AppCompatButton btnSyncBatchDelete;

    @NonNull
    public final AppCompatButton btnSyncDeleteSession;

    @NonNull
    public final AppCompatButton btnSyncDeleteMessage;

    @NonNull
    public final AppCompatButton btnGoodReview;

    @NonNull
    public final AppCompatButton btnMarketReview;

    @NonNull
    public final AppCompatButton btnMermaidDetail;

    @NonNull
    public final AppCompatButton btnMermaidDetailDebug;

    @NonNull
    public final AppCompatButton btnRecommendDialog;

    @NonNull
    public final AppCompatButton btnChatModelGroup;

    @NonNull
    public final AppCompatButton btnHomeSectionGroups;

    @NonNull
    public final AppCompatButton btnHomeSectionItemsRecommend;

    @NonNull
    public final AppCompatButton btnHomeSectionItemsVideo;

    @NonNull
    public final AppCompatButton btnHomeSectionItemsImage;

    @NonNull
    public final AppCompatButton btnHomeSectionItemsAiPpt;

    @NonNull
    public final AppCompatButton btnHomeSectionItemsShortcuts;

    @NonNull
    public final AppCompatButton btnHomeSectionItemsPopup;

    @NonNull
    public final AppCompatButton btnHomeSectionItemsBanner;

    @NonNull
    public final AppCompatButton btnClawIntro;

    @NonNull
    public final AppCompatButton btnClawAudioPlay;

    @NonNull
    public final AppCompatButton btnClawOpen;

    @NonNull
    public final AppCompatButton btnClawWorkbench;

    @NonNull
    public final AppCompatButton btnClawSsePreview;

    @NonNull
    public final AppCompatButton btnClawWebUrlDialog;

    @NonNull
    public final AppCompatButton btnObsGlide;

    @NonNull
    public final AppCompatButton btnClawWorkbenchBlocked;

    @NonNull
    public final AppCompatButton btnClawWorkbenchExpired;

    @NonNull
    public final AppCompatButton btnClawAgent;

    @NonNull
    public final AppCompatButton btnClawDestroy;

    @NonNull
    public final AppCompatButton btnClawAsk;

    @NonNull
    public final AppCompatButton btnClawMessages;

    @NonNull
    public final AppCompatButton btnClawReadMessages;

    @NonNull
    public final AppCompatButton btnClawModels;

    @NonNull
    public final AppCompatButton btnClawSettings;

    @NonNull
    public final AppCompatButton btnClawSettingsSufficient;

    @NonNull
    public final AppCompatButton btnClawSettingsLow;

    @NonNull
    public final AppCompatButton btnClawSettingsLowNoPoint;

    @NonNull
    public final AppCompatButton btnClawSettingsExhausted;

    @NonNull
    public final AppCompatButton btnClawSettingsBlocked;

    @NonNull
    public final AppCompatButton btnClawSettingsFailed;

    @NonNull
    public final AppCompatButton btnClawWechatBound;

    @NonNull
    public final AppCompatButton btnClawFeishuBound;

    @NonNull
    public final AppCompatButton btnClawMemoryEmpty;

    @NonNull
    public final AppCompatButton btnClawMemoryContent;

    @NonNull
    public final AppCompatButton btnClawCreatingDialog;

    @NonNull
    public final AppCompatButton btnClawGate;

    @NonNull
    public final AppCompatButton btnClawCreateFailedDialog;

    @NonNull
    public final AppCompatButton btnClawRestartLoading;

    @NonNull
    public final AppCompatButton btnSubscribePlanTabs;

    @NonNull
    public final AppCompatButton btnSubscribePlanStandard;

    @NonNull
    public final AppCompatButton btnPremiumSubscribeDialog;

    @NonNull
    public final AppCompatButton btnPremiumPaySuccessCreate;

    @NonNull
    public final AppCompatButton btnPremiumPaySuccessKnown;

    @NonNull
    public final AppCompatButton btnDownloadWatermarkDialog;

    @NonNull
    public final AppCompatButton btnNormalSubPage;

    @NonNull
    public final AppCompatButton btnPointCharge;

    @NonNull
    public final AppCompatButton btnAiPptV1Chat;

    @NonNull
    public final AppCompatButton btnBatchLogin;

    @NonNull
    public final AppCompatButton btnChatStream;

    @NonNull
    public final AppCompatButton btnChatStreamRetry;

    @NonNull
    public final AppCompatButton btnWrongQuestion;

    @NonNull
    public final AppCompatButton btnSpeechRec;

    @NonNull
    public final AppCompatButton btnModelScore;

    @NonNull
    public final AppCompatButton btnGridShared;

    @NonNull
    public final AppCompatButton btnExportDoc;

    @NonNull
    public final AppCompatButton btnAuthFlow;

    private ActivityDebugBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
        this.btnAliAuth = required(rootView, R.id.btnAliAuth);
        this.btnAliAuthConfig = required(rootView, R.id.btnAliAuthConfig);
        this.btnTbDianliu = required(rootView, R.id.btnTbDianliu);
        this.btnCollectView = required(rootView, R.id.btnCollectView);
        this.btnCollectView2 = required(rootView, R.id.btnCollectView2);
        this.btnAdPlanTest = required(rootView, R.id.btnAdPlanTest);
        this.btnHomeAdapterDemo = required(rootView, R.id.btnHomeAdapterDemo);
        this.btnUserInfoTest = required(rootView, R.id.btnUserInfoTest);
        this.btnGuide = required(rootView, R.id.btnGuide);
        this.btnImagePicker = required(rootView, R.id.btnImagePicker);
        this.btnVideoPicker = required(rootView, R.id.btnVideoPicker);
        this.btnPointRecord = required(rootView, R.id.btnPointRecord);
        this.btnIntegralGift = required(rootView, R.id.btnIntegralGift);
        this.btnParseNode = required(rootView, R.id.btnParseNode);
        this.btnGoldJump = required(rootView, R.id.btnGoldJump);
        this.btnJbLogin = required(rootView, R.id.btnJbLogin);
        this.btnOutmoded = required(rootView, R.id.btnOutmoded);
        this.btnQueryUser = required(rootView, R.id.btnQueryUser);
        this.btnAgentGather = required(rootView, R.id.btnAgentGather);
        this.btnAgentSession = required(rootView, R.id.btnAgentSession);
        this.btnAgentChatDialog = required(rootView, R.id.btnAgentChatDialog);
        this.btnQueryTable = required(rootView, R.id.btnQueryTable);
        this.btnTokenInvalid = required(rootView, R.id.btnTokenInvalid);
        this.btnOpenVideoDetail = required(rootView, R.id.btnOpenVideoDetail);
        this.btnRenewalReminder = required(rootView, R.id.btnRenewalReminder);
        this.switchVip = required(rootView, R.id.switchVip);
        this.isMember = required(rootView, R.id.isMember);
        this.isNewUser = required(rootView, R.id.isNewUser);
        this.tvPending = required(rootView, R.id.tvPending);
        this.tvAutoRefresh = required(rootView, R.id.tvAutoRefresh);
        this.btnRecToolsList = required(rootView, R.id.btnRecToolsList);
        this.btnShowPointDialog = required(rootView, R.id.btnShowPointDialog);
        this.btnCarryVideo = required(rootView, R.id.btnCarryVideo);
        this.btnStoreVisit = required(rootView, R.id.btnStoreVisit);
        this.btnSyncSessionList = required(rootView, R.id.btnSyncSessionList);
        this.btnSyncDialogList = required(rootView, R.id.btnSyncDialogList);
        this.btnSyncBootstrap = required(rootView, R.id.btnSyncBootstrap);
        this.btnSyncBatchDelete = required(rootView, R.id.btnSyncBatchDelete);
        this.btnSyncDeleteSession = required(rootView, R.id.btnSyncDeleteSession);
        this.btnSyncDeleteMessage = required(rootView, R.id.btnSyncDeleteMessage);
        this.btnGoodReview = required(rootView, R.id.btnGoodReview);
        this.btnMarketReview = required(rootView, R.id.btnMarketReview);
        this.btnMermaidDetail = required(rootView, R.id.btnMermaidDetail);
        this.btnMermaidDetailDebug = required(rootView, R.id.btnMermaidDetailDebug);
        this.btnRecommendDialog = required(rootView, R.id.btnRecommendDialog);
        this.btnChatModelGroup = required(rootView, R.id.btnChatModelGroup);
        this.btnHomeSectionGroups = required(rootView, R.id.btnHomeSectionGroups);
        this.btnHomeSectionItemsRecommend = required(rootView, R.id.btnHomeSectionItemsRecommend);
        this.btnHomeSectionItemsVideo = required(rootView, R.id.btnHomeSectionItemsVideo);
        this.btnHomeSectionItemsImage = required(rootView, R.id.btnHomeSectionItemsImage);
        this.btnHomeSectionItemsAiPpt = required(rootView, R.id.btnHomeSectionItemsAiPpt);
        this.btnHomeSectionItemsShortcuts = required(rootView, R.id.btnHomeSectionItemsShortcuts);
        this.btnHomeSectionItemsPopup = required(rootView, R.id.btnHomeSectionItemsPopup);
        this.btnHomeSectionItemsBanner = required(rootView, R.id.btnHomeSectionItemsBanner);
        this.btnClawIntro = required(rootView, R.id.btnClawIntro);
        this.btnClawAudioPlay = required(rootView, R.id.btnClawAudioPlay);
        this.btnClawOpen = required(rootView, R.id.btnClawOpen);
        this.btnClawWorkbench = required(rootView, R.id.btnClawWorkbench);
        this.btnClawSsePreview = required(rootView, R.id.btnClawSsePreview);
        this.btnClawWebUrlDialog = required(rootView, R.id.btnClawWebUrlDialog);
        this.btnObsGlide = required(rootView, R.id.btnObsGlide);
        this.btnClawWorkbenchBlocked = required(rootView, R.id.btnClawWorkbenchBlocked);
        this.btnClawWorkbenchExpired = required(rootView, R.id.btnClawWorkbenchExpired);
        this.btnClawAgent = required(rootView, R.id.btnClawAgent);
        this.btnClawDestroy = required(rootView, R.id.btnClawDestroy);
        this.btnClawAsk = required(rootView, R.id.btnClawAsk);
        this.btnClawMessages = required(rootView, R.id.btnClawMessages);
        this.btnClawReadMessages = required(rootView, R.id.btnClawReadMessages);
        this.btnClawModels = required(rootView, R.id.btnClawModels);
        this.btnClawSettings = required(rootView, R.id.btnClawSettings);
        this.btnClawSettingsSufficient = required(rootView, R.id.btnClawSettingsSufficient);
        this.btnClawSettingsLow = required(rootView, R.id.btnClawSettingsLow);
        this.btnClawSettingsLowNoPoint = required(rootView, R.id.btnClawSettingsLowNoPoint);
        this.btnClawSettingsExhausted = required(rootView, R.id.btnClawSettingsExhausted);
        this.btnClawSettingsBlocked = required(rootView, R.id.btnClawSettingsBlocked);
        this.btnClawSettingsFailed = required(rootView, R.id.btnClawSettingsFailed);
        this.btnClawWechatBound = required(rootView, R.id.btnClawWechatBound);
        this.btnClawFeishuBound = required(rootView, R.id.btnClawFeishuBound);
        this.btnClawMemoryEmpty = required(rootView, R.id.btnClawMemoryEmpty);
        this.btnClawMemoryContent = required(rootView, R.id.btnClawMemoryContent);
        this.btnClawCreatingDialog = required(rootView, R.id.btnClawCreatingDialog);
        this.btnClawGate = required(rootView, R.id.btnClawGate);
        this.btnClawCreateFailedDialog = required(rootView, R.id.btnClawCreateFailedDialog);
        this.btnClawRestartLoading = required(rootView, R.id.btnClawRestartLoading);
        this.btnSubscribePlanTabs = required(rootView, R.id.btnSubscribePlanTabs);
        this.btnSubscribePlanStandard = required(rootView, R.id.btnSubscribePlanStandard);
        this.btnPremiumSubscribeDialog = required(rootView, R.id.btnPremiumSubscribeDialog);
        this.btnPremiumPaySuccessCreate = required(rootView, R.id.btnPremiumPaySuccessCreate);
        this.btnPremiumPaySuccessKnown = required(rootView, R.id.btnPremiumPaySuccessKnown);
        this.btnDownloadWatermarkDialog = required(rootView, R.id.btnDownloadWatermarkDialog);
        this.btnNormalSubPage = required(rootView, R.id.btnNormalSubPage);
        this.btnPointCharge = required(rootView, R.id.btnPointCharge);
        this.btnAiPptV1Chat = required(rootView, R.id.btnAiPptV1Chat);
        this.btnBatchLogin = required(rootView, R.id.btnBatchLogin);
        this.btnChatStream = required(rootView, R.id.btnChatStream);
        this.btnChatStreamRetry = required(rootView, R.id.btnChatStreamRetry);
        this.btnWrongQuestion = required(rootView, R.id.btnWrongQuestion);
        this.btnSpeechRec = required(rootView, R.id.btnSpeechRec);
        this.btnModelScore = required(rootView, R.id.btnModelScore);
        this.btnGridShared = required(rootView, R.id.btnGridShared);
        this.btnExportDoc = required(rootView, R.id.btnExportDoc);
        this.btnAuthFlow = required(rootView, R.id.btnAuthFlow);
    }

    /** The view with this id under rootView; a missing one throws, as the generated bind() does. */
    @NonNull
    private static <T extends View> T required(@NonNull View rootView, int id) {
        T view = ViewBindings.findChildViewById(rootView, id);
        if (view == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        return view;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityDebugBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityDebugBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_debug, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityDebugBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new ActivityDebugBinding((ConstraintLayout) rootView);
    }
}
