package unnamed

/** Keys of the results the carry-video pages hand back. */
object ReceiveConstants {
    /** The cropped talent photo's path (read back as "key_result_path" by the talent pages). */
    const val KEY_TALENT_CROPPED_PATH = "key_result_path"
}
