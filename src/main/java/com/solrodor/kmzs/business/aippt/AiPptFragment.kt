/*
 * Supplies AiPptChatFragment as the content and creates the activity-scoped AiPptViewModel. While
 * doing so, it uses the launching intent and AiPptActivity's pending session id to decide whether
 * the chat runs in legacy mode and whether a saved session must be resumed. A pending id is
 * consumed once and starts a load through the ViewModel's sessionResumer.
 */
package com.solrodor.kmzs.business.aippt

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.solrodor.kmzs.repository.db.entity.ChatEntity
import com.talmevan.kitcommon.base.BaseFragment
import unnamed.AiPptChatFragment
import unnamed.AiPptViewModel
import unnamed.BaseFragmentBinder
import unnamed.ChatTaskCallback
import unnamed.CoroutineLauncher
import unnamed.AiPptRemoteRepository
import unnamed.LoadSessionJob

class AiPptFragment : BaseFragment() {

    override fun createContent(): BaseFragmentBinder {
        return AiPptChatFragment()
    }

    override fun createViewModel(): ViewModel {
        // Scoped to the activity, so every fragment of that activity gets this same instance.
        val viewModel = ViewModelProvider(requireActivity()).get(AiPptViewModel::class.java)
        val extras = requireActivity().intent
        val legacyFromMain = extras.getBooleanExtra("extra_legacy_history", false)
        val sourceHint = AiPptActivity.pendingSource
        val resumeSessionId = AiPptActivity.pendingSessionId
        // Either the intent flag or a non-blank pending id switches legacy mode on, and nothing
        // here ever switches it off.
        if (legacyFromMain || !resumeSessionId.isNullOrBlank()) {
            viewModel.legacyChatActive = true
        }
        if (resumeSessionId != null && !resumeSessionId.isBlank()) {
            // Cleared first, so a later createViewModel call does not resume the same session
            // again.
            AiPptActivity.pendingSessionId = null
            val resumer = viewModel.sessionResumer
            val onSessionResolved = ChatTaskCallback(viewModel, 0)
            val seedResumeState = ChatTaskCallback(viewModel, 1)
            // Publish a placeholder chat for the session at once, then load its content.
            if (!resumeSessionId.isBlank() && !resumer.resuming) {
                // The flag is set before the launch, so any later call made while it stays set
                // cannot start a second load.
                resumer.resuming = true
                resumer.sessionId = resumeSessionId
                resumer.seedResumeState = seedResumeState
                val entity = ChatEntity()
                entity.sessionId = resumeSessionId
                entity.chatType = 1
                // The placeholder carries only the session id and chatType 1. It is stored on the
                // repository's static chatEntity before onSessionResolved receives it.
                AiPptRemoteRepository.chatEntity = entity
                onSessionResolved.invoke(entity)
                val job = LoadSessionJob(resumer, resumeSessionId, null)
                CoroutineLauncher.launch(resumer.scope, null, null, job, 3)
            }
        }
        return viewModel
    }
}
