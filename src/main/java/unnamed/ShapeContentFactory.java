/*
 * Keeps the settings as model and creates a ShapeContent for each layer, passing the context, the
 * layer and this factory.
 */
package unnamed;

public final class ShapeContentFactory implements ContentSource {

    public final ValueModel model;

    public ShapeContentFactory(String backgroundUrl, SettingsModel settings) {
        this.model = settings;
    }

    @Override
    public final Migration2 createContent(LottieContext lottieContext, LottieComposition composition, DrawableLayer layer) {
        return new ShapeContent(lottieContext, layer, this);
    }
}
