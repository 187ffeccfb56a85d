package unnamed;

import android.content.Context;

import androidx.constraintlayout.motion.widget.MotionLayout;

import com.tencent.bugly.BuglyStrategy;
import com.tencent.bugly.crashreport.crash.anr.TraceFileHelper;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;

/**
 * DispatchRunnable5's kinds 2 to 11, which no file constructs: a motion panel restart, the crash
 * SDK's own tasks (3 to 7), coroutine dispatcher internals (8 to 10) and an event bus post (11).
 * Out of the build: they need library-internal members and classes no file holds.
 */
final class DispatchRunnable5LibraryCopy implements Runnable {
    public final int kind;
    public Object payload;
    public final Object target;

    DispatchRunnable5LibraryCopy(int i, Object obj, Object obj2) {
        this.kind = i;
        this.payload = obj;
        this.target = obj2;
    }

    /**
     * Kind 11 gets a fresh queue as its payload, and run polls one post from it.
     */
    public DispatchRunnable5LibraryCopy(EventBusHolder eventBusHolder) {
        this.kind = 11;

        this.target = eventBusHolder;
        this.payload = new BinaryBitmap(29, 0);
    }

    @Override
    public final void run() {
        Object obj2 = null;
        switch (this.kind) {
            case 2:
                // Resetting progress to 0 before transitionToEnd restarts the animation from the
                // beginning. Binding is read twice, and a null at either point is tolerated.
                MotionPanel motionPanel = (MotionPanel) this.target;
                ActionPayload actionPayload = motionPanel.binding;
                MotionLayout motionLayout = actionPayload != null ? (MotionLayout) actionPayload.motionLayout : null;
                if (motionLayout != null) {
                    motionLayout.setProgress(0.0f);
                }
                ActionPayload actionPayload2 = motionPanel.binding;
                if (actionPayload2 != null) {
                    obj2 = actionPayload2.motionLayout;
                }
                MotionLayout motionLayout2 = (MotionLayout) obj2;
                if (motionLayout2 != null) {
                    motionLayout2.transitionToEnd();
                }
                return;
            case 3:
                com.tencent.bugly.proguard.ag.c((List) this.payload);
                return;
            case 4:
                ((Runnable) this.payload).run();
                synchronized (com.tencent.bugly.proguard.ai.a((com.tencent.bugly.proguard.ai) this.target)) {
                    com.tencent.bugly.proguard.ai.b((com.tencent.bugly.proguard.ai) this.target);
                }
                return;
            case 5:
                // A failed registration only prints a stack trace. This task never rethrows.
                try {
                    com.tencent.bugly.proguard.al.a(com.tencent.bugly.proguard.aq.b().getClass(), "Register broadcast receiver of Bugly.");
                    synchronized ((com.tencent.bugly.proguard.aq) this.payload) {
                        com.tencent.bugly.proguard.aq.b((com.tencent.bugly.proguard.aq) this.target).registerReceiver(com.tencent.bugly.proguard.aq.b(), com.tencent.bugly.proguard.aq.a((com.tencent.bugly.proguard.aq) this.target), "com.tencent.bugly.BuglyBroadcastReceiver.permission", null);
                    }
                    return;
                } catch (Throwable e) {
                    e.printStackTrace();
                    return;
                }
            case 6:
                com.tencent.bugly.proguard.ay anrManager = ((com.tencent.bugly.proguard.c) this.target).b;
                String tracePath = (String) this.payload;
                if (anrManager.a(true)) {
                    try {
                        com.tencent.bugly.proguard.al.c("read trace first dump for create time!");
                        TraceFileHelper.a readFirstDumpInfo = TraceFileHelper.readFirstDumpInfo(tracePath, false);
                        // -1 means no dump info or no time. Fall back to the current time so the
                        // trace is still handled.
                        long dumpTime = readFirstDumpInfo != null ? readFirstDumpInfo.c : -1L;
                        if (dumpTime == -1) {
                            com.tencent.bugly.proguard.al.d("trace dump fail could not get time!");
                            dumpTime = System.currentTimeMillis();
                        }
                        if (anrManager.a(dumpTime)) {
                            return;
                        }
                        anrManager.a(dumpTime, tracePath);
                        return;
                    } catch (Throwable e) {
                        if (!com.tencent.bugly.proguard.al.a(e)) {
                            e.printStackTrace();
                        }
                        com.tencent.bugly.proguard.al.e("handle anr error %s", e.getClass().toString());
                        return;
                    }
                }
                return;
            case 7:
                com.tencent.bugly.proguard.s.b((Context) this.payload, (BuglyStrategy) this.target);
                return;
            case 8:
                ((Continuation2) this.target).resumeUndispatched((HandlerDispatcher) this.payload, Unit.INSTANCE);
                return;
            case 9:
                ((Continuation2) this.payload).resumeUndispatched((MainDispatcher2) this.target, Unit.INSTANCE);
                return;
            case 10:
                BoundedDispatcher boundedDispatcher = (BoundedDispatcher) this.target;
                // Runs queued tasks one after another on this worker. A task's exception is
                // reported, not thrown, so the loop keeps going.
                int rounds = 0;
                while (true) {
                    try {
                        ((Runnable) this.payload).run();
                    } catch (Throwable e) {
                        ErrorReporter2.report(EmptyCoroutineContext.INSTANCE, e);
                    }
                    Runnable next = boundedDispatcher.nextTask();
                    if (next != null) {
                        // Kept in payload so that a re-dispatched run starts with this task.
                        this.payload = next;
                        rounds++;
                        // After 16 tasks in a row, hand the worker back to the dispatcher if it wants it.
                        if (rounds >= 16 && boundedDispatcher.dispatcher.isDispatchNeeded(boundedDispatcher)) {
                            boundedDispatcher.dispatcher.dispatch(boundedDispatcher, this);
                            return;
                        }
                    } else {
                        return;
                    }
                }
            case 11:
                QueuedPost pendingPost = ((BinaryBitmap) this.payload).poll();
                if (pendingPost != null) {
                    ((EventBusHolder) this.target).deliver(pendingPost);
                    return;
                }
                // An empty queue at run time is treated as an error.
                throw new IllegalStateException("No pending post available");
        }
    }
}
