/*
 * Registry mapping classes to converters. bind stores the converter under the class in providers,
 * removes that class from singletons so the two maps never disagree for it, and returns this for
 * chaining.
 */
package unnamed;

import java.util.HashMap;

public final class ModuleRegistry implements Registry
{
	public final HashMap      providers;
	public final HashMap      singletons;
	public final NoopFactory defaults;

	public ModuleRegistry()
	{
		providers = new HashMap();
		singletons = new HashMap();
		defaults = NoopFactory.INSTANCE;
	}

	@Override
	public Registry bind(final Class clazz, final Converter converter)
	{
		providers.put(clazz, converter);
		singletons.remove(clazz);
		return this;
	}
}
