/*
 * Stop action that reports the type stop, ignores events and returns an empty attachment list.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

public final class StopAction extends Response2 implements Eu0Container {
    public Float value;

    @Override
    public final void onEvent(ActionEvent event) {
    }

    @Override
    public final List getAttachments() {
        return Collections.emptyList();
    }

    @Override
    public final String getType() {
        return "stop";
    }
}
