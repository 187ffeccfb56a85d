/*
 * Static table that turns a ClawTimelineItem.Tool.Status ordinal into branch number 1 for RUNNING,
 * 2 for SUCCESS and 3 for ERROR; any other constant keeps 0.
 */
package unnamed;

import com.solrodor.kmzs.bean.ClawTimelineItem;

public abstract class ToolStatusSwitchMap {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[ClawTimelineItem.Tool.Status.values().length];
        // Swallowing NoSuchFieldError means a constant missing at run time only leaves its slot at
        // 0 and does not fail class initialization.
        try {
            mapping[ClawTimelineItem.Tool.Status.RUNNING.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            mapping[ClawTimelineItem.Tool.Status.SUCCESS.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            mapping[ClawTimelineItem.Tool.Status.ERROR.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        $EnumSwitchMapping$0 = mapping;
    }
}
