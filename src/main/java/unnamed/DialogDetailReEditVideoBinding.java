package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import androidx.appcompat.widget.AppCompatRadioButton;
import com.solrodor.kmzs.widget.CommInputView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.solrodor.kmzs.R;

/**
 * View binding for layout/dialog_detail_re_edit_video.xml, in the form the viewBinding generator gives.
 */
public final class DialogDetailReEditVideoBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final View funArea;

    @NonNull
    public final View resolutionArea;

    @NonNull
    public final View ratioArea;

    @NonNull
    public final View durationArea;

    @NonNull
    public final View funText;

    @NonNull
    public final View funPic;

    @NonNull
    public final View funStartEnd;

    @NonNull
    public final View funRefer;

    @NonNull
    public final View styleArea;

    @NonNull
    public final View countArea;

    @NonNull
    public final AppCompatTextView tvCountOne;

    @NonNull
    public final AppCompatTextView tvCountTwo;

    @NonNull
    public final AppCompatTextView tvCountThree;

    @NonNull
    public final AppCompatTextView tvCountFour;

    @NonNull
    public final AppCompatTextView tvStyle;

    @NonNull
    public final AppCompatTextView tvRatio;

    @NonNull
    public final AppCompatTextView tvCount;

    @NonNull
    public final AppCompatTextView tvStyleTag;

    @NonNull
    public final AppCompatTextView tvRatioTag;

    @NonNull
    public final AppCompatTextView tvCountTag;

    @NonNull
    public final AppCompatTextView tvFun;

    @NonNull
    public final AppCompatTextView tvFunTag;

    @NonNull
    public final AppCompatImageView ivFun;

    @NonNull
    public final AppCompatTextView tvResolution;

    @NonNull
    public final AppCompatTextView tvDuration;

    @NonNull
    public final AppCompatTextView tvResolutionTag;

    @NonNull
    public final AppCompatTextView tvDurationTag;

    @NonNull
    public final AppCompatTextView tvAudioTag;

    @NonNull
    public final View selectRequireArea;

    @NonNull
    public final RecyclerView resolutionList;

    @NonNull
    public final RecyclerView durationList;

    @NonNull
    public final RecyclerView ratioList;

    @NonNull
    public final AppCompatRadioButton enabledAudio;

    @NonNull
    public final AppCompatRadioButton disableAudio;

    @NonNull
    public final RadioGroup audioGroup;

    @NonNull
    public final RecyclerView styleList;

    @NonNull
    public final View reEditRoot;

    @NonNull
    public final View reEditPanel;

    @NonNull
    public final AppCompatImageView ivFunArrow;

    @NonNull
    public final AppCompatImageView ivResolutionArrow;

    @NonNull
    public final AppCompatImageView ivRatioArrow;

    @NonNull
    public final AppCompatImageView ivArrowRequirement;

    @NonNull
    public final CommInputView inputArea;

    private DialogDetailReEditVideoBinding(@NonNull ConstraintLayout rootView, @NonNull View funArea, @NonNull View resolutionArea, @NonNull View ratioArea, @NonNull View durationArea, @NonNull View funText, @NonNull View funPic, @NonNull View funStartEnd, @NonNull View funRefer, @NonNull View styleArea, @NonNull View countArea, @NonNull AppCompatTextView tvCountOne, @NonNull AppCompatTextView tvCountTwo, @NonNull AppCompatTextView tvCountThree, @NonNull AppCompatTextView tvCountFour, @NonNull AppCompatTextView tvStyle, @NonNull AppCompatTextView tvRatio, @NonNull AppCompatTextView tvCount, @NonNull AppCompatTextView tvStyleTag, @NonNull AppCompatTextView tvRatioTag, @NonNull AppCompatTextView tvCountTag, @NonNull AppCompatTextView tvFun, @NonNull AppCompatTextView tvFunTag, @NonNull AppCompatImageView ivFun, @NonNull AppCompatTextView tvResolution, @NonNull AppCompatTextView tvDuration, @NonNull AppCompatTextView tvResolutionTag, @NonNull AppCompatTextView tvDurationTag, @NonNull AppCompatTextView tvAudioTag, @NonNull View selectRequireArea, @NonNull RecyclerView resolutionList, @NonNull RecyclerView durationList, @NonNull RecyclerView ratioList, @NonNull AppCompatRadioButton enabledAudio, @NonNull AppCompatRadioButton disableAudio, @NonNull RadioGroup audioGroup, @NonNull RecyclerView styleList, @NonNull View reEditRoot, @NonNull View reEditPanel, @NonNull AppCompatImageView ivFunArrow, @NonNull AppCompatImageView ivResolutionArrow, @NonNull AppCompatImageView ivRatioArrow, @NonNull AppCompatImageView ivArrowRequirement, @NonNull CommInputView inputArea) {
        this.rootView = rootView;
        this.funArea = funArea;
        this.resolutionArea = resolutionArea;
        this.ratioArea = ratioArea;
        this.durationArea = durationArea;
        this.funText = funText;
        this.funPic = funPic;
        this.funStartEnd = funStartEnd;
        this.funRefer = funRefer;
        this.styleArea = styleArea;
        this.countArea = countArea;
        this.tvCountOne = tvCountOne;
        this.tvCountTwo = tvCountTwo;
        this.tvCountThree = tvCountThree;
        this.tvCountFour = tvCountFour;
        this.tvStyle = tvStyle;
        this.tvRatio = tvRatio;
        this.tvCount = tvCount;
        this.tvStyleTag = tvStyleTag;
        this.tvRatioTag = tvRatioTag;
        this.tvCountTag = tvCountTag;
        this.tvFun = tvFun;
        this.tvFunTag = tvFunTag;
        this.ivFun = ivFun;
        this.tvResolution = tvResolution;
        this.tvDuration = tvDuration;
        this.tvResolutionTag = tvResolutionTag;
        this.tvDurationTag = tvDurationTag;
        this.tvAudioTag = tvAudioTag;
        this.selectRequireArea = selectRequireArea;
        this.resolutionList = resolutionList;
        this.durationList = durationList;
        this.ratioList = ratioList;
        this.enabledAudio = enabledAudio;
        this.disableAudio = disableAudio;
        this.audioGroup = audioGroup;
        this.styleList = styleList;
        this.reEditRoot = reEditRoot;
        this.reEditPanel = reEditPanel;
        this.ivFunArrow = ivFunArrow;
        this.ivResolutionArrow = ivResolutionArrow;
        this.ivRatioArrow = ivRatioArrow;
        this.ivArrowRequirement = ivArrowRequirement;
        this.inputArea = inputArea;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogDetailReEditVideoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogDetailReEditVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_detail_re_edit_video, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogDetailReEditVideoBinding bind(@NonNull View rootView) {
        // The id of the view being looked up, so a missing view is named in the exception.
        int id;
        missingId: {
            id = R.id.funArea;
            View funArea = ViewBindings.findChildViewById(rootView, id);
            if (funArea == null) {
                break missingId;
            }
            id = R.id.resolutionArea;
            View resolutionArea = ViewBindings.findChildViewById(rootView, id);
            if (resolutionArea == null) {
                break missingId;
            }
            id = R.id.ratioArea;
            View ratioArea = ViewBindings.findChildViewById(rootView, id);
            if (ratioArea == null) {
                break missingId;
            }
            id = R.id.durationArea;
            View durationArea = ViewBindings.findChildViewById(rootView, id);
            if (durationArea == null) {
                break missingId;
            }
            id = R.id.funText;
            View funText = ViewBindings.findChildViewById(rootView, id);
            if (funText == null) {
                break missingId;
            }
            id = R.id.funPic;
            View funPic = ViewBindings.findChildViewById(rootView, id);
            if (funPic == null) {
                break missingId;
            }
            id = R.id.funStartEnd;
            View funStartEnd = ViewBindings.findChildViewById(rootView, id);
            if (funStartEnd == null) {
                break missingId;
            }
            id = R.id.funRefer;
            View funRefer = ViewBindings.findChildViewById(rootView, id);
            if (funRefer == null) {
                break missingId;
            }
            id = R.id.styleArea;
            View styleArea = ViewBindings.findChildViewById(rootView, id);
            if (styleArea == null) {
                break missingId;
            }
            id = R.id.countArea;
            View countArea = ViewBindings.findChildViewById(rootView, id);
            if (countArea == null) {
                break missingId;
            }
            id = R.id.tvCountOne;
            AppCompatTextView tvCountOne = ViewBindings.findChildViewById(rootView, id);
            if (tvCountOne == null) {
                break missingId;
            }
            id = R.id.tvCountTwo;
            AppCompatTextView tvCountTwo = ViewBindings.findChildViewById(rootView, id);
            if (tvCountTwo == null) {
                break missingId;
            }
            id = R.id.tvCountThree;
            AppCompatTextView tvCountThree = ViewBindings.findChildViewById(rootView, id);
            if (tvCountThree == null) {
                break missingId;
            }
            id = R.id.tvCountFour;
            AppCompatTextView tvCountFour = ViewBindings.findChildViewById(rootView, id);
            if (tvCountFour == null) {
                break missingId;
            }
            id = R.id.tvStyle;
            AppCompatTextView tvStyle = ViewBindings.findChildViewById(rootView, id);
            if (tvStyle == null) {
                break missingId;
            }
            id = R.id.tvRatio;
            AppCompatTextView tvRatio = ViewBindings.findChildViewById(rootView, id);
            if (tvRatio == null) {
                break missingId;
            }
            id = R.id.tvCount;
            AppCompatTextView tvCount = ViewBindings.findChildViewById(rootView, id);
            if (tvCount == null) {
                break missingId;
            }
            id = R.id.tvStyleTag;
            AppCompatTextView tvStyleTag = ViewBindings.findChildViewById(rootView, id);
            if (tvStyleTag == null) {
                break missingId;
            }
            id = R.id.tvRatioTag;
            AppCompatTextView tvRatioTag = ViewBindings.findChildViewById(rootView, id);
            if (tvRatioTag == null) {
                break missingId;
            }
            id = R.id.tvCountTag;
            AppCompatTextView tvCountTag = ViewBindings.findChildViewById(rootView, id);
            if (tvCountTag == null) {
                break missingId;
            }
            id = R.id.tvFun;
            AppCompatTextView tvFun = ViewBindings.findChildViewById(rootView, id);
            if (tvFun == null) {
                break missingId;
            }
            id = R.id.tvFunTag;
            AppCompatTextView tvFunTag = ViewBindings.findChildViewById(rootView, id);
            if (tvFunTag == null) {
                break missingId;
            }
            id = R.id.ivFun;
            AppCompatImageView ivFun = ViewBindings.findChildViewById(rootView, id);
            if (ivFun == null) {
                break missingId;
            }
            id = R.id.tvResolution;
            AppCompatTextView tvResolution = ViewBindings.findChildViewById(rootView, id);
            if (tvResolution == null) {
                break missingId;
            }
            id = R.id.tvDuration;
            AppCompatTextView tvDuration = ViewBindings.findChildViewById(rootView, id);
            if (tvDuration == null) {
                break missingId;
            }
            id = R.id.tvResolutionTag;
            AppCompatTextView tvResolutionTag = ViewBindings.findChildViewById(rootView, id);
            if (tvResolutionTag == null) {
                break missingId;
            }
            id = R.id.tvDurationTag;
            AppCompatTextView tvDurationTag = ViewBindings.findChildViewById(rootView, id);
            if (tvDurationTag == null) {
                break missingId;
            }
            id = R.id.tvAudioTag;
            AppCompatTextView tvAudioTag = ViewBindings.findChildViewById(rootView, id);
            if (tvAudioTag == null) {
                break missingId;
            }
            id = R.id.selectRequireArea;
            View selectRequireArea = ViewBindings.findChildViewById(rootView, id);
            if (selectRequireArea == null) {
                break missingId;
            }
            id = R.id.resolutionList;
            RecyclerView resolutionList = ViewBindings.findChildViewById(rootView, id);
            if (resolutionList == null) {
                break missingId;
            }
            id = R.id.durationList;
            RecyclerView durationList = ViewBindings.findChildViewById(rootView, id);
            if (durationList == null) {
                break missingId;
            }
            id = R.id.ratioList;
            RecyclerView ratioList = ViewBindings.findChildViewById(rootView, id);
            if (ratioList == null) {
                break missingId;
            }
            id = R.id.enabledAudio;
            AppCompatRadioButton enabledAudio = ViewBindings.findChildViewById(rootView, id);
            if (enabledAudio == null) {
                break missingId;
            }
            id = R.id.disableAudio;
            AppCompatRadioButton disableAudio = ViewBindings.findChildViewById(rootView, id);
            if (disableAudio == null) {
                break missingId;
            }
            id = R.id.audioGroup;
            RadioGroup audioGroup = ViewBindings.findChildViewById(rootView, id);
            if (audioGroup == null) {
                break missingId;
            }
            id = R.id.styleList;
            RecyclerView styleList = ViewBindings.findChildViewById(rootView, id);
            if (styleList == null) {
                break missingId;
            }
            id = R.id.reEditRoot;
            View reEditRoot = ViewBindings.findChildViewById(rootView, id);
            if (reEditRoot == null) {
                break missingId;
            }
            id = R.id.reEditPanel;
            View reEditPanel = ViewBindings.findChildViewById(rootView, id);
            if (reEditPanel == null) {
                break missingId;
            }
            id = R.id.ivFunArrow;
            AppCompatImageView ivFunArrow = ViewBindings.findChildViewById(rootView, id);
            if (ivFunArrow == null) {
                break missingId;
            }
            id = R.id.ivResolutionArrow;
            AppCompatImageView ivResolutionArrow = ViewBindings.findChildViewById(rootView, id);
            if (ivResolutionArrow == null) {
                break missingId;
            }
            id = R.id.ivRatioArrow;
            AppCompatImageView ivRatioArrow = ViewBindings.findChildViewById(rootView, id);
            if (ivRatioArrow == null) {
                break missingId;
            }
            id = R.id.ivArrowRequirement;
            AppCompatImageView ivArrowRequirement = ViewBindings.findChildViewById(rootView, id);
            if (ivArrowRequirement == null) {
                break missingId;
            }
            id = R.id.inputArea;
            CommInputView inputArea = ViewBindings.findChildViewById(rootView, id);
            if (inputArea == null) {
                break missingId;
            }
            return new DialogDetailReEditVideoBinding((ConstraintLayout) rootView, funArea, resolutionArea, ratioArea, durationArea, funText, funPic, funStartEnd, funRefer, styleArea, countArea, tvCountOne, tvCountTwo, tvCountThree, tvCountFour, tvStyle, tvRatio, tvCount, tvStyleTag, tvRatioTag, tvCountTag, tvFun, tvFunTag, ivFun, tvResolution, tvDuration, tvResolutionTag, tvDurationTag, tvAudioTag, selectRequireArea, resolutionList, durationList, ratioList, enabledAudio, disableAudio, audioGroup, styleList, reEditRoot, reEditPanel, ivFunArrow, ivResolutionArrow, ivRatioArrow, ivArrowRequirement, inputArea);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
