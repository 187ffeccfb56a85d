/*
 * Saved state of a suspended SlidesHistorySheet.deleteSelectedSessions call: the sheet, three
 * lists and an int are kept across suspensions, and label marks where to resume. invokeSuspend
 * stores the result, sets label's sign bit, and calls deleteSelectedSessions again with this
 * object.
 */
package unnamed;

import com.solrodor.kmzs.business.slides.ui.history.SlidesHistorySheet;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SlidesHistoryContinuation2 extends ContinuationImpl {
    public SlidesHistorySheet L$0;

    public List L$1;

    public List L$2;

    public List L$3;

    public int I$0;

    public Object result;

    public int label;

    public final SlidesHistorySheet this$0;

    public SlidesHistoryContinuation2(SlidesHistorySheet $receiver, Continuation $completion) {
        super($completion);
        this.this$0 = $receiver;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.label |= Integer.MIN_VALUE;
        return SlidesHistorySheet.deleteSelectedSessions(this.this$0, null, this);
    }
}
