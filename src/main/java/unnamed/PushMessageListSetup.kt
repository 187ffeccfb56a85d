package unnamed

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tools.pay.entity.PushMessage
import java.lang.reflect.Modifier

class PushMessageListSetup(val owner: ViewBindingPage): Function2<Lg0, RecyclerView, Unit> {
    override fun invoke(adapter: Lg0,
        list: RecyclerView
    ) {
        // Vertical, not reversed; the context comes from the binding's recyclerView, not the list
        // argument.
        list.layoutManager = owner.mViewBind.recyclerView.context.let{
            val layoutManager = LinearLayoutManager(it, RecyclerView.VERTICAL, false)
            layoutManager
        }
        PushMessageStore().let { 
            // Interface types go to the interface pool, concrete types to the type pool
            if (Modifier.isInterface(PushMessage::class.java.modifiers)) {
                val bean = ItemLayoutProvider(it, 1)
                var h = adapter.h
                // h is created on first use and stored back on adapter, so later registrations
                // share one map.
                if (h == null) {
                    h = LinkedHashMap()
                    adapter.h = h
                }
                h.put(PushMessage::class.java, bean)
            } else {
                adapter.g.put(PushMessage::class.java, ItemLayoutProvider(it, 0))
            }
        }
    }
}
