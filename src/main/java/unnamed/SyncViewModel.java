/*
 * Starts two coroutines in its viewModelScope when created. It emits a CreateBlockedEvent through
 * events at most once, when a refresh request meets a blocked create state while neither flag is
 * set.
 */
package unnamed;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

public final class SyncViewModel extends ViewModel {
    public boolean loaded;
    public boolean pending;
    public boolean handled;
    public final EventChannel events = ChannelFactory.create(0, 8, null, 5);
    public final EventFlow eventFlow = new EventFlow(events);

    public SyncViewModel() {
        CoroutineLauncher.launch(ViewModelKt.getViewModelScope(this), null, null, new SyncStartBlock(this, null), 3);
        CoroutineLauncher.launch(ViewModelKt.getViewModelScope(this), null, null, new SyncTaskBlock(2, null), 3);
    }

    public final boolean requestRefresh() {
        ClawAgentManager manager = ClawAgentManager.INSTANCE;
        // Returns false when creation is not blocked. Otherwise it returns true, and it emits the
        // event only if both pending and loaded are still false.
        if (!ClawAgentManager.isCreateBlocked()) {
            return false;
        }
        if (pending || loaded) {
            return true;
        }

        // loaded is set before emitting, so later calls return true without sending a second
        // event.
        loaded = true;
        events.tryEmit(CreateBlockedEvent.INSTANCE);
        return true;
    }
}
