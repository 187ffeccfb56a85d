package unnamed

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.ViewPager2
import com.solrodor.kmzs.R
import com.talmevan.kitcommon.widget.StatusBar

// Moved out of ImageDetailLambda: mode 7 (builds the detail layout's view holder, a
// DownloadTaskDescriptor). No file builds an ImageDetailLambda with mode 7, and no file holds
// DownloadTaskDescriptor; kept here unchanged, out of the build.
internal class ImageDetailLambdaUnwired(
    private val owner: ImageDetailPageBase,
    private val mode: Int,
) : Function0<Any?> {
    override fun invoke(): Any? {
        when (mode) {
            7 -> {
                // The null parent with attachToRoot false leaves attaching the view to the caller.
                // The root is cast to ConstraintLayout on return, so the layout's root must be
                // one.
                val rootView = owner.activity.layoutInflater.inflate(R.layout.activity_image_detail_layout, null, false)
                // viewId is reassigned before every lookup, so when a lookup fails it still holds
                // the id of the first missing view, which the exception below reports.
                var viewId = R.id.actionEditAgain
                val actionEditAgainBinding = ViewBindings.findChildViewById<View>(rootView, viewId)
                if (actionEditAgainBinding != null) {
                    // The four action views are included layouts, so each is wrapped with
                    // ActionButtonBinding.bind instead of being passed as a raw view.
                    val left_fold_mute_outline_new = ActionButtonBinding.bind(actionEditAgainBinding)
                    viewId = R.id.actionGenVideo
                    val actionGenVideoBinding = ViewBindings.findChildViewById<View>(rootView, viewId)
                    if (actionGenVideoBinding != null) {
                        val action = ActionButtonBinding.bind(actionGenVideoBinding)
                        viewId = R.id.actionRegen
                        val actionRegenBinding = ViewBindings.findChildViewById<View>(rootView, viewId)
                        if (actionRegenBinding != null) {
                            val btn_edit_outline_new = ActionButtonBinding.bind(actionRegenBinding)
                            viewId = R.id.actionUseRefer
                            val actionUseReferBinding = ViewBindings.findChildViewById<View>(rootView, viewId)
                            if (actionUseReferBinding != null) {
                                val cl_top_edit_aigei = ActionButtonBinding.bind(actionUseReferBinding)
                                viewId = R.id.barrier
                                // Every lookup in this chain must succeed, in this order. A null
                                // at any step skips all later lookups and ends in the exception.
                                val barrierBinding = ViewBindings.findChildViewById<Barrier>(rootView, viewId)
                                if (barrierBinding != null) {
                                    viewId = R.id.imageRecyclerView
                                    val imageRecyclerViewBinding = ViewBindings.findChildViewById<RecyclerView>(rootView, viewId)
                                    if (imageRecyclerViewBinding != null) {
                                        viewId = R.id.ivBack
                                        val ivBackBinding = ViewBindings.findChildViewById<AppCompatImageView>(rootView, viewId)
                                        if (ivBackBinding != null) {
                                            viewId = R.id.ivExpand
                                            val ivExpandBinding = ViewBindings.findChildViewById<AppCompatImageView>(rootView, viewId)
                                            if (ivExpandBinding != null) {
                                                viewId = R.id.ivFold
                                                val ivFoldBinding = ViewBindings.findChildViewById<AppCompatImageView>(rootView, viewId)
                                                if (ivFoldBinding != null) {
                                                    viewId = R.id.ivModelThumb
                                                    val ivModelThumbBinding = ViewBindings.findChildViewById<AppCompatImageView>(rootView, viewId)
                                                    if (ivModelThumbBinding != null) {
                                                        viewId = R.id.ivMore
                                                        val ivMoreBinding = ViewBindings.findChildViewById<AppCompatImageView>(rootView, viewId)
                                                        if (ivMoreBinding != null) {
                                                            viewId = R.id.ivTransitionCover
                                                            val ivTransitionCoverBinding = ViewBindings.findChildViewById<AppCompatImageView>(rootView, viewId)
                                                            if (ivTransitionCoverBinding != null) {
                                                                viewId = R.id.ivVideoLoading
                                                                val ivVideoLoadingBinding = ViewBindings.findChildViewById<AppCompatImageView>(rootView, viewId)
                                                                if (ivVideoLoadingBinding != null) {
                                                                    viewId = R.id.llDetailInfo
                                                                    val llDetailInfoBinding = ViewBindings.findChildViewById<ConstraintLayout>(rootView, viewId)
                                                                    if (llDetailInfoBinding != null) {
                                                                        viewId = R.id.llModelThumbnail
                                                                        val llModelThumbnailBinding = ViewBindings.findChildViewById<LinearLayout>(rootView, viewId)
                                                                        if (llModelThumbnailBinding != null) {
                                                                            viewId = R.id.llSideActions
                                                                            val llSideActionsBinding = ViewBindings.findChildViewById<LinearLayout>(rootView, viewId)
                                                                            if (llSideActionsBinding != null) {
                                                                                viewId = R.id.rvRefer
                                                                                val rvReferBinding = ViewBindings.findChildViewById<RecyclerView>(rootView, viewId)
                                                                                if (rvReferBinding != null) {
                                                                                    viewId = R.id.statusBar
                                                                                    val statusBarBinding = ViewBindings.findChildViewById<StatusBar>(rootView, viewId)
                                                                                    if (statusBarBinding != null) {
                                                                                        viewId = R.id.topGroup
                                                                                        val topGroupBinding = ViewBindings.findChildViewById<Group>(rootView, viewId)
                                                                                        if (topGroupBinding != null) {
                                                                                            viewId = R.id.tvDetailInfo
                                                                                            val tvDetailInfoBinding = ViewBindings.findChildViewById<AppCompatTextView>(rootView, viewId)
                                                                                            if (tvDetailInfoBinding != null) {
                                                                                                viewId = R.id.tvDetailInfoFull
                                                                                                val tvDetailInfoFullBinding = ViewBindings.findChildViewById<AppCompatTextView>(rootView, viewId)
                                                                                                if (tvDetailInfoFullBinding != null) {
                                                                                                    viewId = R.id.tvDownload
                                                                                                    val tvDownloadBinding = ViewBindings.findChildViewById<FrameLayout>(rootView, viewId)
                                                                                                    if (tvDownloadBinding != null) {
                                                                                                        viewId = R.id.tvGenerateImgTitle
                                                                                                        val tvGenerateImgTitleBinding = ViewBindings.findChildViewById<AppCompatTextView>(rootView, viewId)
                                                                                                        if (tvGenerateImgTitleBinding != null) {
                                                                                                            viewId = R.id.tvImageCount
                                                                                                            val tvImageCountBinding = ViewBindings.findChildViewById<AppCompatTextView>(rootView, viewId)
                                                                                                            if (tvImageCountBinding != null) {
                                                                                                                viewId = R.id.tvLineAnchor
                                                                                                                val tvLineAnchorBinding = ViewBindings.findChildViewById<AppCompatTextView>(rootView, viewId)
                                                                                                                if (tvLineAnchorBinding != null) {
                                                                                                                    viewId = R.id.tvModelName
                                                                                                                    val tvModelNameBinding = ViewBindings.findChildViewById<AppCompatTextView>(rootView, viewId)
                                                                                                                    if (tvModelNameBinding != null) {
                                                                                                                        viewId = R.id.tvShare
                                                                                                                        val tvShareBinding = ViewBindings.findChildViewById<FrameLayout>(rootView, viewId)
                                                                                                                        if (tvShareBinding != null) {
                                                                                                                            viewId = R.id.tvShareText
                                                                                                                            val tvShareTextBinding = ViewBindings.findChildViewById<AppCompatTextView>(rootView, viewId)
                                                                                                                            if (tvShareTextBinding != null) {
                                                                                                                                viewId = R.id.viewBottomHolder
                                                                                                                                val viewBottomHolderBinding = ViewBindings.findChildViewById<View>(rootView, viewId)
                                                                                                                                if (viewBottomHolderBinding != null) {
                                                                                                                                    viewId = R.id.viewPager2
                                                                                                                                    val viewPager2Binding = ViewBindings.findChildViewById<ViewPager2>(rootView, viewId)
                                                                                                                                    if (viewPager2Binding != null) {
                                                                                                                                        // Arguments are positional and must follow the
                                                                                                                                        // descriptor's parameter order. Every view passed
                                                                                                                                        // here has already been null-checked.
                                                                                                                                        return DownloadTaskDescriptor(
                                                                                                                                            rootView as ConstraintLayout,
                                                                                                                                            left_fold_mute_outline_new,
                                                                                                                                            action,
                                                                                                                                            btn_edit_outline_new,
                                                                                                                                            cl_top_edit_aigei,
                                                                                                                                            imageRecyclerViewBinding,
                                                                                                                                            ivBackBinding,
                                                                                                                                            ivExpandBinding,
                                                                                                                                            ivFoldBinding,
                                                                                                                                            ivModelThumbBinding,
                                                                                                                                            ivMoreBinding,
                                                                                                                                            ivTransitionCoverBinding,
                                                                                                                                            ivVideoLoadingBinding,
                                                                                                                                            llDetailInfoBinding,
                                                                                                                                            llModelThumbnailBinding,
                                                                                                                                            llSideActionsBinding,
                                                                                                                                            rvReferBinding,
                                                                                                                                            topGroupBinding,
                                                                                                                                            tvDetailInfoBinding,
                                                                                                                                            tvDetailInfoFullBinding,
                                                                                                                                            tvDownloadBinding,
                                                                                                                                            tvGenerateImgTitleBinding,
                                                                                                                                            tvImageCountBinding,
                                                                                                                                            tvLineAnchorBinding,
                                                                                                                                            tvModelNameBinding,
                                                                                                                                            tvShareBinding,
                                                                                                                                            viewBottomHolderBinding,
                                                                                                                                            viewPager2Binding,
                                                                                                                                        )
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // This line runs only when some lookup returned null. viewId comes from R, so
                // getResourceName can name it.
                val resourceName = rootView.resources.getResourceName(viewId)
                // The message names the first missing view, for example "…:id/ivBack" when the
                // back icon is absent from the layout.
                throw NullPointerException("Missing required view with ID: " + resourceName)
            }
        }
        return null
    }
}
