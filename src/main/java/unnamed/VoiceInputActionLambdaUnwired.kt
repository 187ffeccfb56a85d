// Moved out of VoiceInputActionLambda: kind 6, the agent page's file strip adapter. The page builds
// its own (AgentSessionFragment2.createFileSelection); this one hands the strip ChatInputLambda,
// which is left out of the build (see left-out.txt).
package unnamed

internal fun VoiceInputActionLambda.createFileAdapter(owner: AgentSessionFragment2): HomeFileAdapter? =
            try {
                HomeFileAdapter(
                    owner.fragment.requireContext(),
                    null,
                    BeanSelectionCallback(owner, 0),
                    ChatInputLambda(owner, 8),
                    BeanSelectionCallback(owner, 1),
                )
            } catch (e: Exception) {
                null
            }
