package unnamed

import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// Moved out of ChatDetailFragment2: its own session-event callback over PairCallback/ListEvent,
// which no file holds; the page now uses SessionCallback(2, this), which serves it. Kept here
// unchanged, out of the build.
object ChatDetailFragment2Unwired {
    class Holder(val fragment0: ChatDetailFragment2) {
        val fragment get() = fragment0.fragment
        val binding get() = fragment0.binding
        val callback = object : PairCallback.CallBackSessionWrapper {

            override fun onSessionEvent(ev: ListEvent) {
                // Events may arrive off the main thread, so the view is updated on Main; loading shows
                // only while the event is Sending.
                fragment.lifecycleScope.launch(Dispatchers.Main) {
                    binding?.loading?.isVisible = ev is ListEvent.Sending
                }
            }
        }

    }

    // Moved out of ChatDetailFragment2's list setup: the wiring of a ChatContentAdapter (no file
    // holds it; the page now uses MessageAdapter with ChatItemListener) and the preload of the
    // rows' urls through ResourceLoader (no file holds it or PptDraftState.url). Unchanged.
    class ListSetup(val fragment0: ChatDetailFragment2, val session: ChatSession) {
        val binding get() = fragment0.binding
        fun setUp(recyclerView: androidx.recyclerview.widget.RecyclerView) = with(recyclerView) {
                        val adapter = ChatContentAdapter(session.chatContents) {}
                        adapter.editEnabled = false
                        adapter.copyEnabled = true
                        adapter.onClear = {
                            //消除标记高亮
                            if (session.highlightIndex >= 0) {
                                // -1 means no highlight. It is cleared before notifying so the rebound
                                // row draws without it.
                                val index = session.highlightIndex
                                session.highlightIndex = -1
                                binding?.chatList?.adapter?.notifyItemChanged(index)
                            }
                        }
                        this.adapter = adapter
                        session.recyclerViews.add(this)
                        // Guards against adding the same callback again when the view is recreated;
                        // onDestroy removes it.
                        if (!session.observers.contains(callback)) {
                            session.observers.add(callback)
                        }
                        adapter.apply {
                            onDocClick = { _, _ -> }
                            onRetryClick = { _, _ ->
                                if (session.errorText().isNotBlank()) {
                                    session.retry(false)
                                }
                            }
                            onHandoffClick = { _, _ -> }
                        }
                        // Starts loading each distinct, trimmed, non-blank URL that is not loaded yet.
                        session.chatContents.asSequence()
                            .mapNotNull { it.url }
                            .filter { it.isNotBlank() }
                            .map { it.trim() }
                            .distinct()
                            .forEach { url ->
                                if (!ResourceLoader.isLoaded(url)) {
                                    ResourceLoader.load(url, false)
                                }
                            }

        }
    }
}
