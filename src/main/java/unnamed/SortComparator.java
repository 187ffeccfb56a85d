/*
 * Compares two objects by one of many orderings chosen by kind, for sorting beans, entity rows,
 * weekdays, map entries, ranges and strings. Each case casts both arguments to the type it expects
 * and compares them with Kotlin's compareValues, which puts null before any non-null value. Kind
 * 0, and any kind not listed, compares SolveProblemListItem question numbers.
 */
package unnamed;

import com.base.subscribe.bean.ProductEntity;
import com.solrodor.kmzs.bean.ClawAutomationBean;
import com.solrodor.kmzs.bean.ClawSseSegment;
import com.solrodor.kmzs.bean.ClawSseToolUse;
import com.solrodor.kmzs.bean.SolveProblemListItem;
import com.solrodor.kmzs.business.aippt.bean.PptTaskPage;
import com.solrodor.kmzs.repository.db.entity.ChatContentEntity;

import java.util.Comparator;
import java.util.Map;

import kotlin.collections.ArraysKt;
import kotlin.comparisons.ComparisonsKt;
import kotlin.ranges.IntRange;

public final class SortComparator implements Comparator {
    // Selects which ordering this comparator applies.
    public final int kind;

    public SortComparator(int i) {
        this.kind = i;
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        // Passing objects of another type for a given kind throws ClassCastException.
        switch (this.kind) {
            // Kinds 1, 2 and 3 all order PptTaskPage by ascending order index.
            case 1:
                return ComparisonsKt.compareValues(((PptTaskPage) obj).getOrderIndex(), ((PptTaskPage) obj2).getOrderIndex());
            case 2:
                return ComparisonsKt.compareValues(((PptTaskPage) obj).getOrderIndex(), ((PptTaskPage) obj2).getOrderIndex());
            case 3:
                return ComparisonsKt.compareValues(((PptTaskPage) obj).getOrderIndex(), ((PptTaskPage) obj2).getOrderIndex());
            case 4:
                return ComparisonsKt.compareValues(((SolveQuestionItem) obj).questionNumber, ((SolveQuestionItem) obj2).questionNumber);
            case 5:
                int intValue = ((Number) obj).intValue();
                // Days are ranked by their position in WEEK_DAY_ORDER, not by their numeric value.
                // A value missing from the table is ranked as Integer.MAX_VALUE, so it sorts after
                // every listed day.
                int[] iArr = AutomationUtils.WEEK_DAY_ORDER;
                int indexOf = ArraysKt.indexOf(iArr, intValue);
                Integer valueOf = Integer.valueOf(indexOf < 0 ? Integer.MAX_VALUE : indexOf);
                int indexOf2 = ArraysKt.indexOf(iArr, ((Number) obj2).intValue());
                return ComparisonsKt.compareValues(valueOf, Integer.valueOf(indexOf2 < 0 ? Integer.MAX_VALUE : indexOf2));
            case 6:
                // The arguments are read in swapped order, so newer createdAt values come first. A
                // missing timestamp counts as 0 and sorts after any positive one.
                Long createdAt = ((ClawAutomationBean) obj2).getCreatedAt();
                long longValue = createdAt != null ? createdAt.longValue() : 0L;
                Long createdAt2 = ((ClawAutomationBean) obj).getCreatedAt();
                return ComparisonsKt.compareValues(Long.valueOf(longValue), Long.valueOf(createdAt2 != null ? createdAt2.longValue() : 0L));
            case 7:
                // Entries are ranked by their Long value in ascending order, and a null value
                // sorts first.
                return ComparisonsKt.compareValues((Long) ((Map.Entry) obj).getValue(), (Long) ((Map.Entry) obj2).getValue());
            case 8:
                Integer seq = ((ClawSseSegment) obj).getSeq();
                // A null seq counts as 0, so those segments sort together with seq 0; kind 9
                // treats tool uses the same way.
                int intValue2 = seq != null ? seq.intValue() : 0;
                Integer seq2 = ((ClawSseSegment) obj2).getSeq();
                return ComparisonsKt.compareValues(Integer.valueOf(intValue2), Integer.valueOf(seq2 != null ? seq2.intValue() : 0));
            case 9:
                Integer seq3 = ((ClawSseToolUse) obj).getSeq();
                int intValue3 = seq3 != null ? seq3.intValue() : 0;
                Integer seq4 = ((ClawSseToolUse) obj2).getSeq();
                return ComparisonsKt.compareValues(Integer.valueOf(intValue3), Integer.valueOf(seq4 != null ? seq4.intValue() : 0));
            case 10:
                return ComparisonsKt.compareValues(((ChatContentEntity) obj).getId(), ((ChatContentEntity) obj2).getId());
            case 11:
                // The swapped arguments give a descending info count; kind 14 repeats this
                // ordering.
                return ComparisonsKt.compareValues(Integer.valueOf(((PptDraftState) obj2).getInfoCount()), Integer.valueOf(((PptDraftState) obj).getInfoCount()));
            case 12:
                // Ranges are ordered by their first element only, so two ranges with the same
                // start compare equal.
                return ComparisonsKt.compareValues(Integer.valueOf(((IntRange) obj).getFirst()), Integer.valueOf(((IntRange) obj2).getFirst()));
            case 13:
                return ComparisonsKt.compareValues(Long.valueOf(((PptDraftState) obj).taskId), Long.valueOf(((PptDraftState) obj2).taskId));
            case 14:
                return ComparisonsKt.compareValues(Integer.valueOf(((PptDraftState) obj2).getInfoCount()), Integer.valueOf(((PptDraftState) obj).getInfoCount()));
            case 15:
                return ComparisonsKt.compareValues(HomeMirrorDafen.sortKeyOf((ProductEntity) obj), HomeMirrorDafen.sortKeyOf((ProductEntity) obj2));
            case 16:
                // The swapped arguments give reverse natural string order, so "b" comes before
                // "a".
                return ComparisonsKt.compareValues((String) obj2, (String) obj);
            default:
                return ComparisonsKt.compareValues(((SolveProblemListItem) obj).getQuestionNumber(), ((SolveProblemListItem) obj2).getQuestionNumber());
        }
    }
}
