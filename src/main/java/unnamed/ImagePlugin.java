/*
 * Markwon plugin for asynchronous markdown images. It installs its ImageDrawableLoader as the
 * configuration's async drawable loader, turns Image nodes into spans through ImageSpanFactory,
 * and ties image loading to each TextView's text updates.
 */
package unnamed;

import android.text.Spanned;
import android.widget.TextView;

import io.noties.markwon.AbstractMarkwonPlugin;
import io.noties.markwon.MarkwonConfiguration;
import io.noties.markwon.MarkwonSpansFactory;
import io.noties.markwon.image.AsyncDrawableScheduler;
import io.noties.markwon.image.ImageSpanFactory;

import java.util.concurrent.ConcurrentHashMap;

import org.commonmark.node.Image;

public final class ImagePlugin extends AbstractMarkwonPlugin {
    /**
     * One map shared by every plugin instance. As a ConcurrentHashMap, it can be read and written
     * from several threads at once.
     */
    public static final ConcurrentHashMap sharedCache = new ConcurrentHashMap();
    public final ImageDrawableLoader asyncLoader;

    public ImagePlugin(OptionalConverter optionalConverter) {
        // The loader keeps a reference back to this plugin.
        this.asyncLoader = new ImageDrawableLoader(optionalConverter, this);
    }

    @Override
    public final void afterSetText(TextView textView) {
        AsyncDrawableScheduler.schedule(textView);
    }

    @Override
    public final void beforeSetText(TextView textView, Spanned spanned) {
        // Drawables of the old text are unscheduled before it is replaced. afterSetText then
        // schedules the drawables of the new text.
        AsyncDrawableScheduler.unschedule(textView);
    }

    @Override
    public final void configureConfiguration(MarkwonConfiguration.Builder builder) {
        builder.asyncDrawableLoader(this.asyncLoader);
    }

    @Override
    public final void configureSpansFactory(MarkwonSpansFactory.Builder builder) {
        builder.setFactory(Image.class, new ImageSpanFactory());
    }
}
