package unnamed

/**
 * enabled asks to clear the watermark; the server is told watermarkEnabled = !enabled.
 */
class SetEnabledAction(
    val enabled: Boolean
) {
    suspend operator fun invoke() {
        SlidesExportManager.preferenceRepository.updateClearWatermark(enabled)
    }
}
