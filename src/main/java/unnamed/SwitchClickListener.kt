package unnamed

import android.os.Bundle
import android.view.View
import androidx.navigation.Navigation
import com.base.banner.indictor.Indicator
import com.base.subscribe.widget.banner.indictor.BannerIndicator

/**
 * Shared click listener. [type] selects the action: 0 navigates with a bundle,
 * 1 and 2 move to the clicked indicator dot, any other value calls the item click callback.
 */
class SwitchClickListener : View.OnClickListener {

    private val type: Int

    private val target: Any?

    private val position: Int

    /**
     * type selects the onClick branch, so target must match it: a Bundle for 0, an Indicator for
     * 1, a BannerIndicator for 2, and an ItemClickHost otherwise. A mismatch throws
     * ClassCastException on click.
     */
    constructor(pos: Int , type: Int , target: Any?) {
        this.position = pos
        this.type = type
        this.target = target
    }

    /**
     * This constructor always uses type 0, so target is only ever a Bundle or null.
     */
    constructor(pos: Int , bundle: Bundle?){
        this.position = pos
        this.type = 0
        this.target = bundle
    }

    override fun onClick(v: View) {
        when (type) {
            0 -> Navigation.b(position, target as Bundle?, v)

            1 -> {
                (target as Indicator).let { lit ->
                    if (lit.dotsClickable && position < (lit.pager?.count ?: 0)) {
                        lit.pager!!.setCurrentItem(position)
                    }
                }
            }

            2 -> BannerIndicator.onDotClick(target as BannerIndicator, position, v)

            else -> (target as ItemClickHost).onItemClick.invoke(position)
        }
    }
}
