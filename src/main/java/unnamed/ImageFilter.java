/*
 * Tells whether a file bean has status 1 and a presigned URL that is neither null nor blank.
 */
package unnamed;

import com.solrodor.kmzs.bean.HomeFileBean;

import kotlin.text.StringsKt;

public abstract class ImageFilter {
    public static final boolean isPresignReady(HomeFileBean homeFileBean) {
        return homeFileBean.status == 1 && homeFileBean.presignUrl != null && !StringsKt.isBlank(homeFileBean.presignUrl);
    }
}
