/*
 * Switches the submit icon between enabled and disabled images after each edit; the before and
 * on-change callbacks do nothing. Text that is empty after trimming shows the disabled icon.
 * Anything else, including a null Editable, shows the enabled one.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.solrodor.kmzs.R;

import kotlin.text.StringsKt;

public final class TextInputWatcher implements TextWatcher {
    public final DelayedHost host;

    public TextInputWatcher(DelayedHost host) {
        this.host = host;
    }

    @Override // android.text.TextWatcher
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override // android.text.TextWatcher
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override // android.text.TextWatcher
    public void afterTextChanged(Editable s) {
        boolean result = false;
        boolean empty = false;
        if (s != null) {
            CharSequence trim = StringsKt.trim(s);
            // Whitespace-only input counts as empty. For example, "  " gives the disabled icon,
            // while " a " gives the enabled one.
            empty = trim != null && trim.length() == 0;
        }
        boolean isEnabled = !empty;
        // A null view model does not change the icon choice; only the text decides it.
        Object viewModel = this.host.getViewModel();
        if (viewModel != null) {
            if (isEnabled) {
                // The drawable is looked up again through ChatUtils on every change rather than
                // kept.
                this.host.binding().ivSubmit.setImageDrawable(ChatUtils.getDrawable2(R.drawable.ic_send));
            } else {
                this.host.binding().ivSubmit.setImageDrawable(ChatUtils.getDrawable2(R.drawable.ic_send_disable));
            }
            result = true;
        }
        if (!result) {
            if (isEnabled) {
                this.host.binding().ivSubmit.setImageDrawable(ChatUtils.getDrawable2(R.drawable.ic_send));
            } else {
                this.host.binding().ivSubmit.setImageDrawable(ChatUtils.getDrawable2(R.drawable.ic_send_disable));
            }
        }
    }
}
