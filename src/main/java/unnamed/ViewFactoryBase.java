/*
 * Base factory that ignores the registry passed to create and returns a new RowView built from the
 * constant 2 and the stored settings.
 */
package unnamed;

public abstract class ViewFactoryBase implements ViewFactory2 {
    public final ViewSettings settings;

    public ViewFactoryBase(ViewSettings settings) {
        this.settings = settings;
    }

    @Override
    public final ModelLoader create(ModelLoaderRegistry registry) {
        return new RowView(2, this.settings);
    }
}
