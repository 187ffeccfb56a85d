package unnamed

import android.os.Bundle
import android.text.Editable
import android.view.SurfaceView
import androidx.constraintlayout.core.state.Interpolator
import androidx.constraintlayout.core.state.Transition
import androidx.media3.common.AdPlaybackState
import androidx.media3.common.AudioAttributes
import androidx.media3.common.Bundleable
import androidx.media3.common.ColorInfo
import androidx.media3.common.DebugViewProvider
import androidx.media3.common.DeviceInfo
import androidx.media3.common.FlagSet
import androidx.media3.common.Format
import androidx.media3.common.HeartRating
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.PercentageRating
import androidx.media3.common.PlaybackException
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.common.Rating
import androidx.media3.common.util.ListenerSet
import androidx.media3.transformer.Transformer
import com.google.android.material.carousel.MaskableFrameLayout
import com.google.android.material.shape.CornerSize
import com.google.android.material.shape.ShapeAppearanceModel
import com.google.android.material.textfield.TextInputLayout

// Library internals moved out of ViewConfigDispatcher (media3, material, constraintlayout
// pass-throughs and bundle creators, with the interfaces they implement): nothing in the app calls
// them; they need library-internal members no file holds.
object ViewConfigDispatcherLibraryCopy {

    class Dispatcher(val variant: Int) : ListenerSet.IterationFinishedEvent<Any>,
        ShapeAppearanceModel.CornerSizeUnaryOperator, TextInputLayout.LengthCounter, Interpolator,
        Bundleable.Creator<Bundleable>, DebugViewProvider {

    /**
     * This and the other pass-through methods ignore variant and behave the same for every
     * instance.
     */
    public override fun invoke(listener: Any, flags: FlagSet) {
        Transformer.Builder.b(listener as Transformer.Listener, flags)
    }

    public override fun apply(cornerSize: CornerSize): CornerSize {
        return MaskableFrameLayout.a(cornerSize)
    }

    public override fun countLength(editable: Editable?): Int {
        return TextInputLayout.b(editable)
    }

    public override fun getInterpolation(f: Float): Float {
        // Variants 0 to 5 each pick their own curve; every other value shares Transition.b.
        when (variant) {
            0 -> return Transition.a(f)
            1 -> return Transition.h(f)
            2 -> return Transition.f(f)
            3 -> return Transition.e(f)
            4 -> return Transition.c(f)
            5 -> return Transition.g(f)
            else -> return Transition.b(f)
        }
    }

    public override fun fromBundle(bundle: Bundle): Bundleable {
        // The bundle must come from the same type's own serialization; there is no variant 11, so
        // it falls to Rating.
        when (variant) {
            7 -> return AdPlaybackState.fromBundle(bundle)
            8 -> return AdPlaybackState.AdGroup.fromBundle(bundle)
            9 -> return AudioAttributes.fromBundle(bundle)
            10 -> return ColorInfo.fromBundle(bundle)
            12 -> return DeviceInfo.fromBundle(bundle)
            13 -> return Format.fromBundle(bundle)
            14 -> return HeartRating.fromBundle(bundle)
            15 -> return MediaItem.fromBundle(bundle)
            16 -> return MediaItem.AdsConfiguration.fromBundle(bundle)
            17 -> return MediaItem.ClippingConfiguration.fromBundle(bundle)
            18 -> return MediaItem.DrmConfiguration.fromBundle(bundle)
            19 -> return MediaItem.LiveConfiguration.fromBundle(bundle)
            20 -> return MediaItem.LocalConfiguration.fromBundle(bundle)
            21 -> return MediaItem.RequestMetadata.fromBundle(bundle)
            22 -> return MediaItem.SubtitleConfiguration.fromBundle(bundle)
            23 -> return MediaMetadata.fromBundle(bundle)
            24 -> return PercentageRating.fromBundle(bundle)
            // PlaybackException is built through its constructor rather than a fromBundle factory.
            25 -> return PlaybackException(bundle)
            26 -> return PlaybackParameters.fromBundle(bundle)
            27 -> return Player.Commands.fromBundle(bundle)
            28 -> return Player.PositionInfo.fromBundle(bundle)
            else -> return Rating.fromBundle(bundle)
        }
    }

    public override fun getDebugPreviewSurfaceView(i: Int, i2: Int): SurfaceView? {
        return DebugViewProvider.a(i, i2)
    }
    }
}
