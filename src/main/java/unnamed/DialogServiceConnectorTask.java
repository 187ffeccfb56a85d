/*
 * Runnable that performs one of nine DialogServiceConnector operations, chosen by mode. Every
 * branch adds value to the static DialogServiceConnector.d. It then passes connector and the value
 * of value.b to a static method and gives the returned status to Contracts.throwIfFail, so a
 * failed call is thrown from run. Only the called method differs between branches.
 */
package unnamed;

import com.microsoft.cognitiveservices.speech.dialog.DialogServiceConnector;
import com.microsoft.cognitiveservices.speech.util.Contracts;

public final class DialogServiceConnectorTask implements Runnable {
    public final int mode;
    public final DialogServiceConnector connector;
    public final DialogServiceConnector value;

    @Override
    public void run() {
        // Mode maps to methods as 0 b, 1 c, 2 i, 3 m, 4 q, 5 s, 6 x, 7 J; any other value,
        // negative ones included, runs L.
        int mode = this.mode;
        DialogServiceConnector connector = this.connector;
        DialogServiceConnector value = this.value;

        switch (mode) {
            case 0: {
                // The add comes first, so value stays added even when the following call fails.
                DialogServiceConnector.d.add(value);
                long result = DialogServiceConnector.b(connector, value.b.getValue());
                Contracts.throwIfFail(result);
                return;
            }
            case 1: {
                DialogServiceConnector.d.add(value);
                long result = DialogServiceConnector.c(connector, value.b.getValue());
                Contracts.throwIfFail(result);
                return;
            }
            case 2: {
                DialogServiceConnector.d.add(value);
                long result = DialogServiceConnector.i(connector, value.b.getValue());
                Contracts.throwIfFail(result);
                return;
            }
            case 3: {
                DialogServiceConnector.d.add(value);
                long result = DialogServiceConnector.m(connector, value.b.getValue());
                Contracts.throwIfFail(result);
                return;
            }
            case 4: {
                DialogServiceConnector.d.add(value);
                long result = DialogServiceConnector.q(connector, value.b.getValue());
                Contracts.throwIfFail(result);
                return;
            }
            case 5: {
                DialogServiceConnector.d.add(value);
                long result = DialogServiceConnector.s(connector, value.b.getValue());
                Contracts.throwIfFail(result);
                return;
            }
            case 6: {
                DialogServiceConnector.d.add(value);
                long result = DialogServiceConnector.x(connector, value.b.getValue());
                Contracts.throwIfFail(result);
                return;
            }
            case 7: {
                DialogServiceConnector.d.add(value);
                long result = DialogServiceConnector.J(connector, value.b.getValue());
                Contracts.throwIfFail(result);
                return;
            }
            // Catches every mode outside 0 to 7, so a wrong mode runs L instead of failing.
            default: {
                DialogServiceConnector.d.add(value);
                long result = DialogServiceConnector.L(connector, value.b.getValue());
                Contracts.throwIfFail(result);
                return;
            }
        }
    }

    /**
     * Parameter order is connector, value, mode, unlike the field order.
     */
    public DialogServiceConnectorTask(DialogServiceConnector connector, DialogServiceConnector value, int mode) {
        this.mode = mode;
        this.connector = connector;
        this.value = value;
    }
}
