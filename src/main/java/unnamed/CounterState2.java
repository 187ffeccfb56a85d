package unnamed;

import com.solrodor.kmzs.R;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;


import java.util.ArrayList;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class CounterState2 extends ViewModel {
    /**
     * The next page to request; starts at 1.
     */
    public int page = 1;
    public final ArrayList items = new ArrayList();
    public final MutableStateFlow stateFlow = StateFlowKt.MutableStateFlow(null);

    public final void requestPage(int i) {
        // When offline, the request is not made and the page is handled as failed.
        if (!NetworkMonitor.getInstance().isValidated()) {
            onMessagesLoadFailed(i);
            return;
        }
        // Runs in viewModelScope, so the load is cancelled when the ViewModel is cleared.
        CoroutineLauncher.launch(ViewModelKt.getViewModelScope(this), null, null, new LoadMessagesLambda(i, this, null), 3);
    }

    /**
     * Shows the network error toast and republishes the items already held, so observers get a
     * fresh state without new data.
     */
    public final void onMessagesLoadFailed(int i) {
        ToastUtils2.INSTANCE.showResourcePriority(R.string.str_network_error);
        MutableStateFlow uiStateFlow = this.stateFlow;
        ArrayList arrayList = this.items;
        // Page 1 gets the error page; later pages get ShowMsgList with false.
        if (i == 1) {
            uiStateFlow.setValue(new ShowErrorPage(arrayList, false));
        } else {
            uiStateFlow.setValue(new ShowMsgList(arrayList, false));
        }
    }
}
