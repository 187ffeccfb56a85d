/*
 * Applies a saved image-generation chat's settings back to the host's input screen. It first waits
 * for the host's two view-model jobs, then keeps only the preset models and aspect ratio that the
 * cached config offers and clamps the image count. It stores the style, refreshes the model views
 * and summary, refills the reference-file list and prompt, and finally opens the keyboard.
 * Settings are written through ImageConfigHolder and GenImagePrefs, and UI changes go through
 * owner. The joins come first, so every later step runs only after both jobs finish.
 */
package unnamed

import androidx.lifecycle.lifecycleScope
import com.solrodor.kmzs.bean.GenImageChatContent
import com.solrodor.kmzs.bean.GenImageStyleBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ApplyGenImageChatLambda(
    val owner: DelayedHost,
    val content: GenImageChatContent
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // A null job is skipped, so a job that was never started does not block.
        owner.viewModelJobA?.join()
        owner.viewModelJobB?.join()

        val baseConfig = ImageConfigHolder.config
        val cachedModels = baseConfig?.cachedModels ?: emptyList()

        // Keeps each preset that equals a cached model, in content order; presets [A, X] against
        // cached [A, B] give [A].
        val models = content.genModels.mapNotNull { preset ->
            cachedModels.firstOrNull { it == preset }
        }
        // When nothing matches, the current model selection is left unchanged.
        if (models.isNotEmpty()) {
            ImageConfigHolder.channelModels.updateModels(models, true)
        }

        val ratioChoices = baseConfig?.commonAspectRatios() ?: emptyList()
        // A ratio outside the common list is dropped and the stored ratio stays as it was.
        val ratio = content.aspectRatio.takeIf { it in ratioChoices }
        if (ratio != null) {
            GenImagePrefs.instance.putString("image_ratio", ratio)
        }

        // Takes the smallest output limit across all models, so one strict model caps the rest;
        // with no config or no models it falls back to 4.
        val maxImagesByModel = baseConfig?.models?.minOfOrNull { it.maxOutputImageCount } ?: 4
        // For example, 6 requested with a model limit of 2 gives 2; a limit of 0 is raised to 1,
        // so the range never ends up empty.
        val imageCount = content.generateImageNum.coerceIn(1, minOf(4, maxImagesByModel.coerceAtLeast(1)))
        GenImagePrefs.instance.setImageCount(imageCount)

        val styleId = content.styleId?.toInt() ?: 0
        val selectedStyle = GenImagePrefs.instance.getImageStyleList().firstOrNull { it.id == styleId }
            ?: GenImageStyleBean().apply {
                id = styleId
                name = content.styleName.orEmpty()
            }
        // A style with id 0 and a blank name is not written, which leaves the saved style
        // untouched.
        if (selectedStyle.id > 0 || selectedStyle.name.isNotBlank()) {
            GenImagePrefs.instance.putString("image_style", JsonUtils.toJson(selectedStyle))
        }

        owner.refreshModelViews()
        owner.updateSelectSummary()

        val references = content.referPics
        // Without an adapter, the reference list is left as it is.
        owner.fileAdapter()?.let { adapter ->
            adapter.files.clear()
            adapter.files.addAll(references)
            adapter.notifyDataSetChanged()
        }

        owner.binding().edInput.setText(content.prompt)
        owner.binding().edInput.setSelection(content.prompt.length)
        owner.hasReferImages = true

        // Runs in the fragment's lifecycle scope, so the delayed keyboard call ends with the
        // fragment's lifecycle.
        owner.hostFragment().lifecycleScope.launch {
            CoroutineLauncher.delay(200); owner.showKeyboard()
        }
    }
}
