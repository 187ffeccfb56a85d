package tv.fun.pay.sdk;

public final class R
{
	/**
	 * private constructor, to prevent instantiation
	 */
	private R() {}
}
