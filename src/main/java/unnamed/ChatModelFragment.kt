/*
 * Screen backed by one lazily inflated ChatModelBinding: on creation it loads chat history in the
 * activity's lifecycle scope and routes action button clicks through ClickRouter with code 22.
 */
package unnamed

import android.graphics.Bitmap
import android.view.LayoutInflater
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.solrodor.kmzs.repository.db.entity.ChatContentEntity
import kotlinx.coroutines.launch

class ChatModelFragment : BaseViewBindingActivity2() {
    /**
     * Each key entity maps to its own string-keyed map of entities, and both levels keep insertion
     * order.
     */
    val messageCache = LinkedHashMap<ChatContentEntity, LinkedHashMap<String, ChatContentEntity>>()
    val bitmapCache = LinkedHashMap<Any?, Any?>()
    val modelNames = mutableListOf(
        "gemini-2.5-flash",
        "doubao-1.5-thinking-pro",
        "deepseek-v3"
    )
    val bitmapConfig = Bitmap.Config.ARGB_8888
    /**
     * The binding is inflated lazily on first access, and inflateBinding and onCreate share that one
     * instance.
     */
    val binding = lazy { ChatModelBinding.inflate(activity.layoutInflater) }

    override fun inflateBinding(inflater: LayoutInflater): ViewBinding {
        return binding.value as ChatModelBinding
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // Launched on the activity's lifecycle scope, so loading is cancelled when the activity is
        // destroyed.
        activity.lifecycleScope.launch {
            ChatHistoryLoader(this@ChatModelFragment)
        }
        (binding.value as ChatModelBinding).actionButton.setOnClickListener(ClickRouter(22, this))
    }
}
