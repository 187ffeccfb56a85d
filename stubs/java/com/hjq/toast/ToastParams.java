// Stand-in for the Toaster library (com.hjq.toast): what one toast shows.
package com.hjq.toast;

public class ToastParams {
    /** The text to show. */
    public CharSequence text;
    /** 1 shows the toast at once, cancelling the one on screen; 0 lets it wait its turn. */
    public int priorityType;
}
