package unnamed

import android.view.View
import com.solrodor.kmzs.bean.HomeFileBean
import kotlin.jvm.internal.Lambda

class BeanSelectionCallback(

    private val host: AgentSessionFragment,

    private val index: Int

) : Lambda<Any>(2), Function2<Any?, Any?, Any> {



    /**
     * index 0 handles a click with first as a View; otherwise second is uploaded as one
     * HomeFileBean, skipped if viewModel or holder is null.
     */
    override fun invoke(first: Any?, second: Any?): Any = when (index) {

        0 -> {

            AgentSessionFragment.handleItemClick(first as View, host)

            Unit

        }

        else -> {

            host.viewModel?.holder?.uploadFiles(mutableListOf(second as HomeFileBean))

            Unit

        }

    }

}
