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
        new PptCreateParams();
    }

    public static PptOutline outline = new PptOutline();
    public volatile static String dialogueType = "dialogue";

    /** The last file a task exported (its download address), for the copy-link button. */
    public volatile static Artifact latestArtifact = null;

    /** A finished file of a task. */
    public static final class Artifact {
        public final String url;

        public Artifact(String url) {
            this.url = url;
        }
    }
}
