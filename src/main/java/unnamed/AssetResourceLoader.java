/*
 * Opens an asset from an AssetManager in one of two forms, chosen by assetType. A value of 0 gives
 * an AssetFileDescriptor and any other value gives an InputStream. All three overrides switch on
 * the same value, so the declared data class, the object opened and the way it is closed always
 * agree.
 */
package unnamed;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public final class AssetResourceLoader extends AssetLoaderBase {
    public final int assetType;

    public AssetResourceLoader(AssetManager assetManager, String str, int i) {
        super(assetManager, str, 0);
        this.assetType = i;
    }

    @Override
    public final Class getDataClass() {
        switch (this.assetType) {
            case 0:
                return AssetFileDescriptor.class;
            default:
                return InputStream.class;
        }
    }

    @Override
    public final void closeData(Object obj) throws IOException {
        switch (this.assetType) {
            case 0:
                ((AssetFileDescriptor) obj).close();
                return;
            default:
                ((InputStream) obj).close();
                return;
        }
    }

    @Override
    public final Closeable openAsset(AssetManager assets, String assetPath) throws IOException {
        switch (this.assetType) {
            case 0:
                return assets.openFd(assetPath);
            default:
                return assets.open(assetPath);
        }
    }
}
