/*
 * Contract for something that returns a ViewGroup when asked.
 */
package unnamed;

import android.view.ViewGroup;

public interface LayoutProvider {
    ViewGroup getLayout();
}
