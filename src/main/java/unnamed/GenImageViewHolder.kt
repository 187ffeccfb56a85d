/*
 * Binds one image-generation chat item in one of three states: a loading row, a result area, or an
 * error row. bindLoading builds the loading box with one round icon per model, a label and a
 * looping Lottie spinner. bindResult stops that spinner, then either builds the model chips, the
 * aspect-ratio chip and the image grid, or falls back to errors. bindErrorMessages is called from
 * bindResult and pairs each model with a failed or timed-out entry by provider and code. Each
 * container is cleared before it is refilled, so a recycled holder can be bound again without
 * keeping old children.
 */
package unnamed

import android.graphics.drawable.Drawable
import android.graphics.drawable.PictureDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieDrawable
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.ShapeAppearanceModel
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.GenImageChatContent
import unnamed.AndroidUtils
import unnamed.dpToPx
import unnamed.dpToPxFloat
import unnamed.getFormattedString
import unnamed.getString3
import unnamed.setDebouncedClickListener
import unnamed.getColor

/**
 * owner supplies the activity used for the Lottie asset and the error dialog; binding holds the
 * containers this holder fills.
 */
class GenImageViewHolder(
    val owner: GenImageChatAdapter,
    val binding: LayoutWordGenImageChatItemBinding,
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Shows only the loading box; the result box, error list and operation area stay hidden until
     * bindResult runs.
     */
    fun bindLoading(data: GenImageChatContent) {
        binding.genLoadingBox.visibility = View.VISIBLE
        binding.genResultBox.visibility = View.GONE
        binding.errMsgList.visibility = View.GONE
        binding.operationArea.visibility = View.GONE
        // Cleared first because the holder is reused; without this, each rebind would append
        // another set of icons, label and spinner.
        binding.genLoadingBox.removeAllViews()
        data.genModels.forEachIndexed { index, genModel ->
            val imageView = ShapeableImageView(itemView.context)
            val shapeAppearanceModel = ShapeAppearanceModel.Builder().setAllCornerSizes(ShapeAppearanceModel.PILL).build()
            imageView.shapeAppearanceModel = shapeAppearanceModel
            // SVG icons are loaded as PictureDrawable
            if (UrlUtils.isSvg(genModel.icon)) {
                // If the load fails, the model's bundled iconRes is shown instead, in both
                // branches.
                Glide.with(itemView.context).`as`(PictureDrawable::class.java).load(genModel.icon)
                    .error(genModel.iconRes).listener(ImageRequestListener2(1)).into(imageView)
            } else {
                Glide.with(itemView.context).load(genModel.icon).error(genModel.iconRes).into(imageView)
            }
            val params = LinearLayout.LayoutParams(20.dpToPx(), 20.dpToPx()).apply {
                // The first icon sits flush at the start and later ones are 3dp apart, so three
                // models give margins of 0, 3 and 3dp before the label.
                marginStart = if (index == 0) 0 else 3.dpToPx()
            }
            binding.genLoadingBox.addView(imageView, params)
        }
        val title = AppCompatTextView(itemView.context)
        title.setTextColor(getColor(R.color.color_FF0D0B1A))
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        title.setLines(1)
        title.text = getString3(R.string.str_gen_image_loading)
        val titleParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            marginStart = 5.dpToPx()
        }
        binding.genLoadingBox.addView(title, titleParams)

        val loadingView = LottieAnimationView(itemView.context)
        val lp = LinearLayout.LayoutParams(18.dpToPx(), 18.dpToPx()).apply {
            marginStart = 4.dpToPx()
        }
        // Playback starts before the view has a composition; the composition comes from
        // MainActivity2.sharedQuaternaryFlow when it is non-null, otherwise from the asset once it
        // loads.
        loadingView.repeatCount = LottieDrawable.INFINITE
        loadingView.playAnimation()
        binding.genLoadingBox.addView(loadingView, lp)
        MainActivity2.sharedQuaternaryFlow?.let {
            loadingView.setComposition(it)
        } ?: run {
            // The asset loads asynchronously, so the spinner has no composition until this
            // listener runs.
            LottieCompositionFactory.fromAsset(owner.activity, "gen_pic_loading.json")
                .addListener { result ->
                    loadingView.setComposition(result)
                }
        }
    }

    /**
     * Rebuilds the error list from scratch on every call.
     */
    fun bindErrorMessages(data: GenImageChatContent) {
        binding.errMsgList.removeAllViews()
        // A model counts as failed when some entry has its provider, a model equal to its code,
        // and is failed or timed out; with no entries, no model matches.
        val hasErrorModels = data.genModels.filter { genModel ->
            data.genImageEntries.takeIf { it.isNotEmpty() }?.any {
                it.provider == genModel.provider && it.model == genModel.code && (it.isFailed() || it.isTimeOut())
            } ?: false
        }
        // Exactly one failed model gets an inline icon with its explained message; every other
        // count goes to the summary row with a dialog.
        if (hasErrorModels.size == 1) {
            hasErrorModels.firstOrNull()?.let { genModel ->
                val entry = data.genImageEntries.firstOrNull {
                    it.provider == genModel.provider && it.model == genModel.code && (it.isFailed() || it.isTimeOut())
                }
                entry?.let {
                    val imageView = ShapeableImageView(itemView.context)
                    val shapeAppearanceModel = ShapeAppearanceModel.Builder().setAllCornerSizes(ShapeAppearanceModel.PILL).build()
                    imageView.shapeAppearanceModel = shapeAppearanceModel
                    ModelIconLoader.loadIcon(imageView, genModel.icon, genModel.iconRes)
                    val params = LinearLayout.LayoutParams(20.dpToPx(), 20.dpToPx()).apply {
                        marginStart = 15.dpToPx()
                    }
                    binding.errMsgList.addView(imageView, params)
                    val text = AppCompatTextView(itemView.context)
                    text.setTextColor(getColor(R.color.color_FF0D0B1A))
                    text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                    text.text = getFormattedString(
                        R.string.str_gen_pic_error_msg_explain,
                        genModel.name, it.errorMessage
                    )
                    val textParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    ).apply {
                        marginStart = 5.dpToPx()
                    }
                    binding.errMsgList.addView(text, textParams)
                }
            }
        } else {
            // Filled in this loop and captured by the click listener below, so the dialog gets the
            // messages built in this pass.
            val errorViewMsgList = mutableListOf<ErrorMsgItem>()
            hasErrorModels.forEachIndexed { index, genModel ->
                val entry = data.genImageEntries.firstOrNull {
                    it.provider == genModel.provider && it.model == genModel.code && (it.isFailed() || it.isTimeOut())
                }
                entry?.let {
                    // The dialog item takes the entry's icon, or an empty string when it is null,
                    // while the row icon below is loaded from the model.
                    errorViewMsgList.add(
                        ErrorMsgItem(
                            icon = entry.icon.orEmpty(),
                            message = getFormattedString(
                                R.string.str_gen_pic_error_msg_explain,
                                genModel.name, entry.errorMessage
                            ),
                            provider = entry.provider
                        )
                    )
                    val imageView = ShapeableImageView(itemView.context)
                    val shapeAppearanceModel = ShapeAppearanceModel.Builder().setAllCornerSizes(ShapeAppearanceModel.PILL).build()
                    imageView.shapeAppearanceModel = shapeAppearanceModel
                    // SVG icons are loaded as PictureDrawable
                    if (UrlUtils.isSvg(genModel.icon)) {
                        Glide.with(itemView.context).`as`(PictureDrawable::class.java).load(genModel.icon)
                            .error(genModel.iconRes).listener(ImageRequestListener2(1)).into(imageView)
                    } else {
                        Glide.with(itemView.context).load(genModel.icon).error(genModel.iconRes).into(imageView)
                    }
                    val params = LinearLayout.LayoutParams(20.dpToPx(), 20.dpToPx()).apply {
                        // The first icon is inset 15dp, like the icon in the single-error layout;
                        // the rest are 3dp apart.
                        marginStart = if (index == 0) 15.dpToPx() else 3.dpToPx()
                    }
                    binding.errMsgList.addView(imageView, params)
                }
            }
            val title = AppCompatTextView(itemView.context)
            title.setTextColor(getColor(R.color.color_FF0D0B1A))
            title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            title.setLines(1)
            title.text = getString3(R.string.str_gen_image_error_hint)
            val icon = getDrawable2(R.drawable.ic_gen_failed_hint)
            // setCompoundDrawables draws at the drawable's current bounds, so the 14dp square must
            // be set by hand; the icon is placed after the text.
            icon.setBounds(0, 0, 14.dpToPx(), 14.dpToPx())
            title.setCompoundDrawables(null, null, icon, null)
            title.compoundDrawablePadding = 5.dpToPx()
            val titleParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                marginStart = 5.dpToPx()
            }
            binding.errMsgList.addView(title, titleParams)
            // A debounced click opens the activity's error dialog with every message collected
            // above.
            title.setDebouncedClickListener {
                owner.activity.showGenPicErrorDialog(errorViewMsgList)
            }
        }
    }

    /**
     * Switches the item from loading to either the result area or the error list.
     */
    fun bindResult(data: GenImageChatContent) {
        binding.genLoadingBox.visibility = View.GONE
        binding.operationArea.visibility = View.VISIBLE
        // Cancels any Lottie spinner left in the now-hidden loading box by bindLoading, whose
        // repeat count is infinite.
        repeat(binding.genLoadingBox.childCount) {
            binding.genLoadingBox.getChildAt(it).let { view ->
                if (view is LottieAnimationView) {
                    view.cancelAnimation()
                }
            }
        }
        // Full success, partial success, and partial success while still processing all show the
        // result box; only isSuccessPart also shows the error list.
        if (data.isSuccess || data.isSuccessPart || data.isProcessingSuccessPart) {
            binding.genResultBox.visibility = View.VISIBLE
            binding.errMsgList.visibility = if (data.isSuccessPart) View.VISIBLE else View.GONE
            // Cleared for reuse so that chips from an earlier bind do not pile up.
            binding.modelList.removeAllViews()
            data.genModels.forEachIndexed { index, genModel ->
                val textView = AppCompatTextView(itemView.context)
                textView.setTextColor(getColor(R.color.color_FF646667))
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
                textView.setLines(1)
                textView.background = AndroidUtils.createStrokedRoundedDrawable(
                    "#FFF3F3F3",
                    cornerRadius = 5f.dpToPxFloat(),
                    strokeColor = "#FFD5D6D6",
                    strokeWidth = 0.5f.dpToPxFloat()
                )
                textView.setPadding(3.dpToPx(), 0, 10.dpToPx(), 0)
                textView.gravity = Gravity.CENTER_VERTICAL
                val iconSize = 20.dpToPx()
                // Icons reach the chip asynchronously through the targets below;
                // setCompoundDrawables uses the existing bounds, so each icon is first sized to
                // 20dp square and placed left of the name.
                val applyDrawable: (Drawable) -> Unit = { drawable ->
                    drawable.setBounds(0, 0, iconSize, iconSize)
                    textView.setCompoundDrawables(drawable, null, null, null)
                }
                // A null icon becomes an empty string before the SVG check and the load.
                val iconUrl = genModel.icon ?: ""
                val context = itemView.context
                val iconRes = genModel.iconRes
                // SVG icons are loaded as PictureDrawable
                if (UrlUtils.isSvg(iconUrl)) {
                    Glide.with(context).`as`(PictureDrawable::class.java).load(iconUrl).error(iconRes)
                        .listener(ImageRequestListener2(1))
                        .into(object : CustomTarget<PictureDrawable>() {
                            override fun onResourceReady(resource: PictureDrawable, transition: Transition<in PictureDrawable>?) {
                                applyDrawable(resource)
                            }

                            override fun onLoadFailed(errorDrawable: Drawable?) {
                                // On failure the error drawable built from iconRes is applied;
                                // nothing is applied if it is null.
                                errorDrawable?.let(applyDrawable)
                            }

                            // Clearing leaves the last applied drawable on the chip.
                            override fun onLoadCleared(placeholder: Drawable?) {
                            }
                        })
                } else {
                    Glide.with(context).`as`(Drawable::class.java).load(iconUrl).error(iconRes)
                        .into(object : CustomTarget<Drawable>() {
                            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                                applyDrawable(resource)
                            }

                            override fun onLoadFailed(errorDrawable: Drawable?) {
                                errorDrawable?.let(applyDrawable)
                            }

                            override fun onLoadCleared(placeholder: Drawable?) {
                            }
                        })
                }
                textView.text = genModel.name
                val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 24.dpToPx()).apply {
                    // Model chips are 6dp apart, and the first one sits flush at the start.
                    marginStart = if (index == 0) 0 else 6.dpToPx()
                }
                binding.modelList.addView(textView, params)
            }

            // The aspect-ratio chip is appended after all model chips, with the same styling and a
            // 6dp gap.
            val ratioView = AppCompatTextView(itemView.context)
            ratioView.background = AndroidUtils.createStrokedRoundedDrawable(
                "#FFF3F3F3",
                cornerRadius = 5f.dpToPxFloat(),
                strokeColor = "#FFD5D6D6",
                strokeWidth = 0.5f.dpToPxFloat()
            )
            ratioView.setTextColor(getColor(R.color.color_FF646667))
            ratioView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
            ratioView.setLines(1)
            ratioView.gravity = Gravity.CENTER_VERTICAL
            ratioView.setPadding(10.dpToPx(), 0, 10.dpToPx(), 0)
            ratioView.text = data.aspectRatio
            val ratioViewParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                24.dpToPx()
            ).apply {
                marginStart = 6.dpToPx()
            }
            binding.modelList.addView(ratioView, ratioViewParams)
            val allList = data.genImageEntries
            // Total image slots equal models times images per model; for example, 2 models with
            // generateImageNum 4 give 8 slots for the grid.
            val allCount = data.genModels.size * data.generateImageNum
            binding.imageBox.bindImages(
                allCount,
                data.genModels.size,
                allList,
                data.aspectRatio,
                ChatImageBinder(this, owner, data, allList, 0)
            )
            // Reads the visibility set above, so error rows are built only for partial success;
            // processing partial success leaves them hidden and unbuilt.
            if (binding.errMsgList.visibility == View.VISIBLE) {
                bindErrorMessages(data)
            }
        } else {
            // With no success state, the results are hidden and only the error list is shown.
            binding.genResultBox.visibility = View.GONE
            binding.errMsgList.visibility = View.VISIBLE
            bindErrorMessages(data)
        }
    }
}
