/*
 * Routes a click on the multi-product screen to the fragment: case 1 renews, and case 0 or any
 * other case opens the pro service.
 */
package unnamed

import android.view.View

import com.base.subscribe.module.product.MultProductFragment

class MultProductClickListener(
    private val fragment: MultProductFragment,
    id: Int,
    private val caseId: Int
) : BaseClickListener(id) {
    override fun onClick(view: View) {
      when(caseId) {
          0 -> fragment.clickProService()

          1 -> fragment.clickproRenewal()

          else -> fragment.clickProService()
      }
    }
}
