/*
 * Appends picked media to the view model's image list, then publishes a loaded-list state.
 */
package unnamed

class MediaAppender(@JvmField val viewModel: MediaPickerViewModel) {

    fun addMedias(medias: ArrayList<Any>) {
        val pickerViewModel = viewModel
        pickerViewModel.images.addAll(medias)
        pickerViewModel.selectionState.value = MediaListLoaded(medias)
    }
}
