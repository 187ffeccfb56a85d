/*
 * Supplies a fixed list of eight Evaluate entries, each pairing a title string resource with a
 * description string resource, resolved through ChatUtils.getString3.
 */
package unnamed;

import com.solrodor.kmzs.R;
import com.solrodor.kmzs.bean.Evaluate;

import java.util.List;

import kotlin.collections.CollectionsKt;

public abstract class EvaluationItems {
    /**
     * All sixteen strings are resolved once, when the class is first initialized, so getString3
     * must work at that point. The list is mutable and shared by every caller.
     */
    public static final List EVALUATIONS = CollectionsKt.mutableListOf(new Evaluate(ChatUtils.getString3(R.string.str_evaluation_title_one), ChatUtils.getString3(R.string.str_evaluation_des_one)), new Evaluate(ChatUtils.getString3(R.string.str_evaluation_title_two), ChatUtils.getString3(R.string.str_evaluation_des_two)), new Evaluate(ChatUtils.getString3(R.string.str_evaluation_title_three), ChatUtils.getString3(R.string.str_evaluation_des_three)), new Evaluate(ChatUtils.getString3(R.string.str_evaluation_title_four), ChatUtils.getString3(R.string.str_evaluation_des_four)), new Evaluate(ChatUtils.getString3(R.string.str_evaluation_title_five), ChatUtils.getString3(R.string.str_evaluation_des_five)), new Evaluate(ChatUtils.getString3(R.string.str_evaluation_title_six), ChatUtils.getString3(R.string.str_evaluation_des_six)), new Evaluate(ChatUtils.getString3(R.string.str_evaluation_title_seven), ChatUtils.getString3(R.string.str_evaluation_des_seven)), new Evaluate(ChatUtils.getString3(R.string.str_evaluation_title_eight), ChatUtils.getString3(R.string.str_evaluation_des_eight)));
}
