package unnamed

import kotlin.jvm.internal.Lambda

// Moved out of ActionLambda5: the ids that no file constructs (only this holder's own factories did,
// and nothing reads them) and that need state classes no file holds; kept here unchanged, out of
// the build.
object ActionLambda5Unwired {

    class Action(@JvmField val id: Int) : Lambda<Any>(0), Function0<Any> {
        override fun invoke(): Any = when (id) {
        1 -> HolderState()
        6 -> ScreenState()
        7 -> {
            val list = ArrayList<Any?>()
            list.addAll(ItemDefaults.defaultItems)
            // A fresh list is filled from defaultItems, so changes to it never touch the shared
            // defaults.
            ItemListState(list)
        }
        8 -> PanelState()
            else -> Unit
        }
    }

    @JvmField val holderStateFactory = Action(1)
    @JvmField val screenStateFactory = Action(6)
    @JvmField val listFactory = Action(7)
    @JvmField val panelStateFactory = Action(8)
}
