package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.solrodor.kmzs.session.AppHorizontalScrollView;
import com.solrodor.kmzs.widget.VoiceWaveView;
import com.talmevan.kitcommon.widget.StatusBar;

/**
 * View binding shared by the layouts its callers inflate (R8 merged them into one class): each
 * constructor takes the views one caller looked up; views another layout has stay null, and
 * index tells which layout it is.
 */
public final class AssistantMessageBinding implements ViewBinding {
    @NonNull
    public final View rootView;

    public final AppCompatImageView closeAsrDialog;

    public final AppCompatImageView ivSendMsg;

    public final AppCompatImageView ivStopAsr;

    public final ConstraintLayout llAsrBottom;

    public final LinearLayout llStopAsr;

    public final LinearLayout llSubmitMsg;

    public final AppCompatEditText tvAsrResultArea;

    public final AppCompatTextView tvResidueInfo;

    public final AppCompatTextView tvStopAsr;

    public final View viewBg;

    public final VoiceWaveView viewRecordWave;

    public final RecyclerView chatList;

    public final AppCompatImageView ivCenterGreatSeal;

    public final AppCompatImageView ivControl;

    public final AppCompatImageView ivModuleIcon;

    public final AppCompatImageView ivPin;

    public final ImageView ivToBottom;

    public final AppCompatImageView ivTopGreatSeal;

    public final ProgressBar loading;

    public final FrameLayout toBottom;

    public final AppCompatTextView tvModuleName;

    public final AppCompatTextView btnNext;

    public final ConstraintLayout clEdu;

    public final ConstraintLayout clRect;

    public final ConstraintLayout clWork;

    public final FrameLayout flNext;

    public final AppCompatImageView ivEducationImg;

    public final AppCompatImageView ivIndicationBg;

    public final AppCompatImageView ivWorkImg;

    public final LinearLayout llEdu;

    public final LinearLayout llGuideInfoArea;

    public final LinearLayout llRect;

    public final LinearLayout llWork;

    public final AppCompatTextView tvIndicatorInfo;

    public final View viewEduHolder2;

    public final View viewRectHolder;

    public final AppHorizontalScrollView horizontalScroll;

    public final AppCompatImageView ivBack;

    public final AppCompatImageView ivCopy;

    public final AppCompatImageView ivScreenSwitch;

    public final AppCompatImageView ivShare;

    public final StatusBar statusBar;

    public final LinearLayout tableCard;

    public final ConstraintLayout titleBar;

    public final AppCompatTextView tvAiHint;

    public final AppCompatTextView tvTable;

    public final NestedScrollView verticalScroll;

    public final TextView btnCancel;

    public final TextView btnConfirm;

    public final LinearLayout infoBox;

    public final AppCompatImageView ivAvatar;

    public final TextView tvConfirmTitle;

    public final TextView tvDesc;

    public final TextView tvDevice;

    public final TextView tvNickname;

    public final TextView tvScanTime;

    public final ConstraintLayout clContainer;

    public final AppCompatTextView tvStatus;

    public final AppCompatTextView tvPercent;

    public final ProgressBar progressBar;

    public final View viewPreview;

    public final View viewDivider;

    public final View layoutActions;

    public final View layoutProgress;

    public final AppCompatTextView tvMessage;

    public final AppCompatImageView ivIcon;

    public final View viewOpen;

    public final View layoutRoot;

    public final AppCompatImageView backView;

    public final SmartRefreshLayout refreshLayout;

    public final RecyclerView recyclerView;

    public final View playerView;

    public final AppCompatImageView ivPlayPause;

    public final ConstraintLayout clOuter;

    public final AppCompatImageView ivCover;

    public final View progressTouch;

    public final View videoContainer;

    public final AppCompatTextView tvPosition;

    public final ConstraintLayout clControl;

    public final AppCompatTextView tvDuration;

    public final View controlMask;

    public AssistantMessageBinding(View p0, AppCompatImageView p1, AppCompatImageView p2, AppCompatImageView p3, ConstraintLayout p4, LinearLayout p5, LinearLayout p6, AppCompatEditText p7, AppCompatTextView p8, AppCompatTextView p9, View p10, VoiceWaveView p11) {
        this.rootView = p0;
        this.closeAsrDialog = p1;
        this.ivSendMsg = p2;
        this.ivStopAsr = p3;
        this.llAsrBottom = p4;
        this.llStopAsr = p5;
        this.llSubmitMsg = p6;
        this.tvAsrResultArea = p7;
        this.tvResidueInfo = p8;
        this.tvStopAsr = p9;
        this.viewBg = p10;
        this.viewRecordWave = p11;
        // This layout has no status text; p7 is the recognised-speech field (tvAsrResultArea).
        this.tvStatus = null;
        this.tvPercent = p8;
        this.viewPreview = p2;
        this.viewDivider = p11;
        this.chatList = null;
        this.ivCenterGreatSeal = null;
        this.ivControl = null;
        this.ivModuleIcon = null;
        this.ivPin = null;
        this.ivToBottom = null;
        this.ivTopGreatSeal = null;
        this.loading = null;
        this.toBottom = null;
        this.tvModuleName = null;
        this.btnNext = null;
        this.clEdu = null;
        this.clRect = null;
        this.clWork = null;
        this.flNext = null;
        this.ivEducationImg = null;
        this.ivIndicationBg = null;
        this.ivWorkImg = null;
        this.llEdu = null;
        this.llGuideInfoArea = null;
        this.llRect = null;
        this.llWork = null;
        this.tvIndicatorInfo = null;
        this.viewEduHolder2 = null;
        this.viewRectHolder = null;
        this.horizontalScroll = null;
        this.ivBack = null;
        this.ivCopy = null;
        this.ivScreenSwitch = null;
        this.ivShare = null;
        this.statusBar = null;
        this.tableCard = null;
        this.titleBar = null;
        this.tvAiHint = null;
        this.tvTable = null;
        this.verticalScroll = null;
        this.btnCancel = null;
        this.btnConfirm = null;
        this.infoBox = null;
        this.ivAvatar = null;
        this.tvConfirmTitle = null;
        this.tvDesc = null;
        this.tvDevice = null;
        this.tvNickname = null;
        this.tvScanTime = null;
        this.clContainer = null;
        this.progressBar = null;
        this.layoutActions = null;
        this.layoutProgress = null;
        this.tvMessage = null;
        this.ivIcon = null;
        this.viewOpen = null;
        this.layoutRoot = null;
        this.backView = null;
        this.refreshLayout = null;
        this.recyclerView = null;
        this.playerView = null;
        this.ivPlayPause = null;
        this.clOuter = null;
        this.ivCover = null;
        this.progressTouch = null;
        this.videoContainer = null;
        this.tvPosition = null;
        this.clControl = null;
        this.tvDuration = null;
        this.controlMask = null;
    }

    public AssistantMessageBinding(ConstraintLayout p0, RecyclerView p1, AppCompatImageView p2, AppCompatImageView p3, AppCompatImageView p4, AppCompatImageView p5, ImageView p6, AppCompatImageView p7, ProgressBar p8, FrameLayout p9, AppCompatTextView p10, ConstraintLayout p11) {
        this.rootView = p0;
        this.chatList = p1;
        this.ivCenterGreatSeal = p2;
        this.ivControl = p3;
        this.ivModuleIcon = p4;
        this.ivPin = p5;
        this.ivToBottom = p6;
        this.ivTopGreatSeal = p7;
        this.loading = p8;
        this.toBottom = p9;
        this.tvModuleName = p10;
        this.llAsrBottom = p11;
        this.viewBg = p2;
        this.closeAsrDialog = p4;
        this.ivStopAsr = (AppCompatImageView) p6;
        this.tvStopAsr = p10;
        this.viewPreview = p7;
        this.ivSendMsg = null;
        this.llStopAsr = null;
        this.llSubmitMsg = null;
        this.tvAsrResultArea = null;
        this.tvResidueInfo = null;
        this.viewRecordWave = null;
        this.btnNext = null;
        this.clEdu = null;
        this.clRect = null;
        this.clWork = null;
        this.flNext = null;
        this.ivEducationImg = null;
        this.ivIndicationBg = null;
        this.ivWorkImg = null;
        this.llEdu = null;
        this.llGuideInfoArea = null;
        this.llRect = null;
        this.llWork = null;
        this.tvIndicatorInfo = null;
        this.viewEduHolder2 = null;
        this.viewRectHolder = null;
        this.horizontalScroll = null;
        this.ivBack = null;
        this.ivCopy = null;
        this.ivScreenSwitch = null;
        this.ivShare = null;
        this.statusBar = null;
        this.tableCard = null;
        this.titleBar = null;
        this.tvAiHint = null;
        this.tvTable = null;
        this.verticalScroll = null;
        this.btnCancel = null;
        this.btnConfirm = null;
        this.infoBox = null;
        this.ivAvatar = null;
        this.tvConfirmTitle = null;
        this.tvDesc = null;
        this.tvDevice = null;
        this.tvNickname = null;
        this.tvScanTime = null;
        this.clContainer = null;
        this.tvStatus = null;
        this.tvPercent = null;
        this.progressBar = null;
        this.viewDivider = null;
        this.layoutActions = null;
        this.layoutProgress = null;
        this.tvMessage = null;
        this.ivIcon = null;
        this.viewOpen = null;
        this.layoutRoot = null;
        this.backView = null;
        this.refreshLayout = null;
        this.recyclerView = null;
        this.playerView = null;
        this.ivPlayPause = null;
        this.clOuter = null;
        this.ivCover = null;
        this.progressTouch = null;
        this.videoContainer = null;
        this.tvPosition = null;
        this.clControl = null;
        this.tvDuration = null;
        this.controlMask = null;
    }

    public AssistantMessageBinding(ConstraintLayout p0, AppCompatTextView p1, ConstraintLayout p2, ConstraintLayout p3, ConstraintLayout p4, ConstraintLayout p5, FrameLayout p6, AppCompatImageView p7, AppCompatImageView p8, AppCompatImageView p9, LinearLayout p10, LinearLayout p11, LinearLayout p12, LinearLayout p13, AppCompatTextView p14, View p15, View p16) {
        this.rootView = p0;
        this.btnNext = p1;
        this.clEdu = p2;
        this.clRect = p3;
        this.clWork = p4;
        this.flNext = p6;
        this.ivEducationImg = p7;
        this.ivIndicationBg = p8;
        this.ivWorkImg = p9;
        this.llEdu = p10;
        this.llGuideInfoArea = p11;
        this.llRect = p12;
        this.llWork = p13;
        this.tvIndicatorInfo = p14;
        this.viewEduHolder2 = p15;
        this.viewRectHolder = p16;
        this.llAsrBottom = p2;
        this.viewBg = p5;
        this.closeAsrDialog = p7;
        this.llSubmitMsg = p10;
        this.llStopAsr = p12;
        this.ivStopAsr = p9;
        this.viewPreview = p6;
        this.viewDivider = p13;
        this.layoutActions = p15;
        this.layoutProgress = p16;
        this.ivSendMsg = null;
        this.tvAsrResultArea = null;
        this.tvResidueInfo = null;
        this.tvStopAsr = null;
        this.viewRecordWave = null;
        this.chatList = null;
        this.ivCenterGreatSeal = null;
        this.ivControl = null;
        this.ivModuleIcon = null;
        this.ivPin = null;
        this.ivToBottom = null;
        this.ivTopGreatSeal = null;
        this.loading = null;
        this.toBottom = null;
        this.tvModuleName = null;
        this.horizontalScroll = null;
        this.ivBack = null;
        this.ivCopy = null;
        this.ivScreenSwitch = null;
        this.ivShare = null;
        this.statusBar = null;
        this.tableCard = null;
        this.titleBar = null;
        this.tvAiHint = null;
        this.tvTable = null;
        this.verticalScroll = null;
        this.btnCancel = null;
        this.btnConfirm = null;
        this.infoBox = null;
        this.ivAvatar = null;
        this.tvConfirmTitle = null;
        this.tvDesc = null;
        this.tvDevice = null;
        this.tvNickname = null;
        this.tvScanTime = null;
        this.clContainer = p5;
        this.tvStatus = null;
        this.tvPercent = null;
        this.progressBar = null;
        this.tvMessage = null;
        this.ivIcon = null;
        this.viewOpen = null;
        this.layoutRoot = null;
        this.backView = null;
        this.refreshLayout = null;
        this.recyclerView = null;
        this.playerView = null;
        this.ivPlayPause = null;
        this.clOuter = null;
        this.ivCover = null;
        this.progressTouch = null;
        this.videoContainer = null;
        this.tvPosition = null;
        this.clControl = null;
        this.tvDuration = null;
        this.controlMask = null;
    }

    public AssistantMessageBinding(ConstraintLayout p0, AppHorizontalScrollView p1, AppCompatImageView p2, AppCompatImageView p3, AppCompatImageView p4, AppCompatImageView p5, StatusBar p6, LinearLayout p7, ConstraintLayout p8, AppCompatTextView p9, AppCompatTextView p10, NestedScrollView p11) {
        this.rootView = p0;
        this.horizontalScroll = p1;
        this.ivBack = p2;
        this.ivCopy = p3;
        this.ivScreenSwitch = p4;
        this.ivShare = p5;
        this.statusBar = p6;
        this.tableCard = p7;
        this.titleBar = p8;
        this.tvAiHint = p9;
        this.tvTable = p10;
        this.verticalScroll = p11;
        this.viewBg = p1;
        this.llSubmitMsg = p7;
        this.tvStopAsr = p9;
        this.viewPreview = p6;
        this.viewDivider = p11;
        this.closeAsrDialog = null;
        this.ivSendMsg = null;
        this.ivStopAsr = null;
        this.llAsrBottom = null;
        this.llStopAsr = null;
        this.tvAsrResultArea = null;
        this.tvResidueInfo = null;
        this.viewRecordWave = null;
        this.chatList = null;
        this.ivCenterGreatSeal = null;
        this.ivControl = null;
        this.ivModuleIcon = null;
        this.ivPin = null;
        this.ivToBottom = null;
        this.ivTopGreatSeal = null;
        this.loading = null;
        this.toBottom = null;
        this.tvModuleName = null;
        this.btnNext = null;
        this.clEdu = null;
        this.clRect = null;
        this.clWork = null;
        this.flNext = null;
        this.ivEducationImg = null;
        this.ivIndicationBg = null;
        this.ivWorkImg = null;
        this.llEdu = null;
        this.llGuideInfoArea = null;
        this.llRect = null;
        this.llWork = null;
        this.tvIndicatorInfo = null;
        this.viewEduHolder2 = null;
        this.viewRectHolder = null;
        this.btnCancel = null;
        this.btnConfirm = null;
        this.infoBox = null;
        this.ivAvatar = null;
        this.tvConfirmTitle = null;
        this.tvDesc = null;
        this.tvDevice = null;
        this.tvNickname = null;
        this.tvScanTime = null;
        this.clContainer = null;
        this.tvStatus = null;
        this.tvPercent = null;
        this.progressBar = null;
        this.layoutActions = null;
        this.layoutProgress = null;
        this.tvMessage = null;
        this.ivIcon = null;
        this.viewOpen = null;
        this.layoutRoot = null;
        this.backView = null;
        this.refreshLayout = null;
        this.recyclerView = null;
        this.playerView = null;
        this.ivPlayPause = null;
        this.clOuter = null;
        this.ivCover = null;
        this.progressTouch = null;
        this.videoContainer = null;
        this.tvPosition = null;
        this.clControl = null;
        this.tvDuration = null;
        this.controlMask = null;
    }

    public AssistantMessageBinding(ConstraintLayout p0, TextView p1, TextView p2, LinearLayout p3, AppCompatImageView p4, AppCompatImageView p5, ConstraintLayout p6, TextView p7, TextView p8, TextView p9, TextView p10, TextView p11) {
        this.rootView = p0;
        this.btnCancel = p1;
        this.btnConfirm = p2;
        this.infoBox = p3;
        this.ivAvatar = p4;
        this.ivBack = p5;
        this.tvConfirmTitle = p7;
        this.tvDesc = p8;
        this.tvDevice = p9;
        this.tvNickname = p10;
        this.tvScanTime = p11;
        this.llAsrBottom = p6;
        this.closeAsrDialog = null;
        this.ivSendMsg = null;
        this.ivStopAsr = null;
        this.llStopAsr = null;
        this.llSubmitMsg = null;
        this.tvAsrResultArea = null;
        this.tvResidueInfo = null;
        this.tvStopAsr = null;
        this.viewBg = null;
        this.viewRecordWave = null;
        this.chatList = null;
        this.ivCenterGreatSeal = null;
        this.ivControl = null;
        this.ivModuleIcon = null;
        this.ivPin = null;
        this.ivToBottom = null;
        this.ivTopGreatSeal = null;
        this.loading = null;
        this.toBottom = null;
        this.tvModuleName = null;
        this.btnNext = null;
        this.clEdu = null;
        this.clRect = null;
        this.clWork = null;
        this.flNext = null;
        this.ivEducationImg = null;
        this.ivIndicationBg = null;
        this.ivWorkImg = null;
        this.llEdu = null;
        this.llGuideInfoArea = null;
        this.llRect = null;
        this.llWork = null;
        this.tvIndicatorInfo = null;
        this.viewEduHolder2 = null;
        this.viewRectHolder = null;
        this.horizontalScroll = null;
        this.ivCopy = null;
        this.ivScreenSwitch = null;
        this.ivShare = null;
        this.statusBar = null;
        this.tableCard = null;
        this.titleBar = null;
        this.tvAiHint = null;
        this.tvTable = null;
        this.verticalScroll = null;
        this.clContainer = null;
        this.tvStatus = null;
        this.tvPercent = null;
        this.progressBar = null;
        this.viewPreview = null;
        this.viewDivider = null;
        this.layoutActions = null;
        this.layoutProgress = null;
        this.tvMessage = null;
        this.ivIcon = null;
        this.viewOpen = null;
        this.layoutRoot = null;
        this.backView = null;
        this.refreshLayout = null;
        this.recyclerView = null;
        this.playerView = null;
        this.ivPlayPause = null;
        this.clOuter = null;
        this.ivCover = null;
        this.progressTouch = null;
        this.videoContainer = null;
        this.tvPosition = null;
        this.clControl = null;
        this.tvDuration = null;
        this.controlMask = null;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /** The chat detail page's message list, play button and pin button under the names its actions (PptActionHandler) read. */
    public RecyclerView getRecyclerView() {
        return chatList;
    }

    public AppCompatImageView getPlayIcon() {
        return ivControl;
    }

    public AppCompatImageView getPinView() {
        return ivPin;
    }
}
