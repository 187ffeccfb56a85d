/*
 * ValueFactory subclass that adds nothing beyond passing its GfPoly to the parent constructor.
 */
package unnamed;

public final class WrapperImpl extends ValueFactory
{
	public WrapperImpl(final GfPoly gfpoly)
	{
		super(gfpoly);
	}
}
