package unnamed;

import com.solrodor.kmzs.R;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;


import java.util.ArrayList;

import kotlin.Lazy;

public final class CounterState2 extends ViewModel {
    /**
     * The next page to request; starts at 1.
     */
    public int page = 1;
    public final ArrayList items = new ArrayList();
    public final UiStateFlow stateFlow = StateFlowFactory.create(null);

    public final void requestPage(int i) {
        Lazy lazy = NetworkMonitor.instance;
        // When offline, show the error toast and republish the items already held, so observers
        // get a fresh state without a request.
        if (!NetworkMonitor2.current().isConnected) {
            ToastUtils2.showResourcePriority(R.string.str_network_error);
            UiStateFlow uiStateFlow = this.stateFlow;
            ArrayList arrayList = this.items;
            // Page 1 gets a first-page state; later pages get ShowMsgList with false.
            if (i == 1) {
                uiStateFlow.setValue(new FirstPageMsgList(arrayList));
                return;
            } else {
                uiStateFlow.setValue(new ShowMsgList(arrayList, false));
                return;
            }
        }
        // Runs in viewModelScope, so the load is cancelled when the ViewModel is cleared.
        CoroutineLauncher.launch(ViewModelKt.getViewModelScope(this), null, null, new LoadMessagesLambda(i, this, null), 3);
    }
}
