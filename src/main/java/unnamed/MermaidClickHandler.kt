/*
 * Runs one card action chosen by the clickType fixed at construction. It is a function value
 * taking Any?, so one class can serve both view clicks and a bitmap callback. Types 0 to 6 cast
 * the argument to View and go to the View overload. Any other type casts it to Bitmap and launches
 * a coroutine that saves it. The actions read and change the card's shared state: code, state,
 * keepAspectRatio, retryAction, selectedTab, pendingTask, and the companion map loadedPages keyed
 * by cacheKey.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.os.Build
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.solrodor.kmzs.R
import com.solrodor.kmzs.business.home.mermaid.MermaidCardView
import kotlinx.coroutines.CoroutineScope

class MermaidClickHandler(
    val mermaidCardView: MermaidCardView, val clickType: Int
) : (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        when (clickType) {
            // The cast throws ClassCastException if a caller passes something other than a View
            // for these types.
            0, 1, 2, 3, 4, 5, 6 -> invoke(p1 as View)

            // 保存图片
            else -> {
                val bitmap = p1 as Bitmap
                val context = mermaidCardView.context.applicationContext
                // The name is the app name, an underscore, the current epoch milliseconds and
                // ".png", so each save gets a new name unless two land in the same millisecond.
                val displayName = "${context.getString(R.string.app_name)}_${System.currentTimeMillis()}.png"

                // 沿 ContextWrapper 链查找 Activity
                var current: Context? = mermaidCardView.context
                var foundActivity: Activity? = null
                // Unwraps ContextWrapper layers through baseContext until an Activity turns up. A
                // context that is not a wrapper ends the loop with foundActivity null.
                while (current is ContextWrapper) {
                    if (current is Activity) {
                        foundActivity = current
                        break
                    }
                    current = current.baseContext
                }
                // 优先使用 Activity 的 lifecycleScope，否则复用或创建卡片自己的作用域
                val activity = foundActivity as? FragmentActivity
                // A card with no FragmentActivity above it keeps the scope it creates in
                // pendingTask, so later saves reuse that scope instead of creating another.
                val scope: CoroutineScope = activity?.lifecycleScope ?: (mermaidCardView.pendingTask
                    ?: CoroutineScopes.Default().also { mermaidCardView.pendingTask = it })

                CoroutineLauncher.launch(scope, null, null, SaveBitmapToAlbum(mermaidCardView, bitmap, context, displayName, null), 3)
            }
        }
    }

    fun invoke(p1: View) {
        when ( clickType) {
            // Copies the card's code text to the clipboard.
            0 -> ClipboardHelper.copy(mermaidCardView.context, mermaidCardView.code)


            1 -> {
                // Nothing is saved for empty or whitespace-only code.
                if (mermaidCardView.code.isBlank()) return
                val saveImageAction = FlagResolver(16, mermaidCardView)
                // Below Android Q the save runs only through the permission request's callbacks;
                // from Q on it runs at once.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    var current: Context? = mermaidCardView.context
                    var foundActivity: Activity? = null
                    while (current is ContextWrapper) {
                        if (current is Activity) {
                            foundActivity = current
                            break
                        }
                        current = current.baseContext
                    }
                    // Without a FragmentActivity the permission request can't be made, so the
                    // click is dropped.
                    val activity = foundActivity as? FragmentActivity ?: return
                    PermissionRequester.requestPermissions(
                        activity,
                        PermissionItem("android.permission.MANAGE_EXTERNAL_STORAGE"),
                        LazyInitializer(5, saveImageAction),
                        DeniedCallback(activity, saveImageAction, 1),
                        AddBoxClickListener(28, activity)
                    )
                } else {
                    saveImageAction.invoke()
                }

            }


            2 -> mermaidCardView.retryAction?.invoke()

            3 -> {
                // Reruns retryAction only when the card does not keep its aspect ratio and is not
                // streaming; type 4 applies the same rule.
                if (!mermaidCardView.keepAspectRatio && mermaidCardView.state != MermaidState.STREAMING) {
                    mermaidCardView.retryAction?.invoke()
                }

            }

            4 -> {
                if (!mermaidCardView.keepAspectRatio && mermaidCardView.state != MermaidState.STREAMING) {
                    mermaidCardView.retryAction?.invoke()
                }

            }

            5 -> {
                // Tab 0 is chosen only in IMAGE or GENERATING. ERROR shows a toast, and other
                // states do nothing.
                when (mermaidCardView.state) {
                    MermaidState.ERROR -> {
                        ToastUtil.showResource(R.string.str_mermaid_preview_unavailable)
                    }

                    MermaidState.IMAGE, MermaidState.GENERATING -> {
                        mermaidCardView.selectedTab = 0
                        // Storing the tab in loadedPages under cacheKey records the choice for
                        // this key before refreshState redraws.
                        MermaidCardView.loadedPages[mermaidCardView.cacheKey] = 0
                        mermaidCardView.refreshState()
                    }

                    else -> {}
                }

            }

            else -> {
                // Type 6, and any other type reaching this overload, selects tab 1 with no state
                // check.
                mermaidCardView.selectedTab = 1
                MermaidCardView.loadedPages[mermaidCardView.cacheKey] = 1
                mermaidCardView.refreshState()
            }
        }
    }

}
