package unnamed

/**
 * The home page's down-vote sheet closed (kind 2, the only kind built): the voted answer's row is
 * bound again in its model's list, so the new vote state shows.
 */
class DownVoteCallback(private val kind: Int, private val host: HomeFragment2) :
    (ChatMessage2?, ChatContent?, Boolean) -> Unit {
    override fun invoke(message: ChatMessage2?, option: ChatContent?, liked: Boolean) {
        if (message == null) return
        host.homeChatViewModel.sessionCoordinator.refresh()
    }
}
