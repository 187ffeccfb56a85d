package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewParent;

import androidx.constraintlayout.motion.widget.MotionLayout;

import com.solrodor.kmzs.business.slides.ui.doc.SlidesCiteBar;
import com.tencent.bugly.BuglyStrategy;
import com.tencent.bugly.crashreport.crash.anr.TraceFileHelper;

import java.util.List;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.ranges.RangesKt;

/**
 * Several small tasks share this one Runnable, chosen by kind. What target and payload hold
 * depends on the kind.
 */
public final class DispatchRunnable5 implements Runnable {
   
    public final int kind;
    public Object payload;
    public final Object target;

    /**
     * The argument order is (kind, payload, target). The next constructor takes (target, payload,
     * kind), so check which one a caller uses.
     */
    public DispatchRunnable5(int i, Object obj, Object obj2) {
        this.kind = i;
        this.payload = obj;
        this.target = obj2;
    }

    public DispatchRunnable5( Object obj, Object obj2, int i) {
        this.kind = i;
        this.target = obj;
        this.payload = obj2;
    }

    /**
     * Kind 11 gets a fresh queue as its payload, and run polls one post from it.
     */
    public DispatchRunnable5(EventBusHolder eventBusHolder) {
        this.kind = 11;

        this.target = eventBusHolder;
        this.payload = new BinaryBitmap(29, 0);
    }

    @Override
    public final void run() {
        int i2 = this.kind;
        Object obj2 = null;
        switch (i2) {
            case 0:
                ClawSettingsActivity2.showMemorySheet((ClawSettingsActivity2) this.target);
                return;
            case 1: {
                ViewParent parent = ((View) this.payload).getParent();
                SlidesCiteBar slidesCiteBar = (SlidesCiteBar) this.target;
                // Only scroll if the chip is still a direct child of the chip container.
                if (parent == slidesCiteBar.chipContainer) {
                    int visibleWidth = slidesCiteBar.scrollView.getWidth() - slidesCiteBar.scrollView.getPaddingLeft() - slidesCiteBar.scrollView.getPaddingRight();
                    View view = (View) this.payload;
                    // Widths are zero before layout, so nothing is scrolled until both are
                    // measured.
                    if (visibleWidth > 0 && view.getWidth() > 0) {
                        int scrollX = slidesCiteBar.scrollView.getScrollX();
                        int left;
                        // A chip wider than the viewport, or cut off on the left, is aligned to
                        // its left edge. A chip cut off on the right gets its right edge aligned
                        // to the viewport end. With width 300, scroll 100 and right edge 450, the
                        // scroll goes to 150.
                        if (view.getWidth() >= visibleWidth) {
                            left = view.getLeft();
                        } else if (view.getLeft() < scrollX) {
                            left = view.getLeft();
                        } else {
                            // Already fully visible: nothing to scroll.
                            if (view.getRight() <= scrollX + visibleWidth) {
                                return;
                            }
                            left = view.getRight() - visibleWidth;
                        }
                        // Clamped so the scroll never goes before the start, and skipped when
                        // already there.
                        int coerceAtLeast = RangesKt.coerceAtLeast(left, 0);
                        if (coerceAtLeast != scrollX) {
                            slidesCiteBar.scrollView.smoothScrollTo(coerceAtLeast, 0);
                        }
                    }
                }
                return;
            }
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
            // Any kind other than 0 to 11 ends up here: the payload continuation resumes with the
            // target throwable as its failure.
            default:
                Continuation intercepted = IntrinsicsKt.intercepted((Continuation) this.payload);
                Result.Companion companion = Result.Companion;
                intercepted.resumeWith(Result.constructor_impl(ResultKt.createFailure((Throwable) this.target)));
                return;
        }
    }
}
