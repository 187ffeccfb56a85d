/*
 * Sets up the message centre list: a vertical, non-reversed LinearLayoutManager, and an
 * ItemLayoutProvider for PushMessage placed in one of the adapter's two factory maps, chosen by
 * whether PushMessage is an interface.
 */
package unnamed

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tools.pay.entity.PushMessage
import java.lang.reflect.Modifier

class PushMessageListSetup(val owner: ViewBindingPage): Function2<MessageCentreAdapter, RecyclerView, Unit> {
    override fun invoke(adapter: MessageCentreAdapter,
        list: RecyclerView
    ) {
        // Uses the context of binding's msgCentreRV rather than list's; the cast throws
        // ClassCastException if binding is not an ActyRouteBinding.
        list.layoutManager = (owner.binding as ActyRouteBinding).msgCentreRV.context.let{
            val layoutManager = LinearLayoutManager(it, RecyclerView.VERTICAL, false)
            layoutManager
        }
        PushMessageStore().let { 
            // Interface types go to the interface pool, concrete types to the type pool
            if (Modifier.isInterface(PushMessage::class.java.modifiers)) {
                val bean = ItemLayoutProvider(it, 1)
                var h = adapter.assignableTypeFactories
                // The map is created on first need, as a LinkedHashMap so entries keep insertion
                // order.
                if (h == null) {
                    h = LinkedHashMap()
                    adapter.assignableTypeFactories = h
                }
                // put replaces any provider already registered for PushMessage.
                h.put(PushMessage::class.java, bean)
            } else {
                adapter.typeFactories.put(PushMessage::class.java, ItemLayoutProvider(it, 0))
            }
        }
    }
}
