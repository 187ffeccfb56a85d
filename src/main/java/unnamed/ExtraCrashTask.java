/*
 * Runnable that, when run, hands one captured crash record (thread, type, error, digest, log and
 * extras) to au.a. It logs through al.e instead when au.a() returns null.
 */
package unnamed;

import com.tencent.bugly.proguard.al;
import com.tencent.bugly.proguard.au;

import java.util.Map;

public final class ExtraCrashTask implements Runnable
{
	public final Thread      thread;
	public final int         type;
	public final String      error;
	public final String      digest;
	public final String      log;
	@SuppressWarnings("rawtypes")
	public final Map         extras;

	@SuppressWarnings("rawtypes")
	public ExtraCrashTask(final Thread thread, final int type, final String error, final String digest,
						  final String log, final Map extras)
	{
		this.thread = thread;
		this.type = type;
		this.error = error;
		this.digest = digest;
		this.log = log;
		this.extras = extras;
	}

	@Override
	public void run()
	{
		// Any Throwable from the hand-off is caught, so run never propagates. The stack trace is
		// printed only when al.b returns false, and the error, digest and log are logged in both
		// cases.
		try
		{
			if (au.a() == null)
			{
				al.e("[ExtraCrashManager] Extra crash manager has not been initialized.");
			}
			else
			{
				au.a(au.a(), thread, type, error, digest, log, extras);
			}
		}
		catch (final Throwable throwable)
		{
			if (!al.b(throwable))
				throwable.printStackTrace();
			al.e("[ExtraCrashManager] Crash error %s %s %s", error, digest, log);
		}
	}
}
