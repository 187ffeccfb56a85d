package unnamed

import androidx.core.os.bundleOf

class MainGuideAction : (Any?) -> Unit {
    private val branch: Int
    private val owner: GuideActivity2

    /**
     * opt 0 and 1 both open the main screen with source "guide", which goes on to the subscribe
     * page. Any other value moves the pager to the page given as an Int, ignoring negatives.
     */
    constructor(owner: GuideActivity2, opt: Int) {
        this.branch = opt
        this.owner = owner
    }

    override fun invoke(it: Any?) {
        when (branch) {
            0 -> {
                MainLauncher.open(owner.activity, bundleOf("open_sub_source" to "guide"))
            }

            1 -> {
                MainLauncher.open(owner.activity, bundleOf("open_sub_source" to "guide"))
            }

            else -> {
                val integer = it as Int
                if (integer >= 0) {
                    owner.binding?.let {
                        it.viewPager2.setCurrentItem(integer)
                    }
                }
            }
        }
    }
}
