/*
 * Maps an integer to one of fifteen constructions, each called with 1. The companion keeps one
 * shared instance for each discriminator from 0 to 14, and every invoke builds a new object.
 */
package unnamed

class LazyInitializers(
    private val discriminator: Int
) : () -> Any {

    /**
     * The branch is chosen on each call. For example, factoryFive builds AppConfig2(1), and any
     * value outside 0 to 13, negatives included, builds PointConfigHolder(1).
     */
    override fun invoke(): Any = when (discriminator) {
        0 -> AiImageConfig(1)
        1 -> AiPptFilterPrefs(1)
        2 -> ChannelModelPrefs(1)
        3 -> AppLazyHolder(1)
        4 -> ConversationDao(1)
        5 -> AppConfig2(1)
        6 -> ActivityHolder(1)
        7 -> FirstTimesPrefs(1)
        8 -> VideoGenPrefs(1)
        9 -> SettingsPrefs(1)
        10 -> HomeViewPrefs(1)
        11 -> LanguageInfoStore(1)
        12 -> PreferenceKeys(1)
        13 -> AgentConfigHolder(1)
        else -> PointConfigHolder(1)
    }

    companion object {
        val factoryZero = LazyInitializers(0)
        val factoryOne = LazyInitializers(1)
        val factoryTwo = LazyInitializers(2)
        val factoryThree = LazyInitializers(3)
        val factoryFour = LazyInitializers(4)
        val factoryFive = LazyInitializers(5)
        val factorySix = LazyInitializers(6)
        val factorySeven = LazyInitializers(7)
        val factoryEight = LazyInitializers(8)
        val factoryNine = LazyInitializers(9)
        val factoryTen = LazyInitializers(10)
        val factoryEleven = LazyInitializers(11)
        val factoryTwelve = LazyInitializers(12)
        val factoryThirteen = LazyInitializers(13)
        val factoryFourteen = LazyInitializers(14)
    }
}
