package unnamed

/** The MediaPlayer states AudioPlayerManager tracks. */
enum class PlayState {
    IDLE,
    PREPARING,
    PREPARED,
    STARTED,
    PAUSED,
    STOPPED,
    END,
    ERROR,
}
