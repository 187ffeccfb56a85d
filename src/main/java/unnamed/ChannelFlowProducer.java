/*
 * Channel-flow wrapper around a Flow2 source. produceTo collects the source straight into the
 * given collector. copyWith builds a new wrapper over the same source with a new context, capacity
 * and overflow policy. getFusedChannel exposes the source itself.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.flow.FlowCollector;

public final class ChannelFlowProducer extends ProducerFlow {

    /**
     * The bits of i2 select defaults: 2 gives EmptyCoroutineContext, 4 gives capacity -3, and 8
     * gives SUSPEND. For example, i2 = 6 takes -3 and the empty context but keeps the overflow
     * policy passed in.
     */
    public ChannelFlowProducer(Flow2 flow2, CoroutineContext2 coroutineContext2, int i, BufferOverflow bufferOverflow, int i2) {
        super((i2 & 4) != 0 ? -3 : i, (i2 & 2) != 0 ? EmptyCoroutineContext.INSTANCE : coroutineContext2, (i2 & 8) != 0 ? BufferOverflow.SUSPEND : bufferOverflow, flow2);

    }

    @Override
    public final ChannelFlow copyWith(CoroutineContext coroutineContext, int i, BufferOverflow bufferOverflow) {
        return new ChannelFlowProducer(i, coroutineContext, bufferOverflow, source);
    }

    @Override
    public final Flow2 getFusedChannel() {
        return source;
    }

    @Override
    public final Object produceTo(FlowCollector collector, Continuation continuation) {
        // COROUTINE_SUSPENDED is passed back unchanged so the caller suspends; any other completed
        // result is replaced by Unit.
        Object collect = source.collect(collector, continuation);
        if (collect == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return collect;
        }
        return Unit.INSTANCE;
    }

    public ChannelFlowProducer(int i, CoroutineContext coroutineContext, BufferOverflow bufferOverflow, Flow2 flow2) {
        super(i, coroutineContext, bufferOverflow, flow2);
    }
}
