/*
 * Renders one video-generation chat item in one of three states: still processing, full or partial
 * success, or failure. bindContent picks the state from isProcessing first, then isSuccess or
 * isSuccessPart, and sets which areas are shown. Each state rebuilds its dynamic children after
 * removeAllViews, so a recycled holder never piles up views from an earlier bind. Every model icon
 * loads through Glide, with SVG URLs decoded as PictureDrawable, and each request passes through
 * ProviderIconHelper.withProviderIcon. bindContent calls showErrorList whenever the error list is
 * visible; it shows either one inline message or a row of icons with a hint that opens a dialog
 * listing every failure.
 */
package unnamed

import android.graphics.drawable.Drawable
import android.graphics.drawable.PictureDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.ShapeAppearanceModel
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.GenVideoChatContent
import com.solrodor.kmzs.bean.VideoModel
import com.solrodor.kmzs.business.generate.image.widget.RatioImageLayout
import com.airbnb.lottie.LottieCompositionFactory

/**
 * Holds the adapter as owner: its activity loads the Lottie asset, and it is handed on to
 * ChatImageBinder for the image grid.
 */
class GenVideoChatViewHolder(
    val owner: GenVideoChatAdapter,
    val binding: WordGenImageChatItemBinding
) : RecyclerView.ViewHolder(binding.rootLayout) {

    /**
     * isProcessing is checked before the success flags, so a processing item shows only the
     * loading row whatever its other flags say.
     */
    fun bindContent(chatContent: GenVideoChatContent) {
        if (chatContent.isProcessing) {
            binding.genLoadingBox.visibility = View.VISIBLE
            binding.genResultBox.visibility = View.GONE
            binding.errMsgList.visibility = View.GONE
            binding.operationArea.visibility = View.GONE
            // The loading row is cleared on each bind because icons, label and animation are
            // appended again below.
            val loadingBox = binding.genLoadingBox as LinearLayoutCompat
            loadingBox.removeAllViews()
            // Adds one pill-shaped 24dp icon per model. The first has no start margin and the rest
            // get 3dp, so three models give margins 0, 3dp and 3dp.
            chatContent.genVideoModels.forEachIndexed { index, model ->
                val imgView = ShapeableImageView(itemView.context).apply {
                    val shape = ShapeAppearanceModel.Builder()
                        .setAllCornerSizes(ShapeAppearanceModel.PILL)
                        .build()
                    shapeAppearanceModel = shape
                }
                val iconUrl = model.icon
                // SVG URLs need a PictureDrawable request, which also gets a listener. Other URLs
                // use Glide's default Drawable request.
                if (UrlUtils.isSvg(iconUrl)) {
                    val request = Glide.with(itemView.context)
                        .`as`(PictureDrawable::class.java)
                        .load(model.icon)
                    (ProviderIconHelper.withProviderIcon(
                        model.provider, "provider", model.provider, request
                    ) as RequestBuilder<PictureDrawable>)
                        .addListener(ImageRequestListener2(1))
                        .into(imgView)
                } else {
                    val request = Glide.with(itemView.context)
                        .load(model.icon)
                    (ProviderIconHelper.withProviderIcon(
                        model.provider, "provider", model.provider, request
                    ) as RequestBuilder<Drawable>)
                        .into(imgView)
                }
                val params = LinearLayout.LayoutParams(24.dpToPx(), 24.dpToPx())
                params.marginStart = if (index == 0) {
                    0
                } else {
                    3.dpToPx()
                }
                loadingBox.addView(imgView, params)
            }
            // The single-line loading label follows the icons with a 5dp gap.
            val tv = AppCompatTextView(itemView.context).apply {
                setTextColor(R.color.color_FF0D0B1A.getColor())
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                setLines(1)
                text = R.string.str_gen_image_loading.getString3()
            }
            val params2 = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
            params2.marginStart = 5.dpToPx()
            loadingBox.addView(tv, params2)
            val lottieAnimationView = LottieAnimationView(itemView.context)
            val lottieParams =
                LinearLayout.LayoutParams(18.dpToPx(), 18.dpToPx())
            lottieParams.marginStart = 4.dpToPx()
            // Infinite repeat and playback are set before any composition exists, so the animation
            // runs once a composition is attached.
            lottieAnimationView.repeatCount = LottieDrawable.INFINITE
            lottieAnimationView.playAnimation()
            loadingBox.addView(lottieAnimationView, lottieParams)
            // If no shared composition is cached yet, the asset loads asynchronously and the
            // listener receives this view. Otherwise the cached composition is attached at once.
            if (MainActivity2.sharedQuaternaryFlow == null) {
                LottieCompositionFactory.fromAsset(owner.activity, "gen_pic_loading.json")
                    .addListener(LottieLoadListener(lottieAnimationView, 1))
            } else {
                lottieAnimationView.setComposition(MainActivity2.sharedQuaternaryFlow!!)
            }
        } else {
            // In the finished states the loading row keeps its children and is only hidden, so any
            // looping Lottie views in it are cancelled here.
            binding.genLoadingBox.visibility = View.GONE
            binding.operationArea.visibility = View.VISIBLE
            val rootLayout = binding.genLoadingBox as ViewGroup
            for (i in 0 until rootLayout.childCount) {
                val childView = rootLayout.getChildAt(i)
                if (childView is LottieAnimationView) {
                    childView.cancelAnimation()
                }
            }
            // A partial success shows the results and the error list together. A full success
            // shows only the results.
            if (chatContent.isSuccess || chatContent.isSuccessPart) {
                binding.genResultBox.visibility = View.VISIBLE
                binding.errMsgList.visibility = if (chatContent.isSuccessPart) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
                // The chip row is rebuilt: one chip per model, then optional duration and ratio
                // chips.
                val modelList = binding.modelList as LinearLayoutCompat
                modelList.removeAllViews()
                chatContent.genVideoModels.forEachIndexed { index, model ->
                    val tv = AppCompatTextView(itemView.context).apply {
                        setTextColor(R.color.color_FF646667.getColor())
                        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
                        setLines(1)
                        background = createStrokedRoundedDrawable("#FFF3F3F3", 
                            5f.dpToPxFloat(), "#FFD5D6D6", 0.5f.dpToPxFloat()
                        )
                        setPadding(3.dpToPx(), 0, 10.dpToPx(), 0)
                        gravity = Gravity.CENTER_VERTICAL
                    }
                    // Loads the model icon and places it as a compound drawable of the label
                    val iconSize = 20.dpToPx()
                    // Both image targets pass the loaded icon to this setter, which puts it on tv
                    // at 20dp. The non-SVG request also uses override so the bitmap is decoded at
                    // that size.
                    val iconCallback = CompoundDrawableSetter(iconSize, tv, 1)
                    if (UrlUtils.isSvg(model.icon)) {
                        val request = Glide.with(itemView.context)
                            .`as`(PictureDrawable::class.java)
                            .load(model.icon)
                        (ProviderIconHelper.withProviderIcon(
                            model.provider, "provider", model.provider, request
                        ) as RequestBuilder<PictureDrawable>)
                            .addListener(ImageRequestListener2(1))
                            .into(PictureIconTarget(iconSize, 0, iconCallback))
                    } else {
                        val request = Glide.with(itemView.context)
                            .`as`(Drawable::class.java)
                            .load(model.icon)
                        (ProviderIconHelper.withProviderIcon(
                            model.provider, "provider", model.provider, request
                        ) as RequestBuilder<Drawable>)
                            .override(iconSize, iconSize)
                            .into(DrawableCallbackTarget(0, iconCallback))
                    }
                    tv.text = model.name
                    val tvParams =
                        LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, 24.dpToPx()
                        )
                    // Model chips are spaced 0 for the first and 6dp after it.
                    tvParams.marginStart = if (index == 0) 0 else 6.dpToPx()
                    modelList.addView(tv, tvParams)
                }
                // A duration of zero or less adds no duration chip.
                if (chatContent.duration > 0) {
                    val durationTv = AppCompatTextView(itemView.context).apply {
                        background = createStrokedRoundedDrawable("#FFF3F3F3", 
                            5f.dpToPxFloat(), "#FFD5D6D6", 0.5f.dpToPxFloat()
                        )
                        setTextColor(R.color.color_FF646667.getColor())
                        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
                        setLines(1)
                        gravity = Gravity.CENTER_VERTICAL
                        setPadding(10.dpToPx(), 0, 10.dpToPx(), 0)
                        text = R.string.str_video_duration_format.getFormattedString(chatContent.duration)
                    }
                    val durationParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, 24.dpToPx()
                    )
                    durationParams.marginStart = 6.dpToPx()
                    modelList.addView(durationTv, durationParams)
                }
                // A blank aspect ratio adds no ratio chip.
                if (chatContent.aspectRatio.isNotBlank()) {
                    val ratioTv = AppCompatTextView(itemView.context).apply {
                        background = createStrokedRoundedDrawable("#FFF3F3F3", 
                            5f.dpToPxFloat(), "#FFD5D6D6", 0.5f.dpToPxFloat()
                        )
                        setTextColor(R.color.color_FF646667.getColor())
                        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
                        setLines(1)
                        gravity = Gravity.CENTER_VERTICAL
                        setPadding(10.dpToPx(), 0, 10.dpToPx(), 0)
                        text = VideoModel.aspectRatioLabel(chatContent.aspectRatio)
                    }
                    val ratioParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, 24.dpToPx()
                    )
                    ratioParams.marginStart = 6.dpToPx()
                    modelList.addView(ratioTv, ratioParams)
                }
                val imageEntries = chatContent.genImageEntries
                // The expected slot count is models times images per model: 2 models with
                // generateImageNum 4 give 8. The grid gets this count, the model count, the actual
                // entries and the ratio.
                val totalImageCount =
                    chatContent.genVideoModels.size * chatContent.generateImageNum
                (binding.imageBox as RatioImageLayout).bindImages(
                    totalImageCount,
                    chatContent.genVideoModels.size,
                    imageEntries,
                    chatContent.aspectRatio,
                    ChatImageBinder(this, owner, chatContent, imageEntries, 1)
                )
                // This reads the visibility set just above, so the error list is built here only
                // for a partial success.
                if (binding.errMsgList.visibility == View.VISIBLE) {
                    showErrorList(chatContent)
                }
            } else {
                // Neither processing nor successful: the results are hidden and only the error
                // list is shown.
                binding.genResultBox.visibility = View.GONE
                binding.errMsgList.visibility = View.VISIBLE
                showErrorList(chatContent)
            }
        }
    }

    /**
     * Rebuilds the error row from scratch. A model counts as failed when any entry with the same
     * provider failed or timed out, so matching is by provider, not by model identity.
     */
    fun showErrorList(chatContent: GenVideoChatContent) {
        val errMsgList = binding.errMsgList as LinearLayoutCompat
        errMsgList.removeAllViews()
        val failedModels = chatContent.genVideoModels.filter { model ->
            chatContent.genImageEntries.any {
                it.provider == model.provider && (it.isFailed() || it.isTimeOut())
            }
        }

        when {
            // With exactly one failed model the row shows its icon and a full inline message.
            // Every other count, zero included, goes to the else branch.
            failedModels.size == 1 -> {
                // size is 1 here, so firstOrNull finds the model; the elvis return only satisfies
                // the nullable type.
                val failedModel = failedModels.firstOrNull() ?: return
                // The message comes from the first failed or timed-out entry with this provider.
                // If none exists, nothing more is added.
                val failedEntry = chatContent.genImageEntries.firstOrNull {
                    it.provider == failedModel.provider && (it.isFailed() || it.isTimeOut())
                } ?: return

                // The icon is added to the row before its load starts, so it holds its 20dp slot,
                // 15dp from the start, while loading.
                val iconView = ShapeableImageView(itemView.context).apply {
                    val shape = ShapeAppearanceModel.Builder()
                        .setAllCornerSizes(ShapeAppearanceModel.PILL)
                        .build()
                    shapeAppearanceModel = shape
                }
                val iconParams =
                    LinearLayout.LayoutParams(20.dpToPx(), 20.dpToPx()).apply {
                        marginStart = 15.dpToPx()
                    }
                errMsgList.addView(iconView, iconParams)

                val iconUrl = failedModel.icon
                if (UrlUtils.isSvg(iconUrl)) {
                    val request = Glide.with(itemView.context)
                        .`as`(PictureDrawable::class.java)
                        .load(failedModel.icon)
                    (ProviderIconHelper.withProviderIcon(
                        failedModel.provider, "provider", failedModel.provider, request
                    ) as RequestBuilder<PictureDrawable>)
                        .addListener(ImageRequestListener2(1))
                        .into(iconView)
                } else {
                    val request = Glide.with(itemView.context)
                        .load(failedModel.icon)
                    (ProviderIconHelper.withProviderIcon(
                        failedModel.provider, "provider", failedModel.provider, request
                    ) as RequestBuilder<Drawable>)
                        .into(iconView)
                }


                // This text sets no line limit, so a long error message can wrap. The message uses
                // the model's name and the entry's own errorMessage.
                val errorTextView = AppCompatTextView(itemView.context).apply {
                    setTextColor(R.color.color_FF0D0B1A.getColor())
                    setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                    text = R.string.str_gen_pic_error_msg_explain.getFormattedString(
                        failedModel.name,
                        failedEntry.errorMessage
                    )
                }
                val textParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    marginStart = 5.dpToPx()
                    marginEnd = 12.dpToPx()
                }
                errMsgList.addView(errorTextView, textParams)

            }

            else -> {
                // Besides building the dialog items, each mapped model adds its icon to the row as
                // a side effect. A model with no matching entry returns null, which drops both its
                // item and its icon. With zero failed models, no icons are added but the hint
                // below is still shown.
                val errorMsgItems = failedModels.mapIndexedNotNull { index, model ->
                    val failedEntry = chatContent.genImageEntries.firstOrNull {
                        it.provider == model.provider && (it.isFailed() || it.isTimeOut())
                    } ?: return@mapIndexedNotNull null

                    // A null entry icon becomes an empty string so ErrorMsgItem always gets a
                    // value.
                    val errorMsg = ErrorMsgItem(
                        provider = failedEntry.provider,
                        icon = failedEntry.icon ?: "",
                        message = R.string.str_gen_pic_error_msg_explain.getFormattedString(
                            model.name,
                            failedEntry.errorMessage
                        )
                    )

                    val iconView = ShapeableImageView(itemView.context).apply {
                        val shape = ShapeAppearanceModel.Builder()
                            .setAllCornerSizes(ShapeAppearanceModel.PILL)
                            .build()
                        shapeAppearanceModel = shape
                    }
                    // 加载图标
                    val iconUrl = model.icon
                    if (UrlUtils.isSvg(iconUrl)) {
                        val request = Glide.with(itemView.context)
                            .`as`(PictureDrawable::class.java)
                            .load(model.icon)
                        (ProviderIconHelper.withProviderIcon(
                            model.provider, "provider", model.provider, request
                        ) as RequestBuilder<PictureDrawable>)
                            .addListener(ImageRequestListener2(1))
                            .into(iconView)
                    } else {
                        val request = Glide.with(itemView.context)
                            .load(model.icon)
                        (ProviderIconHelper.withProviderIcon(
                            model.provider, "provider", model.provider, request
                        ) as RequestBuilder<Drawable>)
                            .into(iconView)
                    }
                    val iconParams =
                        LinearLayout.LayoutParams(20.dpToPx(), 20.dpToPx()).apply {
                            // index comes from failedModels, so the first model gets 15dp and each
                            // later one 3dp.
                            marginStart = if (index == 0) 15.dpToPx() else 3.dpToPx()
                        }
                    errMsgList.addView(iconView, iconParams)

                    errorMsg
                }

                val hintTextView = AppCompatTextView(itemView.context).apply {
                    setTextColor(R.color.color_FF0D0B1A.getColor())
                    setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                    setLines(1)
                    text = R.string.str_gen_image_error_hint.getString3()
                }
                (R.drawable.ic_gen_failed_hint.getDrawable2()).run {
                    // setCompoundDrawables draws with the drawable's own bounds, so the 14dp
                    // bounds must be set first.
                    setBounds(0, 0, 14.dpToPx(), 14.dpToPx())
                    hintTextView.setCompoundDrawables(null, null, this, null)
                }
                hintTextView.compoundDrawablePadding = 5.dpToPx()
                val hintParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                )
                hintParams.marginStart = 5.dpToPx()
                errMsgList.addView(hintTextView, hintParams)

                // The dialog body is HTML: the explanation, three breaks, then one numbered line
                // per item. Two items give "1. <b>provider</b> : message<br />2. …". The items are
                // the ones captured when this bind ran.
                hintTextView.setDebouncedClickListener {
                    val hintDialog = HintDialog(itemView.context)
                    hintDialog.bindContent(
                        R.string.cannot_generate_text.getString3(),
                        android.text.Html.fromHtml(
                            R.string.str_gen_pic_error_msg_explain2.getString3() + "<br />" +
                                    "<br />" + "<br />" + errorMsgItems.mapIndexed { index, item ->
                                val nameTag = "<b>${item.provider}</b>"
                                "${index + 1}. $nameTag : ${item.message}"
                            }.joinToString("<br />"), android.text.Html.FROM_HTML_MODE_LEGACY
                        )
                    )
                    hintDialog.setConfirmButton(R.string.i_have_known.getString3(), null)
                    hintDialog.setHelpButton(R.string.common_help.getString3()) {
                        // On tap the help button posts the feedback message to the shared handler.
                        // The !! throws NullPointerException if that handler is null at that
                        // moment.
                        MainActivity2.requestHandler!!.sendEmptyMessage(R.id.action_feedback_hint)
                    }
                    hintDialog.show()
                }
            }
        }
    }
}
