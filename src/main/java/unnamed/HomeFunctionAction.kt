package unnamed

import com.solrodor.kmzs.bean.HomePreChildObj
import com.solrodor.kmzs.bean.WordGenPicModel

/**
 * Generation input for a chosen home function; functionModel may be null.
 */
data class HomeFunctionAction(
    internal val functionType: String,
    internal val homePreChildObj: HomePreChildObj,
    internal val functionModel: WordGenPicModel?
) : GenerationInput()
