package unnamed

import android.view.View
import com.solrodor.kmzs.bean.HomeFileBean
import kotlin.jvm.internal.Lambda

class BeanSelectionCallback(

    private val host: AgentSessionFragment2,

    private val index: Int

) : Lambda<Any>(2), Function2<Any?, Any?, Any> {



    /**
     * index 0 handles a click with first as a View; otherwise first is uploaded as one
     * HomeFileBean, skipped if viewModel or holder is null.
     */
    override fun invoke(first: Any?, second: Any?): Any = when (index) {

        0 -> {

            AgentSessionFragment2.showChoiceMenu(first as View, host)

            Unit

        }

        else -> {

            host.agentViewModel?.holder?.uploadFiles(mutableListOf(first as HomeFileBean))

            Unit

        }

    }

}
