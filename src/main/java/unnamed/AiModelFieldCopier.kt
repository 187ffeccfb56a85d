/*
 * Wraps a one-field copy between two AiModelBean objects as a no-argument Function0 callback,
 * reading source each time it is invoked.
 */
package unnamed

import com.solrodor.kmzs.bean.AiModelBean

// Copies one field, chosen by propertyIndex, from source to target.
class AiModelFieldCopier(
    val target: AiModelBean,
    val source: AiModelBean,
    val propertyIndex: Int
) : Function0<Unit> {
    /**
     * Delegates to copyField, so both calls have the same effect.
     */
    override fun invoke() {
        copyField()
    }

    fun copyField() {
        // Indexes 0 to 14 each pick one field; any other value, such as 15 or -1, falls to else
        // and copies finalPriceIndex.
        when (propertyIndex) {
            0 -> target.search = source.search
            1 -> target.reasoning = source.reasoning
            2 -> target.image = source.image
            3 -> target.status = source.status
            4 -> target.isRecommended = source.isRecommended
            5 -> target.isNew = source.isNew
            6 -> target.file = source.file
            7 -> target.name = source.name
            8 -> target.icon = source.icon
            9 -> target.iconUrl = source.iconUrl
            10 -> target.desc = source.desc
            11 -> target.providerName = source.providerName
            12 -> target.longDesc = source.longDesc
            13 -> target.rating = source.rating
            14 -> target.usage = source.usage
            else -> target.finalPriceIndex = source.finalPriceIndex
        }
    }
}
