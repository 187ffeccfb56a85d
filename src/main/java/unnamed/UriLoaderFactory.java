/*
 * Builds ResourceModelLoaders that wrap an inner loader chosen by kind.
 */
package unnamed;

import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.net.Uri;

import java.io.InputStream;

public final class UriLoaderFactory implements ViewFactory2 {
    public final int kind;
    public final Resources load;

    public UriLoaderFactory(Resources load, int i) {
        this.kind = i;
        this.load = load;
    }

    @Override // unnamed.ViewFactory2
    public final ModelLoader create(ModelLoaderRegistry poll) {
        // Kind 0 takes a Uri-to-AssetFileDescriptor loader from the registry, kind 1 a
        // Uri-to-InputStream loader; any other kind uses the pass-through loader and never
        // consults the registry.
        switch (this.kind) {
            case 0:
                return new ResourceModelLoader(this.load, poll.buildLoader(Uri.class, AssetFileDescriptor.class));
            case 1:
                return new ResourceModelLoader(this.load, poll.buildLoader(Uri.class, InputStream.class));
            default:
                return new ResourceModelLoader(this.load, PassThroughLoader.INSTANCE);
        }
    }
}
