/*
 * Static, process-wide holder for a carry-video record and the last query string.
 */
package unnamed;

import com.solrodor.kmzs.bean.CarryVideoRecordBean;

public abstract class CarryVideoHolder {
    public static CarryVideoRecordBean carryVideoRecord;
    public static String lastQuery = "";
}
