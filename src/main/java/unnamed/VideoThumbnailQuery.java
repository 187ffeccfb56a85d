/*
 * Looks up video thumbnail file paths in MediaStore, keyed by the id at the end of the given Uri.
 */
package unnamed;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public final class VideoThumbnailQuery implements ThumbnailQuery {

    public static final String[] PROJECTION = {"_data"};
    public final ContentResolver contentResolver;

    public VideoThumbnailQuery(ContentResolver contentResolver) {
        this.contentResolver = contentResolver;
    }

    @Override
    public final Cursor query(Uri uri) {
        return this.contentResolver.query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, PROJECTION, "kind = 1 AND video_id = ?", new String[]{uri.getLastPathSegment()}, null);
    }
}
