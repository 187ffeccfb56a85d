/*
 * Debounced click handler that opens the point statement URL through WebNavigator, titled with the
 * charge-agreement string, from either of two fragment types.
 */
package unnamed

import android.view.View
import androidx.fragment.app.Fragment
import com.solrodor.kmzs.R
import com.solrodor.kmzs.business.product.point.PointChargeFragment
import com.solrodor.kmzs.business.product.point.PointInsufficientDialog

class PointStatementClickListener(private val that: Fragment, interval: Int, private val kind : Int) : DebouncedClickListener(interval, true) {
    override fun onClick(v: View) {
        // A kind of 0 casts the fragment to PointChargeFragment, and any other value casts it to
        // PointInsufficientDialog. A mismatched fragment and kind throws ClassCastException.
        when(kind){
            0->{
                val pointInsufficientDialog = that as PointChargeFragment
                WebNavigator.open(pointInsufficientDialog.requireActivity(),pointInsufficientDialog.getString(R.string.point_statement_url),pointInsufficientDialog.getString(R.string.str_charge_agreement))
            }
            else->{
                val pointInsufficientDialog = that as PointInsufficientDialog
                WebNavigator.open(pointInsufficientDialog.requireActivity(),pointInsufficientDialog.getString(R.string.point_statement_url),pointInsufficientDialog.getString(R.string.str_charge_agreement))

            }
        }
    }
}
