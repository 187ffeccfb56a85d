/*
 * Contract for anything that can hand out its ViewModel on request.
 */
package unnamed;

import androidx.lifecycle.ViewModel;

public interface ViewModelHolder {
    ViewModel getViewModel();
}
