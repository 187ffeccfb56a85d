/*
 * ViewModel holding media picker state: the loaded images, the folders and the chosen folder, plus
 * a selection state flow that starts at null and is handed to a FlowHolder for readers.
 */
package unnamed;

import androidx.lifecycle.ViewModel;

import com.media.picker.bean.MediaFolder;

import java.util.ArrayList;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class MediaPickerViewModel extends ViewModel {
    public final ArrayList<Object> images = new ArrayList<>();
    public final ArrayList<MediaFolder> folders = new ArrayList<>();
    public MediaFolder selectedFolder;
    public final MutableStateFlow selectionState;
    public final FlowHolder selectionFlow;

    public MediaPickerViewModel() {
        this.selectionState = StateFlowKt.MutableStateFlow(null);
        // FlowHolder is given this same MutableStateFlow instance, so it must be built after
        // selectionState is assigned.
        this.selectionFlow = new FlowHolder(this.selectionState);
    }
}
