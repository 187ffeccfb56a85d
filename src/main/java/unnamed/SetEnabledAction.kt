package unnamed

/**
 * The watermark setter receives the inverse of enabled, so true here passes false.
 */
class SetEnabledAction(
    val enabled: Boolean
) {
    suspend operator fun invoke() {
        SlidesExportManager.templateInstance.setWatermarkEnabled(!enabled)
    }
}
