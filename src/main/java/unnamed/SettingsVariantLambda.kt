/*
 * Provides one-argument functions selected by index. Index 0 tests a ClawAgentSnapshot, and every
 * other index turns a ChannelState into a modified copy. The companion holds one shared instance
 * for each index from 0 to 12, and since an instance keeps only its index, it can be reused
 * anywhere. invoke casts its argument to the type its index expects, so the wrong type throws
 * ClassCastException.
 */
package unnamed

import com.solrodor.kmzs.bean.ClawAgentBean
import com.solrodor.kmzs.bean.ClawAgentSnapshot
import kotlin.jvm.internal.Lambda

class SettingsVariantLambda(val index: Int) : Lambda<Any?>(1), Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        return when (index) {
            0 -> {
                val snapshot = p1 as ClawAgentSnapshot
                var result = true
                // The result is false only when the snapshot is alive and its agent bean reports
                // isReleasing. A dead snapshot, or a live one with no bean, gives true.
                if (ClawAgentManager.isAlive(snapshot)) {
                    val bean: ClawAgentBean? = ClawAgentManager.agentOf(snapshot)
                    result = bean?.isReleasing() != true
                }
                result
            }
            // Every non-zero index, including values above 12, delegates to applyVariant, which
            // switches on the same index again.
            1 -> applyVariant(p1 as ChannelState)
            2 -> applyVariant(p1 as ChannelState)
            3 -> applyVariant(p1 as ChannelState)
            4 -> applyVariant(p1 as ChannelState)
            5 -> applyVariant(p1 as ChannelState)
            6 -> applyVariant(p1 as ChannelState)
            7 -> applyVariant(p1 as ChannelState)
            8 -> applyVariant(p1 as ChannelState)
            9 -> applyVariant(p1 as ChannelState)
            10 -> applyVariant(p1 as ChannelState)
            11 -> applyVariant(p1 as ChannelState)
            12 -> applyVariant(p1 as ChannelState)
            else -> {
                applyVariant(p1 as ChannelState)
            }
        }
    }

    // Positional copy: leading fields are passed through unchanged, the last listed ones get new values.
    fun applyVariant(state: ChannelState): ChannelState {
        // Arguments past the last one listed keep their current values. Index 1 sets fields 12 and
        // 13 to false and true, and index 10 does the reverse. Index 2 sets fields 1, 6 and 10 to
        // 13 to false and fields 7 to 9 to null. Index 3 sets field 4 false, index 4 sets field 12
        // false, and index 9 sets field 4 true and fields 10 and 11 false.
        return when (index) {
            1 -> state.copy(
                state.component1(), state.component2(), state.component3(), state.component4(),
                state.component5(), state.component6(), state.component7(), state.component8(),
                state.component9(), state.component10(), state.component11(), false, true
            )
            2 -> state.copy(
                false, state.component2(), state.component3(), state.component4(),
                state.component5(), false, null, null, null, false, false, false, false
            )
            3 -> state.copy(state.component1(), state.component2(), state.component3(), false)
            4 -> state.copy(
                state.component1(), state.component2(), state.component3(), state.component4(),
                state.component5(), state.component6(), state.component7(), state.component8(),
                state.component9(), state.component10(), state.component11(), false
            )
            // Indices 5 and 6 both set field 3 to true, while indices 7 and 8 set it to false.
            5 -> state.copy(state.component1(), state.component2(), true)
            6 -> state.copy(state.component1(), state.component2(), true)
            7 -> state.copy(state.component1(), state.component2(), false)
            8 -> state.copy(state.component1(), state.component2(), false)
            9 -> state.copy(
                state.component1(), state.component2(), state.component3(), true,
                state.component5(), state.component6(), state.component7(), state.component8(),
                state.component9(), false, false
            )
            10 -> state.copy(
                state.component1(), state.component2(), state.component3(), state.component4(),
                state.component5(), state.component6(), state.component7(), state.component8(),
                state.component9(), state.component10(), state.component11(), true, false
            )
            // Index 11 sets field 5 true. Index 12, and any index without its own branch
            // (including 0 if applyVariant is called directly), sets it false.
            11 -> state.copy(state.component1(), state.component2(), state.component3(), state.component4(), true)
            else -> state.copy(state.component1(), state.component2(), state.component3(), state.component4(), false)
        }
    }

    /**
     * One prebuilt instance per index, with each field name matching its index and snapshotFilter
     * taking index 0.
     */
    companion object {
        @JvmField
        val snapshotFilter = SettingsVariantLambda(0)
        @JvmField
        val variantOne = SettingsVariantLambda(1)
        @JvmField
        val variantTwo = SettingsVariantLambda(2)
        @JvmField
        val variantThree = SettingsVariantLambda(3)
        @JvmField
        val variantFour = SettingsVariantLambda(4)
        @JvmField
        val variantFive = SettingsVariantLambda(5)
        @JvmField
        val variantSix = SettingsVariantLambda(6)
        @JvmField
        val variantSeven = SettingsVariantLambda(7)
        @JvmField
        val variantEight = SettingsVariantLambda(8)
        @JvmField
        val variantNine = SettingsVariantLambda(9)
        @JvmField
        val variantTen = SettingsVariantLambda(10)
        @JvmField
        val variantEleven = SettingsVariantLambda(11)
        @JvmField
        val variantTwelve = SettingsVariantLambda(12)
    }
}
