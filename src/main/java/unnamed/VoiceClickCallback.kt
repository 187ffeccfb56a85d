package unnamed

/**
 * Told by a [com.solrodor.kmzs.widget.VoiceStatusView] when its play button is tapped, so the
 * owner starts the playback.
 */
fun interface VoiceClickCallback {
    fun onStartPlay()
}
