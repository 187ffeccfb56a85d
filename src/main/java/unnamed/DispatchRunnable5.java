/*
 * run() branches on kind. Kind 0 opens the memory sheet on a ClawSettingsActivity2 target. Kind 1
 * scrolls a SlidesCiteBar's scroll view so that the payload chip is in view. Any other kind
 * resumes the payload continuation with a failure wrapping the Throwable target. The two
 * constructors store the same three values, taking them in opposite orders.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewParent;

import com.solrodor.kmzs.business.slides.ui.doc.SlidesCiteBar;

import java.util.List;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.ranges.RangesKt;

/**
 * Several small tasks share this one Runnable, chosen by kind (kinds 2 to 11, which no file
 * constructs, are in DispatchRunnable5LibraryCopy.java, out of the build). What target and payload hold
 * depends on the kind.
 */
public final class DispatchRunnable5 implements Runnable {
   
    public final int kind;
    public Object payload;
    public final Object target;

    public DispatchRunnable5(int kind, Object payload, Object target) {
        this.kind = kind;
        this.payload = payload;
        this.target = target;
    }

    /**
     * Fields match the other constructor, only the argument order is reversed, so callers must
     * pass values in the order of the overload they call.
     */
    public DispatchRunnable5( Object target, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        int i2 = this.kind;
        Object obj2 = null;
        switch (i2) {
            case 0:
                ((ClawSettingsActivity2) this.target).showMemorySheet();
                return;
            case 1: {
                ViewParent parent = ((View) this.payload).getParent();
                SlidesCiteBar slidesCiteBar = (SlidesCiteBar) this.target;
                // Nothing happens unless the payload view is still a direct child of the chip
                // container, so a chip removed before this runs is skipped.
                if (parent == slidesCiteBar.chipContainer) {
                    int visibleWidth = slidesCiteBar.scrollView.getWidth() - slidesCiteBar.scrollView.getPaddingLeft() - slidesCiteBar.scrollView.getPaddingRight();
                    View view = (View) this.payload;
                    // A zero width means the scroll view or chip has no measured size yet, so no
                    // target is computed.
                    if (visibleWidth > 0 && view.getWidth() > 0) {
                        int scrollX = slidesCiteBar.scrollView.getScrollX();
                        int left;
                        // A chip at least as wide as the viewport, or one starting left of the
                        // current scroll, is aligned by its left edge. Otherwise the view scrolls
                        // just far enough to show the right edge. Example: width 300, scrollX 100,
                        // chip 350 to 450, so 450 > 400 and left = 150.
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
                        // The target is clamped so the scroll position is never negative, and no
                        // scroll is started when the view is already there.
                        int coerceAtLeast = RangesKt.coerceAtLeast(left, 0);
                        if (coerceAtLeast != scrollX) {
                            slidesCiteBar.scrollView.smoothScrollTo(coerceAtLeast, 0);
                        }
                    }
                }
                return;
            }
            default:
                // intercepted() resumes through the continuation's dispatcher, and createFailure
                // makes the suspended caller receive the target throwable as an exception.
                Continuation intercepted = IntrinsicsKt.intercepted((Continuation) this.payload);
                Result.Companion companion = Result.Companion;
                intercepted.resumeWith(ResultKt.createFailure((Throwable) this.target));
                return;
        }
    }
}
