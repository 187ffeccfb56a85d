package unnamed;

public final class TimeoutRequestOptions extends GlideRequest {
    public static TimeoutRequestOptions create() {
        // A fresh instance preset with FRAME_TIME 1000000L.
        return (TimeoutRequestOptions) new TimeoutRequestOptions().set(DecoderOptions.FRAME_TIME, 1000000L);
    }

    @Override
    public final boolean equals(Object obj) {
        // Equality needs the same subclass plus equal inherited options, which matches the
        // inherited hashCode.
        return (obj instanceof TimeoutRequestOptions) && super.equals(obj);
    }

    @Override
    public final int hashCode() {
        return super.hashCode();
    }
}
