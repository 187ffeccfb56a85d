package unnamed

/**
 * LiveData value must be set on the main thread.
 */
internal fun resetProgressBlock(viewModel: ChoiceActionViewModel): suspend TaskScope.() -> Unit = {
    viewModel.choiceLiveData.value = 1000
}
