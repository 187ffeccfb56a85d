/*
 * When called, it asks the fragment to run the action after the given delay, wrapped in a
 * CallbackRunnerLambda with code 4.
 */
package unnamed

class DelayedActionLambda(val scheduler: GenVideoFragment2, val delay: Int, val action: () -> Unit) : () -> Unit {
    
    override fun invoke() {
        scheduler.runAfterDelay(delay.toLong(), CallbackRunnerLambda(4, action));
    }
}
