package unnamed

import org.greenrobot.eventbus.EventBus

/**
 * The app's one event bus, EventBus's default instance, under the names callers reach it by.
 */
object EventBusHolder {
    @JvmStatic
    fun getDefault(): EventBus = EventBus.getDefault()

    @get:JvmName("defaultBus")
    val default: EventBus
        get() = EventBus.getDefault()

    val eventBus: EventBus
        get() = EventBus.getDefault()

    @get:JvmName("instanceBus")
    val instance: EventBus
        get() = EventBus.getDefault()

    @JvmStatic
    fun bus(): EventBus = EventBus.getDefault()

    @JvmStatic
    fun getBus(): EventBus = EventBus.getDefault()

    @JvmStatic
    fun get(): EventBus = EventBus.getDefault()

    @JvmStatic
    fun instance(): EventBus = EventBus.getDefault()

    @JvmStatic
    fun getInstance(): EventBus = EventBus.getDefault()
}

/** The event bus under the name some callers use. */
typealias AppEventBus = EventBusHolder
