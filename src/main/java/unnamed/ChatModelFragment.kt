package unnamed

import android.graphics.Bitmap
import android.view.LayoutInflater
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import kotlinx.coroutines.launch

class ChatModelFragment : BaseViewBindingActivity2() {
    val messageCache = LinkedHashMap<Any?, Any?>()
    val bitmapCache = LinkedHashMap<Any?, Any?>()
    val modelNames = mutableListOf(
        "gemini-2.5-flash",
        "doubao-1.5-thinking-pro",
        "deepseek-v3"
    )
    val bitmapConfig = Bitmap.Config.ARGB_8888
    /**
     * The binding is inflated lazily on first access, and getBinding and onCreate share that one
     * instance.
     */
    val binding = lazy(IndexedInitializer(6, this))

    override fun getBinding(inflater: LayoutInflater): ViewBinding {
        return binding.value as ChatModelBinding
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // History loads in the activity's lifecycle scope, so loading is cancelled when the
        // activity is destroyed.
        activity.lifecycleScope.launch {
            ChatHistoryLoader(this@ChatModelFragment)
        }
        (binding.value as ChatModelBinding).actionButton.setOnClickListener(IndexedClickListener(22, this))
    }
}
