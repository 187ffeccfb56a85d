/*
 * TextWatcher that makes a ChatPanel refresh its submit button after each text change. Both index
 * values lead to the same call, and the before- and on-change hooks do nothing, so the button
 * state follows the finished edit.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

public final class EditTextWatcher implements TextWatcher {
    public final int index;
    public final ChatPanel owner;

    public EditTextWatcher(ChatPanel chatPanel, int i) {
        this.index = i;
        this.owner = chatPanel;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        int i = this.index;
        ChatPanel chatPanel = this.owner;
        switch (i) {
            case 0:
                chatPanel.refreshSubmitButton();
                return;
            default:
                chatPanel.refreshSubmitButton();
                return;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }
}
