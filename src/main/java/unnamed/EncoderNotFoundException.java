/*
 * Exception for a missing encoder, with a message either given directly or built from the class
 * that lacks one.
 */
package unnamed;

public final class EncoderNotFoundException extends ComponentMissingException {
    public EncoderNotFoundException(String str) {
        super(str);
    }

    public EncoderNotFoundException(Class cls, int i) {
        // Kind 3 yields the source-encoder message; every other kind yields the longer
        // result-encoder message with the caching advice.
        this(i != 3 ? "Failed to find result encoder for resource class: " + cls + ", you may need to consider registering a new Encoder for the requested type or DiskCacheStrategy.DATA/DiskCacheStrategy.NONE if caching your transformed resource is unnecessary." : "Failed to find source encoder for data class: " + cls);
    }
}
