package unnamed

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * The camera page's bottom button area: its inflated root and the buttons the page wires up. A
 * button the chosen layout lacks stays null.
 */
open class BottomHelper {
    var rootView: ConstraintLayout? = null
    var takePhotoView: View? = null
    var overturnView: View? = null
    var bottomView: View? = null
    var choiceView: View? = null
}
