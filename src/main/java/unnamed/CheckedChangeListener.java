/*
 * Routes a checkbox or switch toggle to shared static state chosen by a type code. Codes 2 and 3
 * store the new value in the first switch's flag and its observable state, and code 4 stores it in
 * the second switch's. Codes 0, 1 and any other code only read a static field and return,
 * recording nothing.
 */
package unnamed;

import android.widget.CompoundButton;

import java.util.Set;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    public final int type;

    public CheckedChangeListener(int i) {
        this.type = i;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (this.type) {
            // Codes 0 and 1, like the default branch, leave every store unchanged.
            case 0:
                {
                    Set selections = SelectionStore.selections;
                    return;
                }
            case 1:
                {
                    UserSessionManager manager = UserSessionManager.INSTANCE;
                    return;
                }
            case 2:
                // The plain flag is written before setValue, so anything notified during that call
                // that reads the flag already sees the new value.
                UserSessionManager.firstSwitchChecked = isChecked;
                UserSessionManager.firstSwitchState.setValue(Boolean.valueOf(isChecked));
                return;
            case 3:
                UserSessionManager.firstSwitchChecked = isChecked;
                UserSessionManager.firstSwitchState.setValue(Boolean.valueOf(isChecked));
                return;
            case 4:
                // Mirrors codes 2 and 3, but for the second switch's flag and state.
                UserSessionManager.secondSwitchChecked = isChecked;
                UserSessionManager.secondSwitchState.setValue(Boolean.valueOf(isChecked));
                return;
            default:
                {
                    Set selections = SelectionStore.selections;
                    return;
                }
        }
    }
}
