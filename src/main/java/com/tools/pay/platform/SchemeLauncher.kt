package com.tools.pay.platform

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import com.tools.pay.utils.Logger

/**
 * 封装「拉起外部支付 App」能力
 */
object SchemeLauncher {
    /**
     * Launched carries the URL actually started, which may be the decoded fallback rather than the
     * input; Failed carries the exception message.
     */
    sealed class LaunchResult {
        data class Launched(val scheme: String) : LaunchResult()
        object NotInstalled : LaunchResult()
        data class Failed(val message: String?) : LaunchResult()
        object NotHandled : LaunchResult()
    }

    /**
     * 直接拉起指定 scheme URL
     */
    fun launchScheme(activity: PaySilentRedirectActivity, url: String): LaunchResult {
        return try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            activity.applicationContext.startActivity(intent)
            LaunchResult.Launched(url)
        } catch (e: ActivityNotFoundException) {
            Logger.d("ExternalSchemeHandler not installed $url")
            LaunchResult.NotInstalled
        } catch (e: Exception) {
            Logger.d("ExternalSchemeHandler launch failed ${e.message}")
            LaunchResult.Failed(e.message)
        }
    }

    /**
     * 尝试拉起 URL；支持 alipays:// 与 intent://，其他 scheme 返回 NotHandled
     */
    fun tryLaunch(context: PaySilentRedirectActivity, url: String): LaunchResult {
        Logger.d("ExternalSchemeHandler tryLaunch $url")
        return when {
            url.startsWith("alipays://") -> launchScheme(context, url)
            url.startsWith("intent://") -> {
                try {
                    val parsed = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                    // BROWSABLE plus a cleared component and selector means the URI cannot name a
                    // specific component, so only activities accepting browsable VIEW intents can
                    // match.
                    parsed.addCategory(Intent.CATEGORY_BROWSABLE)
                    parsed.component = null
                    parsed.selector = null
                    parsed.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.applicationContext.startActivity(parsed)
                    LaunchResult.Launched(url)
                } catch (e: ActivityNotFoundException) {
                    // 拉起失败时尝试 browser_fallback_url
                    try {
                        // Parsed again because the first Intent belongs to the outer try block.
                        val parsed = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                        val fallback = parsed.getStringExtra("browser_fallback_url")
                        if (!fallback.isNullOrEmpty()) {
                            // The fallback is decoded and launched only when it is a web address.
                            val decoded = Uri.decode(fallback)
                            // A percent-encoded https address decodes to a URI with scheme https
                            // and is launched; any other scheme, including a null one, gives
                            // NotInstalled.
                            val scheme = Uri.parse(decoded).scheme
                            if (scheme.equals("http", ignoreCase = true) || scheme.equals("https", ignoreCase = true)) {
                                launchScheme(context, decoded)
                            } else {
                                LaunchResult.NotInstalled
                            }
                        } else {
                            LaunchResult.NotInstalled
                        }
                    } catch (fe: Exception) {
                        LaunchResult.Failed(fe.message)
                    }
                } catch (e: Exception) {
                    // Errors from parseUri, such as a malformed URI, also end up here as Failed.
                    LaunchResult.Failed(e.message)
                }
            }
            else -> LaunchResult.NotHandled
        }
    }
}
