/*
 * Click handler that calls selectTalent again only when the bean is failed or cancelled; any other
 * click does nothing.
 */
package unnamed

import android.view.View
import com.solrodor.kmzs.bean.CarryVideoTalentBean

class RetryOnFailureLambda(private val bean: CarryVideoTalentBean, private val presenter: CarryVideoProductPresenter) : (View) -> Unit {

    override fun invoke(it: View) {
        if (bean.isFailed || bean.isCancelled) {
            CarryVideoProductPresenter.selectTalent(bean, presenter)
        }
    }

}
