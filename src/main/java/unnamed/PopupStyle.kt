package unnamed

import com.solrodor.kmzs.bean.VoiceSpeedLevel

/** What a pick in the read-aloud speed popup does. */
object PopupStyle {
    /** Plays on at the picked speed; a speed that is no VoiceSpeedLevel counts as the normal one. */
    @JvmField
    val DEFAULT: (Float) -> Unit = { picked ->
        val level = VoiceSpeedLevel.entries.firstOrNull { it.level == picked } ?: VoiceSpeedLevel.TWO
        AudioPlayerManager.speed = level
        AudioPlayerManager.player?.setPlaybackSpeed(level.level)
    }
}
