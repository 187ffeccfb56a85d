/*
 * Holds direct references to the child views of an inflated layout, so callers reach them without
 * repeated lookups. Three constructors fill three variants and record which one in variant.
 * Variants 0 and 1 fill the final chat item fields; variant 2 fills the payment page fields and
 * sets every chat item field to null. bind, and inflate through it, always builds variant 1: it
 * looks up thirty child ids under an LpConstrainLayout root and throws on the first one missing.
 * getRoot then picks the root view by variant, so code reading fields must know which variant it
 * holds.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.solrodor.kmzs.R;
import com.solrodor.kmzs.business.home.widget.NestedScrollableHost;
import com.solrodor.kmzs.widget.LpConstrainLayout;
import com.solrodor.kmzs.widget.VoiceStatusView;

public final class FragmentSubscribePlanBinding implements ViewBinding {
    // Which of the two layouts this binding holds views for
    public final int variant;
    /**
     * Root for variants 1 and 2. In variant 0 it holds the rootView argument, but getRoot returns
     * shareBox instead, so this field is not the root in every variant.
     */
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final LinearLayoutCompat bottomOperation;
    @NonNull
    public final LinearLayoutCompat contentBox;
    /**
     * Holds a ConstraintLayout in variant 0 and whatever view carries content_top_start in variant
     * 1.
     */
    @NonNull
    public final View contentTopStart;
    @NonNull
    public final AppCompatImageView copyButton;
    @NonNull
    public final AppCompatImageView downvoteIcon;
    @NonNull
    public final AppCompatImageView moduleIcon;
    @NonNull
    public final AppCompatImageView reloadIcon;
    @NonNull
    public final AppCompatImageView selectorIcon;
    /**
     * Typed View because its class depends on variant: an AppCompatTextView in variant 0, an
     * AppCompatImageView in variant 1, and null in variant 2. Check variant before casting.
     */
    @NonNull
    public final View shareIcon;
    /**
     * Like shareIcon, this holds a text view in variant 0 and an image view in variant 1.
     */
    @NonNull
    public final View shareFoldIcon;
    /**
     * Holds a Barrier in variant 0 and an AppCompatImageView in variant 1.
     */
    @NonNull
    public final View shareRightIcon;
    /**
     * Holds a NestedScrollView in variant 0 and an AppCompatImageView in variant 1.
     */
    @NonNull
    public final View thinkShowStateIcon;
    /**
     * Typed Object because variant 0 stores a ContentIncludeBinding, which is not a View subtype,
     * while variant 1 stores a LottieAnimationView.
     */
    @NonNull
    public final Object upvoteAnimation;
    /**
     * Variant 0 stores a LayoutIncludeBinding here, and variant 1 stores a LottieAnimationView.
     */
    @NonNull
    public final Object loadingAnimation;
    /**
     * Variant 0 stores a NestedScrollableHost here. When bind builds variant 1, this is the same
     * LpConstrainLayout object as rootView.
     */
    @NonNull
    public final ViewGroup rootView2;
    /**
     * Holds a Group in variant 0 and a LinearLayout in variant 1.
     */
    @NonNull
    public final View rightOperateArea;
    @NonNull
    public final AppCompatTextView scoreText;
    @NonNull
    public final ConstraintLayout shareBox;
    /**
     * Holds an ItemIncludeBinding in variant 0 and a LinearLayoutCompat in variant 1.
     */
    @NonNull
    public final Object thinkArea;
    @NonNull
    public final ConstraintLayout thinkContentArea;
    /**
     * Holds a RecyclerView in variant 0 and a plain View in variant 1.
     */
    @NonNull
    public final View thinkLine;
    @NonNull
    public final AppCompatTextView tvBottomAlter;
    @NonNull
    public final AppCompatTextView tvModuleName;
    @NonNull
    public final AppCompatTextView tvThinkContent;
    @NonNull
    public final ConstraintLayout thinkLoadingArea;
    @NonNull
    public final AppCompatTextView tvThinkState;
    @NonNull
    public final AppCompatTextView tvWebRefer;
    @NonNull
    public final ConstraintLayout voiceBox;
    /**
     * Holds an AppCompatCheckBox in variant 0 and a VoiceStatusView in variant 1, so a cast to
     * VoiceStatusView only succeeds for variant 1.
     */
    @NonNull
    public final View voiceStatus;

    // Views of the subscribe plan page (variant 2, fragment_subscribe_plan), named as the page reads
    // them; null in the other variants.

    public ConstraintLayout aliChannelArea;

    /**
     * Unlike the chat item fields, these are not final. They can be reassigned after construction,
     * and the other constructors need not assign them.
     */
    public AppCompatImageView aliCheck;

    public AppCompatTextView aliPay;

    public ConstraintLayout bottomArea;

    /**
     * A Barrier only positions other views inside a ConstraintLayout and is not drawn itself.
     */
    public Barrier bottomContentTop;

    public NestedScrollView nestedScrollView;

    /**
     * Typed EmptyBoxBinding rather than a View subtype, as are card and standardBenefits with
     * their own types.
     */
    public EmptyBoxBinding emptyBox;

    public AppCompatImageView premiumBadge;

    public ConstraintLayout jointMemberArea;

    public FrameLayout jointMemberIcons;

    public LinearLayoutCompat jointMemberTextArea;

    public LinearLayoutCompat payChannelArea;

    /**
     * Receives the premiumBenefits argument of the variant 2 constructor.
     */
    public PremiumBenefitsBinding card;

    public NestedScrollableHost scrollHost;

    public AppCompatImageView sheetBg;

    /**
     * A ConstraintLayout Group, so visibility set on it applies to every view it references.
     */
    public Group skuPayGroup;

    public StandardBenefitsBinding standardBenefits;

    public AppCompatImageView subBack;

    public AppCompatTextView subBackCountDown;

    public AppCompatTextView tvContinue;

    public AppCompatTextView subBtPayScript;

    public ConstraintLayout subClickArea;

    /**
     * Same object as subClickArea in variant 2, so a listener set through either name lands on one
     * view. Reassigning one field later does not update the other.
     */
    public ConstraintLayout actionButton;

    public RecyclerView subRecyclerView;

    public AppCompatCheckBox protocolCheckBox;

    public AppCompatTextView tvProtocolText;

    public AppCompatTextView tvJointMemberTitle;

    public AppCompatTextView tvProtocol;

    public ConstraintLayout weChatChannelArea;

    public AppCompatImageView wechatCheck;

    public AppCompatTextView wechatPay;

    /**
     * Builds variant 0, whose getRoot is shareBox. Several arguments go to fields named for other
     * views: barrier to shareRightIcon, scrollView to thinkShowStateIcon, contentBinding to
     * upvoteAnimation, layoutBinding to loadingAnimation, scrollableHost to rootView2, group to
     * rightOperateArea, itemBinding to thinkArea, recyclerView to thinkLine, checkBox to
     * voiceStatus, shareText to shareIcon and shareFoldText to shareFoldIcon. Casts on those
     * fields must therefore follow the variant 0 types.
     */
    public FragmentSubscribePlanBinding(ConstraintLayout shareBox, ConstraintLayout thinkContentArea,
                                        AppCompatImageView copyButton, AppCompatTextView scoreText,
                                        ConstraintLayout thinkLoadingArea, Barrier barrier,
                                        NestedScrollView scrollView, ContentIncludeBinding contentBinding,
                                        AppCompatImageView downvoteIcon, ConstraintLayout voiceBox,
                                        FrameLayout frameLayout, LinearLayoutCompat bottomOperation,
                                        LinearLayoutCompat contentBox, LayoutIncludeBinding layoutBinding,
                                        NestedScrollableHost scrollableHost, AppCompatImageView moduleIcon,
                                        Group group, ItemIncludeBinding itemBinding,
                                        AppCompatImageView reloadIcon, AppCompatTextView tvBottomAlter,
                                        AppCompatTextView tvModuleName, AppCompatTextView tvThinkContent,
                                        ConstraintLayout rootView, RecyclerView recyclerView,
                                        AppCompatCheckBox checkBox, AppCompatTextView tvThinkState,
                                        AppCompatTextView tvWebRefer, AppCompatTextView shareText,
                                        ConstraintLayout contentTopStart, AppCompatImageView selectorIcon,
                                        AppCompatTextView shareFoldText) {
        // Makes getRoot return shareBox.
        this.variant = 0;
        this.shareBox = shareBox;
        this.thinkContentArea = thinkContentArea;
        this.copyButton = copyButton;
        this.scoreText = scoreText;
        this.thinkLoadingArea = thinkLoadingArea;
        this.shareRightIcon = barrier;
        this.thinkShowStateIcon = scrollView;
        this.upvoteAnimation = contentBinding;
        this.downvoteIcon = downvoteIcon;
        this.voiceBox = voiceBox;
        this.bottomOperation = bottomOperation;
        this.contentBox = contentBox;
        this.loadingAnimation = layoutBinding;
        this.rootView2 = scrollableHost;
        this.moduleIcon = moduleIcon;
        this.rightOperateArea = group;
        this.thinkArea = itemBinding;
        this.reloadIcon = reloadIcon;
        this.tvBottomAlter = tvBottomAlter;
        this.tvModuleName = tvModuleName;
        this.tvThinkContent = tvThinkContent;
        this.rootView = rootView;
        this.thinkLine = recyclerView;
        this.voiceStatus = checkBox;
        this.tvThinkState = tvThinkState;
        this.tvWebRefer = tvWebRefer;
        this.shareIcon = shareText;
        this.contentTopStart = contentTopStart;
        this.selectorIcon = selectorIcon;
        this.shareFoldIcon = shareFoldText;
    }

    /**
     * Builds variant 1, the only form bind creates. Each chat item field takes the argument of the
     * same name, so every field holds the view its name describes. The variant 2 payment fields
     * keep their default null.
     */
    public FragmentSubscribePlanBinding(@NonNull LpConstrainLayout rootView,
                                        @NonNull LinearLayoutCompat bottomOperation,
                                        @NonNull LinearLayoutCompat contentBox, @NonNull View contentTopStart,
                                        @NonNull AppCompatImageView copyButton,
                                        @NonNull AppCompatImageView downvoteIcon,
                                        @NonNull AppCompatImageView moduleIcon,
                                        @NonNull AppCompatImageView reloadIcon,
                                        @NonNull AppCompatImageView selectorIcon,
                                        @NonNull AppCompatImageView shareIcon,
                                        @NonNull AppCompatImageView shareFoldIcon,
                                        @NonNull AppCompatImageView shareRightIcon,
                                        @NonNull AppCompatImageView thinkShowStateIcon,
                                        @NonNull LottieAnimationView upvoteAnimation,
                                        @NonNull LinearLayout leftOperateArea,
                                        @NonNull LottieAnimationView loadingAnimation,
                                        @NonNull LpConstrainLayout rootView2,
                                        @NonNull LinearLayout rightOperateArea,
                                        @NonNull AppCompatTextView scoreText,
                                        @NonNull ConstraintLayout shareBox,
                                        @NonNull LinearLayoutCompat thinkArea,
                                        @NonNull ConstraintLayout thinkContentArea, @NonNull View thinkLine,
                                        @NonNull AppCompatTextView tvBottomAlter,
                                        @NonNull AppCompatTextView tvModuleName,
                                        @NonNull AppCompatTextView tvThinkContent,
                                        @NonNull ConstraintLayout thinkLoadingArea,
                                        @NonNull AppCompatTextView tvThinkState,
                                        @NonNull AppCompatTextView tvWebRefer,
                                        @NonNull ConstraintLayout voiceBox,
                                        @NonNull VoiceStatusView voiceStatus) {
        // Makes getRoot return rootView cast to LpConstrainLayout.
        this.variant = 1;
        this.rootView = rootView;
        this.bottomOperation = bottomOperation;
        this.contentBox = contentBox;
        this.contentTopStart = contentTopStart;
        this.copyButton = copyButton;
        this.downvoteIcon = downvoteIcon;
        this.moduleIcon = moduleIcon;
        this.reloadIcon = reloadIcon;
        this.selectorIcon = selectorIcon;
        this.shareIcon = shareIcon;
        this.shareFoldIcon = shareFoldIcon;
        this.shareRightIcon = shareRightIcon;
        this.thinkShowStateIcon = thinkShowStateIcon;
        this.upvoteAnimation = upvoteAnimation;
        this.loadingAnimation = loadingAnimation;
        this.rootView2 = rootView2;
        this.rightOperateArea = rightOperateArea;
        this.scoreText = scoreText;
        this.shareBox = shareBox;
        this.thinkArea = thinkArea;
        this.thinkContentArea = thinkContentArea;
        this.thinkLine = thinkLine;
        this.tvBottomAlter = tvBottomAlter;
        this.tvModuleName = tvModuleName;
        this.tvThinkContent = tvThinkContent;
        this.thinkLoadingArea = thinkLoadingArea;
        this.tvThinkState = tvThinkState;
        this.tvWebRefer = tvWebRefer;
        this.voiceBox = voiceBox;
        this.voiceStatus = voiceStatus;
    }

    /**
     * Builds variant 2, the subscribe plan page (fragment_subscribe_plan): the content area is
     * nestedScrollView, the go-pay icon is the premium badge, the pay button text is tvContinue,
     * the click area doubles as actionButton, the renewal check box is protocolCheckBox and the
     * renewal notice is tvProtocolText. The chat item fields stay null; getRoot returns root.
     */
    public FragmentSubscribePlanBinding(ConstraintLayout root, ConstraintLayout aliChannelArea, AppCompatImageView aliCheck, AppCompatTextView aliPay, ConstraintLayout bottomArea, Barrier bottomContentTop, NestedScrollView contentArea, EmptyBoxBinding emptyBox, AppCompatImageView goPayIcon, ConstraintLayout jointMemberArea, FrameLayout jointMemberIcons, LinearLayoutCompat jointMemberTextArea, LinearLayoutCompat payChannelArea, PremiumBenefitsBinding premiumBenefits, NestedScrollableHost scrollHost, AppCompatImageView sheetBg, Group skuPayGroup, StandardBenefitsBinding standardBenefits, AppCompatImageView subBack, AppCompatTextView subBackCountDown, AppCompatTextView subBtPay, AppCompatTextView subBtPayScript, ConstraintLayout subClickArea, RecyclerView subRecyclerView, AppCompatCheckBox subRenewalCheckBox, AppCompatTextView subRenewalNotice, AppCompatTextView tvJointMemberTitle, AppCompatTextView tvProtocol, ConstraintLayout weChatChannelArea, AppCompatImageView wechatCheck, AppCompatTextView wechatPay) {
        // Makes getRoot return root directly.
        this.variant = 2;
        this.rootView = root;
        this.aliChannelArea = aliChannelArea;
        this.aliCheck = aliCheck;
        this.aliPay = aliPay;
        this.bottomArea = bottomArea;
        this.bottomContentTop = bottomContentTop;
        this.nestedScrollView = contentArea;
        this.emptyBox = emptyBox;
        this.premiumBadge = goPayIcon;
        this.jointMemberArea = jointMemberArea;
        this.jointMemberIcons = jointMemberIcons;
        this.jointMemberTextArea = jointMemberTextArea;
        this.payChannelArea = payChannelArea;
        this.card = premiumBenefits;
        this.scrollHost = scrollHost;
        this.sheetBg = sheetBg;
        this.skuPayGroup = skuPayGroup;
        this.standardBenefits = standardBenefits;
        this.subBack = subBack;
        this.subBackCountDown = subBackCountDown;
        this.tvContinue = subBtPay;
        this.subBtPayScript = subBtPayScript;
        this.subClickArea = subClickArea;
        this.actionButton = subClickArea;
        this.subRecyclerView = subRecyclerView;
        this.protocolCheckBox = subRenewalCheckBox;
        this.tvProtocolText = subRenewalNotice;
        this.tvJointMemberTitle = tvJointMemberTitle;
        this.tvProtocol = tvProtocol;
        this.weChatChannelArea = weChatChannelArea;
        this.wechatCheck = wechatCheck;
        this.wechatPay = wechatPay;
        // The chat item fields are final, so Java requires each one to be assigned in this
        // constructor too; null is written explicitly for that reason.
        this.bottomOperation = null;
        this.contentBox = null;
        this.contentTopStart = null;
        this.copyButton = null;
        this.downvoteIcon = null;
        this.moduleIcon = null;
        this.reloadIcon = null;
        this.selectorIcon = null;
        this.shareIcon = null;
        this.shareFoldIcon = null;
        this.shareRightIcon = null;
        this.thinkShowStateIcon = null;
        this.upvoteAnimation = null;
        this.loadingAnimation = null;
        this.rootView2 = null;
        this.rightOperateArea = null;
        this.scoreText = null;
        this.shareBox = null;
        this.thinkArea = null;
        this.thinkContentArea = null;
        this.thinkLine = null;
        this.tvBottomAlter = null;
        this.tvModuleName = null;
        this.tvThinkContent = null;
        this.thinkLoadingArea = null;
        this.tvThinkState = null;
        this.tvWebRefer = null;
        this.voiceBox = null;
        this.voiceStatus = null;
    }

    /**
     * Switches on variant: 0 returns shareBox and 2 returns rootView. The result is non-null only
     * if the constructor received a non-null view for that slot.
     */
    @Override
    @NonNull
    public View getRoot() {
        switch (variant) {
            case 0:
                return shareBox;
            case 2:
                return rootView;
            default:
                // Reached only by variant 1, since the constructors set variant to 0, 1 or 2. That
                // constructor takes rootView as an LpConstrainLayout, so this cast cannot fail.
                return (LpConstrainLayout) rootView;
        }
    }

    /**
     * Returns a binding for a freshly inflated layout. The result comes from bind, so it is always
     * variant 1, or an exception is thrown. The caller must add getRoot() to a parent itself.
     */
    @NonNull
    public static FragmentSubscribePlanBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent) {
        // attachToRoot is false: with true, inflate would return the parent instead of the new
        // layout root, and bind would search and cast the wrong view. Here parent only supplies
        // layout parameters.
        return bind(inflater.inflate(R.layout.layout_session_left_item, parent, false));
    }

    /**
     * Each lookup searches the root's descendants for one id and, if it is absent, breaks out of
     * missingId to the error path. Lookups run in constructor-argument order after anchor_view, so
     * when several views are missing only the first is reported. For example, with iv_copy and
     * voice_status both absent, the message names iv_copy.
     */
    @NonNull
    public static FragmentSubscribePlanBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block so the error path after it can still read the id that
        // was last tried.
        int viewId;
        // The success path returns from inside this block, so reaching the code after it always
        // means a lookup returned null.
        missingId: {
            // A missing anchor_view fails the bind like any of the ids looked up below.
            viewId = R.id.anchor_view;
            View anchorView = ViewBindings.findChildViewById(rootView, viewId);
            if (anchorView == null) {
                break missingId;
            }

            viewId = R.id.bottom_operation;
            // findChildViewById's generic result is cast on assignment. A view with this id but
            // another class therefore throws ClassCastException instead of taking the missing-id
            // path.
            LinearLayoutCompat bottomOperation =
                    ViewBindings.findChildViewById(rootView, viewId);
            if (bottomOperation == null) {
                break missingId;
            }

            viewId = R.id.content_box;
            LinearLayoutCompat contentBox =
                    ViewBindings.findChildViewById(rootView, viewId);
            if (contentBox == null) {
                break missingId;
            }

            viewId = R.id.content_top_start;
            // Looked up as a plain View, so any view class with this id passes; think_line below
            // is handled the same way.
            View contentTopStart = ViewBindings.findChildViewById(rootView, viewId);
            if (contentTopStart == null) {
                break missingId;
            }

            viewId = R.id.iv_copy;
            AppCompatImageView copyButton =
                    ViewBindings.findChildViewById(rootView, viewId);
            if (copyButton == null) {
                break missingId;
            }

            viewId = R.id.iv_downvote;
            AppCompatImageView downvoteIcon =
                    ViewBindings.findChildViewById(rootView, viewId);
            if (downvoteIcon == null) {
                break missingId;
            }

            viewId = R.id.iv_module_icon;
            AppCompatImageView moduleIcon =
                    ViewBindings.findChildViewById(rootView, viewId);
            if (moduleIcon == null) {
                break missingId;
            }

            viewId = R.id.iv_reload;
            AppCompatImageView reloadIcon =
                    ViewBindings.findChildViewById(rootView, viewId);
            if (reloadIcon == null) {
                break missingId;
            }

            viewId = R.id.ivSelector;
            AppCompatImageView selectorIcon =
                    ViewBindings.findChildViewById(rootView, viewId);
            if (selectorIcon == null) {
                break missingId;
            }

            viewId = R.id.iv_share;
            AppCompatImageView shareIcon =
                    ViewBindings.findChildViewById(rootView, viewId);
            if (shareIcon == null) {
                break missingId;
            }

            viewId = R.id.iv_share_fold;
            AppCompatImageView shareFoldIcon =
                    ViewBindings.findChildViewById(rootView, viewId);
            if (shareFoldIcon == null) {
                break missingId;
            }

            viewId = R.id.iv_share_right;
            AppCompatImageView shareRightIcon =
                    ViewBindings.findChildViewById(rootView, viewId);
            if (shareRightIcon == null) {
                break missingId;
            }

            viewId = R.id.iv_think_show_state;
            AppCompatImageView thinkShowStateIcon =
                    ViewBindings.findChildViewById(rootView, viewId);
            if (thinkShowStateIcon == null) {
                break missingId;
            }

            // Must be a LottieAnimationView; loading below has the same requirement.
            viewId = R.id.iv_upvote;
            LottieAnimationView upvoteAnimation =
                    ViewBindings.findChildViewById(rootView, viewId);
            if (upvoteAnimation == null) {
                break missingId;
            }

            viewId = R.id.left_operate_area;
            LinearLayout leftOperateArea =
                    ViewBindings.findChildViewById(rootView, viewId);
            if (leftOperateArea == null) {
                break missingId;
            }

            viewId = R.id.loading;
            LottieAnimationView loadingAnimation =
                    ViewBindings.findChildViewById(rootView, viewId);
            if (loadingAnimation == null) {
                break missingId;
            }

            // The root is cast here, after sixteen lookups. A root of another class that passes
            // those lookups then throws ClassCastException instead of the missing-view exception.
            LpConstrainLayout rootView2 = (LpConstrainLayout) rootView;

            // Must be a LinearLayout, whereas variant 0 stores a Group in the same field.
            viewId = R.id.right_operate_area;
            LinearLayout rightOperateArea =
                    ViewBindings.findChildViewById(rootView, viewId);
            if (rightOperateArea == null) {
                break missingId;
            }

            viewId = R.id.score;
            AppCompatTextView scoreText =
                    ViewBindings.findChildViewById(rootView, viewId);
            if (scoreText == null) {
                break missingId;
            }

            viewId = R.id.share_box;
            // This share_box is found as a descendant of the root; in variant 0 bindings, shareBox
            // is the view getRoot returns.
            ConstraintLayout shareBox =
                    ViewBindings.findChildViewById(rootView, viewId);
            if (shareBox == null) {
                break missingId;
            }

            viewId = R.id.think_area;
            LinearLayoutCompat thinkArea =
                    ViewBindings.findChildViewById(rootView, viewId);
            if (thinkArea == null) {
                break missingId;
            }

            viewId = R.id.think_content_area;
            ConstraintLayout thinkContentArea =
                    ViewBindings.findChildViewById(rootView, viewId);
            if (thinkContentArea == null) {
                break missingId;
            }

            viewId = R.id.think_line;
            View thinkLine = ViewBindings.findChildViewById(rootView, viewId);
            if (thinkLine == null) {
                break missingId;
            }

            viewId = R.id.tv_bottom_alter;
            AppCompatTextView tvBottomAlter =
                    ViewBindings.findChildViewById(rootView, viewId);
            if (tvBottomAlter == null) {
                break missingId;
            }

            viewId = R.id.tv_module_name;
            AppCompatTextView tvModuleName =
                    ViewBindings.findChildViewById(rootView, viewId);
            if (tvModuleName == null) {
                break missingId;
            }

            viewId = R.id.tv_think_content;
            AppCompatTextView tvThinkContent =
                    ViewBindings.findChildViewById(rootView, viewId);
            if (tvThinkContent == null) {
                break missingId;
            }

            // Read into a ConstraintLayout, so the layout must declare a ConstraintLayout or a
            // subclass under this id.
            viewId = R.id.tv_think_loading_area;
            ConstraintLayout thinkLoadingArea =
                    ViewBindings.findChildViewById(rootView, viewId);
            if (thinkLoadingArea == null) {
                break missingId;
            }

            viewId = R.id.tv_think_state;
            AppCompatTextView tvThinkState =
                    ViewBindings.findChildViewById(rootView, viewId);
            if (tvThinkState == null) {
                break missingId;
            }

            viewId = R.id.tv_web_refer;
            AppCompatTextView tvWebRefer =
                    ViewBindings.findChildViewById(rootView, viewId);
            if (tvWebRefer == null) {
                break missingId;
            }

            viewId = R.id.voice_box;
            ConstraintLayout voiceBox =
                    ViewBindings.findChildViewById(rootView, viewId);
            if (voiceBox == null) {
                break missingId;
            }

            // Last lookup: passing it means all thirty ids were found.
            viewId = R.id.voice_status;
            VoiceStatusView voiceStatus =
                    ViewBindings.findChildViewById(rootView, viewId);
            if (voiceStatus == null) {
                break missingId;
            }

            // Passes the root twice, as rootView and as rootView2, so both fields reference one
            // object.
            return new FragmentSubscribePlanBinding((LpConstrainLayout) rootView, bottomOperation,
                    contentBox, contentTopStart, copyButton, downvoteIcon, moduleIcon, reloadIcon,
                    selectorIcon, shareIcon, shareFoldIcon, shareRightIcon, thinkShowStateIcon,
                    upvoteAnimation, leftOperateArea, loadingAnimation, rootView2, rightOperateArea,
                    scoreText, shareBox, thinkArea, thinkContentArea, thinkLine, tvBottomAlter,
                    tvModuleName, tvThinkContent, thinkLoadingArea, tvThinkState, tvWebRefer, voiceBox,
                    voiceStatus);
        }
        // getResourceName returns the full "package:type/entry" form, e.g.
        // "com.solrodor.kmzs:id/voice_status" when voice_status is missing.
        String resourceName = rootView.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
