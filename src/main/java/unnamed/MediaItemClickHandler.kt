package unnamed

import com.media.picker.bean.ImageMedia
import com.media.picker.ui.ImageMediaFragment
import com.media.picker.ui.PreviewImageMediaActivity

class MediaItemClickHandler(
    private val fragment: ImageMediaFragment,
    private val state: ImagePickerAdapter,
) : Function2<ImageMedia, Int, Unit> {

    /**
     * The preview opens at the clicked position only when both the picker state and the media list
     * exist. finishOnClick finishes the activity either way.
     */
    override fun invoke(media: ImageMedia, position: Int) {
        fragment.pickerState?.let { anchor ->
            val maxCount = state.config.maxCount
            anchor.fragment.adapter?.mediaList?.let { medias ->
                anchor.activity.resultLauncher.launch(
                    PreviewImageMediaActivity.launcher(
                        anchor.activity,
                        medias,
                        position,
                        maxCount,
                    )
                )
            }
        }
        if (state.config.finishOnClick) {
            fragment.finishActivity()
        }
    }
}
