/*
 * Future that can be completed from outside; all its state lives in the value field handled by
 * FutureCore. set stores a value, and setFuture either copies the result of a future that is
 * already done or parks a SetFutureTask to follow a pending one. In both methods a compare-and-set
 * from null decides the one caller that wins.
 */
package unnamed;

public final class ValueFuture extends TrustedFutureBase {
   @Override
   public final boolean setException(Throwable throwable) {
      return super.setException(throwable);
   }

   public final boolean set(Object value) {
      // A null result is stored as FutureCore.NULL, because a null field means the future is still
      // pending.
      Object newValue = value == null ? FutureCore.NULL : value;

      boolean result;
      if(FutureCore.HELPER.casValue(this, null, newValue)) {
         FutureCore.complete(this, false);
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public final boolean setFuture(ListeningFuture future) {
      // Throws NullPointerException at once when future is null, before any state changes.
      future.getClass();
      Object current = this.value;
      if(current == null) {
         if(future.isDone()) {
            Object doneValue = FutureCore.getFutureValue(future);
            if(!FutureCore.HELPER.casValue(this, null, doneValue)) {
               return false;
            }

            FutureCore.complete(this, false);
            return true;
         }

         SetFutureTask task = new SetFutureTask(this, future);
         // Once the task is stored, value is no longer null, so later set and setFuture calls lose
         // their compare-and-set and return false.
         if(FutureCore.HELPER.casValue(this, null, task)) {
            try {
               future.addListener(task, SameThreadExecutor.INSTANCE);
            } catch (RuntimeException | Error e) {
               FailureResult failure;
               try {
                  failure = new FailureResult(e);
               } catch (RuntimeException | Error e2) {
                  failure = FailureResult.FALLBACK;
               }

               // If adding the listener throws, the parked task is swapped for a failure result,
               // and FailureResult.FALLBACK is used if even that object cannot be built. The swap
               // happens only while the task is still the current value.
               FutureCore.HELPER.casValue(this, task, failure);
            }
            return true;
         }

         // Another caller won the race, so value is read again to check whether that result was a
         // cancellation.
         current = this.value;
      }

      // If this future was cancelled, the cancellation passes to the incoming future, keeping
      // whether it was interrupted.
      if(current instanceof CancellationResult) {
         future.cancel(((CancellationResult)current).wasInterrupted);
      }
      return false;
   }
}
