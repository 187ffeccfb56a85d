package unnamed

import android.media.AudioTrack
import android.os.Handler
import androidx.media3.common.util.ConditionVariable
import androidx.media3.exoplayer.audio.AudioSink
import androidx.media3.exoplayer.audio.DefaultAudioSink

// Moved out of ShareImageTask: its mode 0, a copy of media3 DefaultAudioSink's own release task.
// Nothing in the app builds ShareImageTask(..., 0) and DefaultAudioSink.a is a library internal.
object ShareImageTaskLibraryCopy {

    fun run(f: Any?, s: Any?, t: Any?, u: Any?, v: Any?) {
                    DefaultAudioSink.a(f as AudioTrack, s as AudioSink.Listener, t as Handler, u as AudioSink.AudioTrackConfig, v as ConditionVariable)
    }
}
