/*
 * Value pair of a video duration in milliseconds and a size in bytes. equals and hashCode use both
 * fields.
 */
package unnamed;

public final class VideoMetadata {

    public final long durationMs;

    public final long sizeBytes;

    public VideoMetadata(long durationMs, long sizeBytes) {
        this.durationMs = durationMs;
        this.sizeBytes = sizeBytes;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof VideoMetadata)) {
            return false;
        } else {
            VideoMetadata metadata = (VideoMetadata) other;
            if (this.durationMs != metadata.durationMs) {
                return false;
            } else {
                return this.sizeBytes == metadata.sizeBytes;
            }
        }
    }

    @Override
    public final int hashCode() {
        // Example: durationMs 2000 and sizeBytes 500 give 2000*31+500 = 62500, since both long
        // hashes equal the values here.
        return Long.hashCode(this.durationMs) * 31 + Long.hashCode(this.sizeBytes);
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("VideoMeta(durationMs=");
        builder.append(this.durationMs);
        builder.append(", sizeBytes=");
        return GeneralHelpers.appendLongAndChar(builder, this.sizeBytes, ')');
    }
}
