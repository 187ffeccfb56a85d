/*
 * Builds AssetLoader instances over a shared AssetManager, with this object serving as both the
 * loader factory and the fetcher factory handed to each loader.
 */
package unnamed;

import android.content.res.AssetManager;

public final class AssetLoaderFactory implements LoaderFactory, AssetFetcherFactory {

    public final int type;
    public final AssetManager assetManager;

    public AssetLoaderFactory(AssetManager assetManager, int i) {
        this.type = i;
        this.assetManager = assetManager;
    }

    @Override
    public final DataLoader build(LoaderRegistry registry) {
        int i = this.type;
        AssetManager assetManager = this.assetManager;
        // Type 0 and every other type yield the same AssetLoader, and the registry argument is not
        // consulted.
        switch (i) {
            case 0:
                return new AssetLoader(assetManager, this);
            default:
                return new AssetLoader(assetManager, this);
        }
    }
}
