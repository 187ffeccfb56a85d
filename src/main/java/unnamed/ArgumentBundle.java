/*
 * Immutable holder that pairs a write operation with an integer index and a callback.
 */
package unnamed;

public final class ArgumentBundle
{
	public final Handler2  source;
	public final int    index;
	public final Callback2 callback;

	public ArgumentBundle(final BestEffortWriteOperation operation, final int id, final Callback2 cb)
	{
		source = operation;
		index = id;
		callback = cb;
	}
}
