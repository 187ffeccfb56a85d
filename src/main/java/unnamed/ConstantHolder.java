/*
 * Holds one shared OaidSupportChecker, created once when the class initializes.
 */
package unnamed;

public abstract class ConstantHolder
{
	public static final OaidSupportChecker DEFAULT;

	static
	{
		DEFAULT = new OaidSupportChecker();
	}
}
