/*
 * Bundles four unrelated callbacks behind one integer fixed at construction: window-insets
 * handling that pads or offsets a view around the system bars, a splash-screen exit fade, a
 * Markwon link resolver, and an emulator probe over build fields and system properties. The
 * variant is the only state and never changes after init. The splash exit does not read the
 * variant at all.
 */
package unnamed

import android.animation.ObjectAnimator
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Patterns
import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.Insets
import androidx.core.splashscreen.SplashScreen
import androidx.core.splashscreen.SplashScreenViewProvider
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import com.solrodor.kmzs.R
import com.talmevan.kitcommon.log.LogHelper
import io.noties.markwon.LinkResolver

/**
 * Each instance holds one variant, and every interface method switches on it separately, so one
 * number means unrelated things across methods: 22 opens web links in resolve but is only the
 * default padding case in onApplyWindowInsets.
 */
class ViewConfigDispatcher(variant: Int) : OnApplyWindowInsetsListener,
    SplashScreen.OnExitAnimationListener, LinkResolver, EmulatorCheck {
    /**
     * Set once in init and read by the insets, link and emulator switches; nothing reassigns it.
     */
    val variant: Int

    // 0: nothing to check, 1: emulator sign found, 2: no emulator sign
    override fun detectEmulatorKind(): Int {
        // Only 25 to 28 pick their own probe; any other value, including the numbers used by the
        // other methods such as 3 or 22, runs the BOARD check.
        when (this.variant) {
            25 -> {
                var hardware: String? = AndroidUtils.getToLowerOrNull(Build.HARDWARE)
                if (TextUtils.isEmpty(hardware)) {
                    // The ro.hardware property is read only when Build.HARDWARE gives an empty or
                    // null string.
                    hardware = AndroidUtils.getToLowerOrNull(AndroidUtils.getSystemProperty("ro.hardware"))
                }
                if (TextUtils.isEmpty(hardware)) {
                    return 0
                }
                // Exact equality, not substring: "ranchu" gives 1 but "ranchu64" gives 2.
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
                // TextUtils.isEmpty is true for null, so the value is non-null by here; unlike
                // variant 25 this is a substring test.
                return if (buildFlavor!!.contains("vbox") || buildFlavor.contains("sdk_gphone")) 1 else 2
            }

            27 -> {
                val model: String? = AndroidUtils.getToLowerOrNull(Build.MODEL)
                if (TextUtils.isEmpty(model)) {
                    return 0
                }
                // Any one of the four substrings is enough for 1; a non-empty model with none of
                // them gives 2.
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
        this.variant = variant
    }

    public override fun onApplyWindowInsets(
        view: View,
        insets: WindowInsetsCompat
    ): WindowInsetsCompat {
        // Every branch except 11 returns the insets unchanged so children still receive them; 11
        // returns CONSUMED, which stops dispatch to children and leaves the view untouched.
        when (variant) {
            3 -> {
                if (insets.isVisible(WindowInsetsCompat.Type.ime())) {
                    val bottomInset: Int = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
                }
                return insets
            }

            4 -> {
                val navBarsInsets: Insets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                // Only the bottom of the system-bar insets is applied; left, top and right padding
                // are reset to 0, dropping any padding set in XML.
                view.setPadding(0, 0, 0, navBarsInsets.bottom)
                return insets
            }

            5 -> {
                val navBarsInsets: Insets = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
                val navBarHeight: Int = navBarsInsets.bottom
                // The cast throws ClassCastException unless the view's layout params are
                // MarginLayoutParams, so the view must sit in a parent that creates them.
                val params: ViewGroup.MarginLayoutParams = view.getLayoutParams() as ViewGroup.MarginLayoutParams
                // Margin is 8 dp plus the bar height, e.g. a 48 px bar where dpToPx(8) returns 24
                // gives 72 px.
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
                // Keeps the existing left, top and right padding and replaces only the bottom,
                // e.g. a 63 px bar plus a 42 px dpToPx(16) gives 105.
                view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), navBarHeight + extraSpace)
                return insets
            }

            8 -> {
                val navBarsInsets: Insets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                view.setPadding(0, 0, 0, navBarsInsets.bottom)
                return insets
            }

            9 -> {
                val navBarsInsets: Insets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                // Pads top and bottom so content clears the status bar as well, while horizontal
                // padding is zeroed.
                view.setPadding(0, navBarsInsets.top, 0, navBarsInsets.bottom)
                return insets
            }

            10 -> {
                val navBarsInsets: Insets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                view.setPadding(0, 0, 0, navBarsInsets.bottom)
                return insets
            }

            11 -> return WindowInsetsCompat.CONSUMED

            12 -> {
                val navBarsInsets: Insets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                view.setPadding(0, 0, 0, navBarsInsets.bottom)
                return insets
            }

            13 -> {
                // Ignores the insets and clears all padding, so any padding from XML or an earlier
                // pass is lost.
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
                // Same bottom value as 4, but the other three sides keep their current padding.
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
                // Reached by 19, 21 and up, anything below 3, and 22; same result as 20: bar
                // height plus 24 dp at the bottom, other sides kept.
                val navBarsInsets: Insets = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
                val navBarHeight: Int = navBarsInsets.bottom
                val extraSpace: Int = CoroutineLauncher.dpToPx(24)
                view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), navBarHeight + extraSpace)
                return insets
            }
        }
    }

    /**
     * The same runnable goes to the animator listener and to a 500 ms delayed post on the main
     * looper, 200 ms after the 300 ms fade is due to end.
     */
    public override fun onSplashScreenExit(provider: SplashScreenViewProvider) {
        val splashView: View = provider.view
        val handler: Handler = Handler(Looper.getMainLooper())
        val removeSplashRunnable: Runnable = DismissRunnable(handler, provider)
        val alphaAnimator: ObjectAnimator = ObjectAnimator.ofFloat(splashView, View.ALPHA, 1.0f, 0.0f)
        alphaAnimator.setDuration(300)
        alphaAnimator.addListener(MultiAnimatorListener(5, removeSplashRunnable))
        alphaAnimator.start()
        handler.postDelayed(removeSplashRunnable, 500)
    }

    public override fun resolve(view: View, link: String) {
        // Variant 23 drops every link without logging; 22 and all other values log it, then open
        // it only if it matches Patterns.WEB_URL, else show a toast.
        when (variant) {
            22 -> {
                LogHelper.d("Markwon", "link:->" + link)
                // matches() requires the whole string to be a URL, so a bare anchor such as
                // "#section" or plain text shows the toast.
                if (Patterns.WEB_URL.matcher(link).matches()) {
                    // An empty title is passed, unlike the agreement span, which supplies one.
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

}
