package unnamed

import com.solrodor.kmzs.bean.AiModelBean
import com.solrodor.kmzs.business.home.widget.ChatViewPagerView

// The members HomeFragment2.updateChannelList (ChannelListUpdater.kt) uses to show the chosen
// models in the chat detail pager.

/** The adapter of the chat detail pager: one ChatDetailFragment page per chosen model. */
typealias ChatPagerAdapter = PageFragmentAdapter

/** The chosen model whose page the chat detail pager shows. */
object CurrentModelHolder {
    var currentModel: AiModelBean? = null
}

/** One model chip of the home chat's model row (HomeChatController). */
class HomeModelChip(val model: AiModelBean, private val selected: Boolean) {
    fun isSelected(): Boolean = selected
}

/** The model chips of the home chat's model row, one per chosen model. */
class HomeModelChips(val chips: List<HomeModelChip>)

/** The pager's pages: the chosen models it shows. */
val ChatViewPagerView.channels: MutableList<Any> get() = pageItems

/** The page listener gets the selected page and the model shown there. */
fun ChatViewPagerView.setMChangeStateListener(listener: (Int, Any?) -> Unit) {
    mChangeStateListener = { position -> listener(position, pageItems.getOrNull(position)) }
}

/**
 * The chips as HomeChatController highlights them: none while selection is off, else the
 * selected index (the first chip when none is valid).
 */
val HomeFragment2.modelSelector: HomeModelChips?
    get() {
        val models = homeChatViewModel.chosenModels
        if (models.isEmpty()) return null
        val enabled = homeViewModel.selectionEnabled.value == true
        val selected = (homeViewModel.selectedIndex.value ?: -1).takeIf { it >= 0 } ?: 0
        return HomeModelChips(models.mapIndexed { i, model -> HomeModelChip(model, enabled && i == selected) })
    }

/** Makes the chosen model at pager page [position] the current one and highlights its chip. */
fun HomeFragment2.switchToIndex(position: Int) {
    val model = homeChatViewModel.chosenModels.getOrNull(position) ?: return
    CurrentModelHolder.currentModel = model
    homeViewModel.selectedIndex.value = position
}

/** Each chosen model gets its session (the pager page reads it by model code) before the pager shows. */
fun HomeFragment2.updateChildrenCoroutine() {
    val session = homeChatViewModel.sessionCoordinator
    for (model in homeChatViewModel.chosenModels.toList()) {
        val code = model.code ?: continue
        if (session.findSessionByCode(code) == null) {
            session.sessions[code] = session.createSession(model, session.ensureReady())
        }
    }
}

/** The detail view's visibility goes to the home page's state. */
fun HomeFragment2.updateChatDetailState() = syncDetailState()
