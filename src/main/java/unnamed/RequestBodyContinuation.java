/*
 * Holds the state of a suspended ImageUploader.uploadImage call between resumptions. The L, Z and
 * RequestBody fields keep saved values, result keeps the value it resumed with, and label keeps
 * the resume point.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;

import okhttp3.RequestBody;

public final class RequestBodyContinuation extends ContinuationImpl {
    public Object L$0;
    public Object L$1;
    public Function1 L$2;
    public Ref.ObjectRef L$3;
    public RequestBody L$4;
    public boolean Z$0;
    public Object result;
    public int label;
    public final ImageUploader this$0;

    public RequestBodyContinuation(ImageUploader imageUploader, Continuation continuation) {
        super(continuation);
        this.this$0 = imageUploader;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of label flags this continuation as resuming. The call then passes
        // placeholder arguments, so uploadImage must work from the saved fields.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.uploadImage(false, null, 0, 0, null, this);
    }
}
