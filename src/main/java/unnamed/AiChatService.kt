package unnamed

import com.solrodor.kmzs.repository.SyncDialogRepository

/** The chat sync service its callers name: the session/dialog sync repository. */
typealias AiChatService = SyncDialogRepository
