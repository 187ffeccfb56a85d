package unnamed

import com.media.picker.bean.ImageMedia
import com.media.picker.ui.ImageMediaFragment

class MediaItemClickHandler(
    private val fragment: ImageMediaFragment,
    private val state: MediaPickerAdapter,
) : Function2<ImageMedia, Int, Unit> {

    /**
     * The preview opens at the clicked position only when both the picker state and the media list
     * exist. showCamera, the picker's finish-on-pick flag, finishes the activity either way.
     */
    override fun invoke(media: ImageMedia, position: Int) {
        fragment.pickerState?.let { anchor ->
            val maxCount = state.mConfig.previewColumnCount
            anchor.fragment.adapter?.mediaList?.let { medias ->
                anchor.activity.resultLauncher.launch(
                    DeviceIdServiceHelper.openImagePreview(
                        anchor.activity,
                        medias,
                        position,
                        maxCount,
                    )
                )
            }
        }
        if (state.mConfig.showCamera) {
            fragment.finishActivity()
        }
    }
}
