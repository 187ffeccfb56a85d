package unnamed

import android.animation.ObjectAnimator
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextUtils
import android.util.Patterns
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.core.state.Interpolator
import androidx.constraintlayout.core.state.Transition
import androidx.core.graphics.Insets
import androidx.core.splashscreen.SplashScreen
import androidx.core.splashscreen.SplashScreenViewProvider
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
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
import com.solrodor.kmzs.R
import com.talmevan.kitcommon.log.LogHelper
import io.noties.markwon.LinkResolver

/**
 * Each instance holds one variant, and every interface method switches on it separately, so one
 * number means unrelated things across methods: 25 picks the hardware check in detectEmulatorKind
 * but PlaybackException in fromBundle.
 */
class ViewConfigDispatcher(variant: Int) : ListenerSet.IterationFinishedEvent<Any>,
    ShapeAppearanceModel.CornerSizeUnaryOperator, TextInputLayout.LengthCounter, OnApplyWindowInsetsListener,
    SplashScreen.OnExitAnimationListener, LinkResolver, EmulatorCheck, Interpolator, Bundleable.Creator<Bundleable>,
    DebugViewProvider {
    val variant: Int

    // 0: nothing to check, 1: emulator sign found, 2: no emulator sign
    override fun detectEmulatorKind(): Int {
        when (this.variant) {
            25 -> {
                var hardware: String? = AndroidUtils.getToLowerOrNull(Build.HARDWARE)
                if (TextUtils.isEmpty(hardware)) {
                    // Build.HARDWARE is tried first; the ro.hardware property is read only when
                    // that is empty.
                    hardware = AndroidUtils.getToLowerOrNull(AndroidUtils.getSystemProperty("ro.hardware"))
                }
                // Empty after both sources means there is nothing to judge, reported as 0 rather
                // than as a non-emulator.
                if (TextUtils.isEmpty(hardware)) {
                    return 0
                }
                // Only this variant needs an exact match; the other variants look for substrings,
                // so "vbox86" here matches only itself.
                return when (hardware) {
                    "cancro", "ranchu", "vbox86", "nox", "ttvm", "vbox", "intel", "android_x86", "goldfish" -> 1
                    else -> 2
                }
            }

            26 -> {
                val buildFlavor: String? = AndroidUtils.getToLowerOrNull(AndroidUtils.getSystemProperty("ro.build.flavor"))
                if (TextUtils.isEmpty(buildFlavor)) {
                    return 0
                }
                // Lower-cased before matching, so "SDK_GPHONE" and "sdk_gphone" both count.
                return if (buildFlavor!!.contains("vbox") || buildFlavor.contains("sdk_gphone")) 1 else 2
            }

            27 -> {
                val model: String? = AndroidUtils.getToLowerOrNull(Build.MODEL)
                if (TextUtils.isEmpty(model)) {
                    return 0
                }
                return if (model!!.contains("google_sdk") || model.contains("emulator")
                    || model.contains("android sdk built for x86") || model.contains("sdk_gphone")
                ) 1 else 2
            }

            28 -> {
                val manufacturer: String? = AndroidUtils.getToLowerOrNull(Build.MANUFACTURER)
                if (TextUtils.isEmpty(manufacturer)) {
                    return 0
                }
                return if (manufacturer!!.contains("genymotion") || manufacturer.contains("netease")) 1 else 2
            }

            else -> {
                val board: String? = AndroidUtils.getToLowerOrNull(Build.BOARD)
                if (TextUtils.isEmpty(board)) {
                    return 0
                }
                return if (board!!.contains("goldfish") || board.contains("ranchu") || board.contains("vbox")) 1 else 2
            }
        }
    }

    init {
        // Set once here and never reassigned, so an instance always behaves the same.
        this.variant = variant
    }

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

    public override fun onApplyWindowInsets(
        view: View,
        insets: WindowInsetsCompat
    ): WindowInsetsCompat {
        // Bottom padding is set from the current inset rather than added to the existing padding,
        // so repeated inset dispatches give the same result.
        when (variant) {
            3 -> {
                if (insets.isVisible(WindowInsetsCompat.Type.ime())) {
                    val bottomInset: Int = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
                }
                return insets
            }

            4 -> {
                val navBarsInsets: Insets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                view.setPadding(0, 0, 0, navBarsInsets.bottom)
                return insets
            }

            5 -> {
                val navBarsInsets: Insets = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
                val navBarHeight: Int = navBarsInsets.bottom
                // Throws ClassCastException unless the view's layout params are margin params.
                val params: ViewGroup.MarginLayoutParams = view.getLayoutParams() as ViewGroup.MarginLayoutParams
                // The margin is rebuilt from a fixed 8 dp each time, so it never grows across
                // dispatches.
                params.bottomMargin = CoroutineLauncher.dpToPx(8) + navBarHeight
                view.setLayoutParams(params)
                return insets
            }

            6 -> {
                val navBarsInsets: Insets = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
                val navBarHeight: Int = navBarsInsets.bottom
                val params: ViewGroup.MarginLayoutParams = view.getLayoutParams() as ViewGroup.MarginLayoutParams
                params.bottomMargin = CoroutineLauncher.dpToPx(8) + navBarHeight
                view.setLayoutParams(params)
                return insets
            }

            7 -> {
                val navBarsInsets: Insets = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
                val navBarHeight: Int = navBarsInsets.bottom
                val extraSpace: Int = CoroutineLauncher.dpToPx(16)
                // Keeps left, top and right padding; a 100 px navigation bar with dpToPx(16)
                // returning 40 gives 140 px bottom padding.
                view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), navBarHeight + extraSpace)
                return insets
            }

            8 -> {
                val navBarsInsets: Insets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                // Overwrites left, top and right padding with 0, unlike variants 7, 16 and 20.
                view.setPadding(0, 0, 0, navBarsInsets.bottom)
                return insets
            }

            9 -> {
                val navBarsInsets: Insets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                view.setPadding(0, navBarsInsets.top, 0, navBarsInsets.bottom)
                return insets
            }

            10 -> {
                val navBarsInsets: Insets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                view.setPadding(0, 0, 0, navBarsInsets.bottom)
                return insets
            }

            // Consumed insets are not passed on, so child views see none.
            11 -> return WindowInsetsCompat.CONSUMED

            12 -> {
                val navBarsInsets: Insets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                view.setPadding(0, 0, 0, navBarsInsets.bottom)
                return insets
            }

            13 -> {
                // Clears all padding but still passes the insets through unchanged.
                view.setPadding(0, 0, 0, 0)
                return insets
            }
            14 -> {
                val navBarsInsets: Insets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                view.setPadding(0, 0, 0, navBarsInsets.bottom)
                return insets
            }

            15 -> {
                val navBarsInsets: Insets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                view.setPadding(0, 0, 0, navBarsInsets.bottom)
                return insets
            }

            16 -> {
                val navBarsInsets: Insets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                val navBarHeight: Int = navBarsInsets.bottom
                view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), navBarHeight)
                return insets
            }

            17 -> {
                val navBarsInsets: Insets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                view.setPadding(0, navBarsInsets.top, 0, navBarsInsets.bottom)
                return insets
            }

            18 -> {
                val navBarsInsets: Insets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                view.setPadding(0, 0, 0, navBarsInsets.bottom)
                return insets
            }

            20 -> {
                val navBarsInsets: Insets = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
                val navBarHeight: Int = navBarsInsets.bottom
                val extraSpace: Int = CoroutineLauncher.dpToPx(24)
                view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), navBarHeight + extraSpace)
                return insets
            }

            else -> {
                val navBarsInsets: Insets = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
                val navBarHeight: Int = navBarsInsets.bottom
                val extraSpace: Int = CoroutineLauncher.dpToPx(24)
                view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), navBarHeight + extraSpace)
                return insets
            }
        }
    }

    public override fun onSplashScreenExit(provider: SplashScreenViewProvider) {
        val splashView: View = provider.getView()
        val handler: Handler = Handler(Looper.getMainLooper())
        val removeSplashRunnable: Runnable = DismissRunnable(handler, provider)
        val alphaAnimator: ObjectAnimator = ObjectAnimator.ofFloat(splashView, View.ALPHA, 1.0f, 0.0f)
        alphaAnimator.setDuration(300)
        // The same runnable is handed to the listener and also posted below.
        alphaAnimator.addListener(MultiAnimatorListener(5, removeSplashRunnable))
        alphaAnimator.start()
        // The 500 ms delay outlasts the 300 ms fade, so this post runs after the splash is fully
        // transparent.
        handler.postDelayed(removeSplashRunnable, 500)
    }

    public override fun resolve(view: View, link: String) {
        // Variant 23 ignores every link; variant 22 and all others behave alike.
        when (variant) {
            22 -> {
                LogHelper.d("Markwon", "link:->" + link)
                // Only strings that match the whole WEB_URL pattern are opened; anything else
                // gives a toast instead.
                if (Patterns.WEB_URL.matcher(link).matches()) {
                    WebNavigator.open(view.getContext(), link, "")
                } else {
                    ToastUtils2.show(ChatUtils.getString3(R.string.str_link_disavailable))
                }
                return
            }
            23 -> return
            else -> {
                LogHelper.d("Markwon", "link:->" + link)
                if (Patterns.WEB_URL.matcher(link).matches()) {
                    WebNavigator.open(view.getContext(), link, "")
                } else {
                    ToastUtils2.show(ChatUtils.getString3(R.string.str_link_disavailable))
                }
                return
            }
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
