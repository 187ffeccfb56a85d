/*
 * Runs on its own thread, replaces the observer's text buffer with the given text, then renders
 * it.
 */
package unnamed;

import java.io.StringReader;

public final class TextProcessorThread extends Thread {
    public final String text;
    public final WebPageObserver processor;

    public TextProcessorThread(String text, WebPageObserver processor) {
        this.text = text;
        this.processor = processor;
    }

    @Override
    public void run() {
        super.run();
        // Any exception during the update or render is rethrown unchecked, which ends this thread
        // instead of reaching the code that started it.
        try (StringReader reader = new StringReader(text)) {
            ((StringBuilder) processor.textBuffer).setLength(0);
            ((StringBuilder) processor.textBuffer).append(text);
            WebPageObserver.render(processor);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
