/*
 * Builds HomeFileBean image entries from a list of URL strings, pairing each with the thumbnail at
 * the same position. Null or blank URLs are skipped but still advance the index, so thumbnails
 * stay matched to the original positions.
 */
package unnamed;

import com.solrodor.kmzs.bean.HomeFileBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public abstract class HomeFileFactory {
    public static ArrayList createHomeFiles(List images, List thumbnails) {
        // A null image list gives an empty result.
        List safeImages = images == null ? CollectionsKt.emptyList() : images;
        ArrayList out = new ArrayList();
        Iterator it = safeImages.iterator();
        int index = 0;
        while (it.hasNext()) {
            Object element = it.next();
            int index2 = index + 1;
            // The counter turns negative only after it wraps past Integer.MAX_VALUE elements, and
            // that case throws.
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
            }
            String source = (String) element;
            HomeFileBean item = null;
            String url = source != null ? StringsKt.trim(source).toString() : null;
            if (url != null && url.length() > 0) {
                item = new HomeFileBean();
                item.presignUrl = url;
                // A missing thumbnail list, or one shorter than the image list, leaves
                // thumbnailUrl null. For example, images [a, " ", b] with thumbnails [t0, t1] pair
                // a with t0 and b with nothing, because b sits at index 2.
                item.thumbnailUrl = thumbnails == null ? null : (String) CollectionsKt.getOrNull(thumbnails, index);
                // Every entry gets type 1, status 1 and the image/jpeg MIME type, whatever the
                // URL.
                item.type = 1;
                item.status = 1;
                item.mFileType = "image/jpeg";
            }
            if (item != null) {
                out.add(item);
            }
            index = index2;
        }
        return out;
    }
}
