/*
 * Produces values for PhoneLoginWebClientActivity, chosen by mode. Mode 0 inflates the page layout
 * and binds its required child views, throwing if any is missing. Mode 1 reads the "url" extra,
 * and any other mode builds a new WebView. Nothing is cached here, so each call inflates or
 * creates afresh.
 */
package unnamed

import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.callaren.phonelogin.R
import com.callaren.phonelogin.web.PhoneLoginWebClientActivity

/**
 * 为 [PhoneLoginWebClientActivity] 提供懒加载的值：
 * 0 页面布局绑定，1 传入的 "url" 参数，其余为新的 WebView。
 */
class WebClientBindingFactory(
    private val activity: PhoneLoginWebClientActivity,
    private val mode: Int
) : Function0<Any?> {

    override fun invoke(): Any? = when (mode) {
        0 -> {
            val view = activity.layoutInflater.inflate(R.layout.activity_pl_web_client, null, false)
            // id always holds the view being looked up, so when the chain stops, the error message
            // names the first missing view.
            var id = R.id.back
            var binding: ActivityPhoneLoginBinding? = null
            val back = ViewBindings.findChildViewById<AppCompatImageView>(view, id)
            if (back != null) {
                id = R.id.place_holder
                // The placeholder must exist, but it is not passed to the binding.
                if (ViewBindings.findChildViewById<AppCompatImageView>(view, id) != null) {
                    id = R.id.progress
                    val progress = ViewBindings.findChildViewById<ProgressBar>(view, id)
                    if (progress != null) {
                        id = R.id.toolbar
                        val toolbar = ViewBindings.findChildViewById<ConstraintLayout>(view, id)
                        if (toolbar != null) {
                            id = R.id.tv_web_title
                            val title = ViewBindings.findChildViewById<AppCompatTextView>(view, id)
                            if (title != null) {
                                id = R.id.web_content
                                val webContent = ViewBindings.findChildViewById<FrameLayout>(view, id)
                                if (webContent != null) {
                                    binding = ActivityPhoneLoginBinding(
                                        view as ConstraintLayout, back, progress, toolbar, title, webContent
                                    )
                                }
                            }
                        }
                    }
                }
            }
            // 缺少必需的子视图时报告其 ID
            binding ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        }
        // Returns null when the intent carries no "url" extra.
        1 -> activity.intent.getStringExtra("url")
        else -> WebView(activity)
    }
}
