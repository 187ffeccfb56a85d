/*
 * Builds two switch lookup tables indexed by enum ordinal. The first maps Notice INTERRUPTED,
 * FAILED and NONE to cases 1 to 3, and the second maps VoteStatus UP, DOWN and UNKNOWN the same
 * way. A slot left at 0 matches no case.
 */
package unnamed;

import com.solrodor.kmzs.bean.ClawChatMessage;
import com.solrodor.kmzs.bean.VoteStatus;

public abstract class NoticeEnumMappings {
    public static final int[] $EnumSwitchMapping$0;
    public static final int[] $EnumSwitchMapping$1;

    static {
        // Each assignment has its own try, so a constant missing at run time raises
        // NoSuchFieldError for that slot only, leaving it 0 while the others are still filled.
        int[] iArr = new int[ClawChatMessage.Notice.values().length];
        try {
            iArr[ClawChatMessage.Notice.INTERRUPTED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[ClawChatMessage.Notice.FAILED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[ClawChatMessage.Notice.NONE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = iArr;
        int[] voteArr = new int[VoteStatus.values().length];
        try {
            voteArr[VoteStatus.UP.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            voteArr[VoteStatus.DOWN.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            voteArr[VoteStatus.UNKNOWN.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$1 = voteArr;
    }
}
