/*
 * Runnable whose constructor sets kind: kind 0 reports to a result callback when a session's
 * activity was never created, and kind 1 runs a wrapped task and then signals a ConditionVariable.
 */
package unnamed;

import android.os.ConditionVariable;

public final class TaskRunnable2 implements Runnable {
    public final int kind;
    public final Object state;
    public final Object action;

    public TaskRunnable2(IntentSession state, ResultCallback action) {
        this.kind = 0;
        this.state = state;
        this.action = action;
    }

    public TaskRunnable2(TaskWrapper action, ConditionVariable state) {
        this.kind = 1;
        this.action = action;
        this.state = state;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Object action = this.action;
        Object state = this.state;
        switch (kind) {
            case 0:
                IntentSession session = (IntentSession) state;
                IntentCallback callback = session.callback;
                // With a callback whose activity isn't created the error is logged; only when
                // reporting is enabled is the callback marked handled and the result then
                // delivered.
                if (callback != null && !callback.activityCreated) {
                    PayHelper.logWithTag(callback, "biz", "ErrActNotCreated", "");
                    if (PayConfig.getInstance().reportEnabled) {
                        session.callback.handled = true;
                        String result = ResultFactory.create();
                        ((ResultCallback) action).onResult(result);
                    }
                }
                return;
            default:
                // open() sits in finally so a thread blocked on the condition is released even
                // when the task throws.
                try {
                    ((Runnable) action).run();
                    return;
                } finally {
                    ((ConditionVariable) state).open();
                }
        }
    }
}
