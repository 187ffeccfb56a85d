package unnamed

/** The speech manager under the name the answer's read-aloud uses. */
typealias ExportUseCase = TtsManager

/** The shared audio player under the name the answer's read-aloud uses. */
typealias ExportPathReporter = AudioPlayerManager

/** The shared player, for callers that hold it as an instance. */
val AudioPlayerManager.instance: AudioPlayerManager get() = this

/** Sets [VoiceStatusView.status] (0 idle, 1 loading, 2 playing) for callers that call it as a setter. */
fun com.solrodor.kmzs.widget.VoiceStatusView.setStatus(value: Int) {
    status = value
}
