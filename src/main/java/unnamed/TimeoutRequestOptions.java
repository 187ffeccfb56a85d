/*
 * Glide request options type whose factory presets the video target frame. Two instances are equal
 * only when both are this type and the base options match, and the hash code comes from the base
 * so it stays consistent with equals.
 */
package unnamed;

import com.bumptech.glide.load.resource.bitmap.VideoDecoder;
import com.bumptech.glide.request.BaseRequestOptions;

public final class TimeoutRequestOptions extends BaseRequestOptions<TimeoutRequestOptions> {
    public static TimeoutRequestOptions create() {
        // A fresh instance preset with the video frame at 1000000 microseconds (1 s).
        return new TimeoutRequestOptions().set(VideoDecoder.TARGET_FRAME, 1000000L);
    }

    @Override
    public final boolean equals(Object obj) {
        return (obj instanceof TimeoutRequestOptions) && super.equals(obj);
    }

    @Override
    public final int hashCode() {
        return super.hashCode();
    }
}
