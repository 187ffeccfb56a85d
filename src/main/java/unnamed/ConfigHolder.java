/*
 * Immutable wrapper carrying a single Config2 reference fixed at construction.
 */
package unnamed;

public final class ConfigHolder
{
	public final Config2 config;

	public ConfigHolder(final Config2 config_)
	{
		config = config_;
	}
}
