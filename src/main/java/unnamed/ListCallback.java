/*
 * Single-method callback interface that is handed an ArrayList through onListReceived.
 */
package unnamed;

import java.util.ArrayList;

public interface ListCallback {

    void onListReceived(ArrayList list);
}
