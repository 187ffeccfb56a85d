package unnamed;

import com.solrodor.kmzs.bean.PptTemplate;
import com.solrodor.kmzs.business.aippt.bean.PptCreateParams;
import com.solrodor.kmzs.business.aippt.bean.PptOutline;

import kotlin.Pair;

/**
 * Static state shared by the whole process; pendingPair and dialogueType are volatile, while
 * template and outline are not.
 */
public abstract class PptState {
    public volatile static Pair pendingPair = null;
    public static PptTemplate template = null;

    static {
        new PptCreateParams(null, false, false, null, null, null, 63, null);
    }

    public static PptOutline outline = new PptOutline(null, null, 0, null, null, 0, 63, null);
    public volatile static String dialogueType = "dialogue";
}
