package unnamed

import com.solrodor.kmzs.bean.GenImageEntry
import com.solrodor.kmzs.bean.HomePreChildObj
import com.solrodor.kmzs.bean.WordGenPicModel

/** UI action: the image models changed, so the page redraws its model views. */
class RefreshModelState : UiAction() {
    override fun toString(): String = "RefreshModelState"
}

/** The model of the chosen home function (null when it has none). */
val HomeFunctionAction.model: WordGenPicModel? get() = functionModel

/** The home entry the function was chosen from. */
val HomeFunctionAction.detail: HomePreChildObj get() = homePreChildObj

/** The result entry to generate again. */
val GenImageAgainAction.entry: GenImageEntry get() = genImageEntry
