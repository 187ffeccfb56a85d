package unnamed

/**
 * The slides screens' shared helpers, made on first use: the slides requests (export, templates,
 * outlines, documents), the PPT helper and the checkpoint writer.
 */
object AppModules {
    @JvmStatic
    val exportManager: SlidesExportManager by lazy { SlidesExportManager() }

    /** Template list and overview requests. */
    @JvmStatic
    val templateRepository: SlidesExportManager get() = exportManager

    /** Outline save and fetch requests. */
    @JvmStatic
    val outlineRepository: SlidesExportManager get() = exportManager

    /** Document requests. */
    @JvmStatic
    val docRepository: SlidesExportManager get() = exportManager

    @JvmStatic
    val clawPptHelper: ClawPptHelper by lazy { ClawPptHelper.sharedInstance ?: ClawPptHelper().also { ClawPptHelper.sharedInstance = it } }

    @JvmStatic
    val checkpointSync: CheckpointSync by lazy { CheckpointSync() }
}
