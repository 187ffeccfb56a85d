/*
 * Closes impressions for tracked recommendation entities in one of two ways, chosen by kind. Kind
 * 0 stamps every entity with the current time as its end time and reports each one whose duration
 * is positive. Any other kind reuses the end time stored earlier, reports those with a positive
 * duration, and drops them from the helper's entity map by id.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Triple;

public final class CacheEvictTask implements Runnable {
    /**
     * 0 stamps end times with now; any other value reads the stored end times and also evicts.
     */
    public final int kind;
    public final AbsListImpressionHelper helper;
    /**
     * Values are Triples whose first element is a RecommendEntity and whose second and third are
     * Integers; null entities are skipped.
     */
    public final Map items;

    public CacheEvictTask(AbsListImpressionHelper absListImpressionHelper, LinkedHashMap linkedHashMap, int i) {
        this.kind = i;
        this.helper = absListImpressionHelper;
        this.items = linkedHashMap;
    }

    @Override // java.lang.Runnable
    public final void run() {
        long j;
        int i = this.kind;
        Map map = this.items;
        AbsListImpressionHelper absListImpressionHelper = this.helper;
        switch (i) {
            case 0:
                absListImpressionHelper.getClass();
                ArrayList arrayList = new ArrayList();
                // One timestamp is shared by all entries, so every impression closed in this pass
                // gets the same end time.
                long currentTimeMillis = System.currentTimeMillis();
                Iterator it = map.entrySet().iterator();
                while (it.hasNext()) {
                    Triple triple = (Triple) ((Map.Entry) it.next()).getValue();
                    RecommendEntity recommendEntity = (RecommendEntity) triple.getFirst();
                    if (recommendEntity != null) {
                        recommendEntity.endTime = currentTimeMillis;
                        // A positive now gives now minus start, e.g. started at 1000 and now 4000
                        // gives 3000.
                        if (currentTimeMillis > 0) {
                            j = currentTimeMillis - recommendEntity.startTime;
                        } else {
                            j = 0;
                        }
                        // Only a positive duration is reported; an entity whose start is at or
                        // after now is stamped but not reported.
                        if (j > 0) {
                            ((Integer) triple.getSecond()).intValue();
                            ((Integer) triple.getThird()).intValue();
                            absListImpressionHelper.onImpressionEnd(recommendEntity);
                            arrayList.add(recommendEntity);
                        }
                    }
                }
                return;
            default:
                absListImpressionHelper.getClass();
                ArrayList arrayList2 = new ArrayList();
                Iterator it2 = map.entrySet().iterator();
                while (it2.hasNext()) {
                    Triple triple2 = (Triple) ((Map.Entry) it2.next()).getValue();
                    RecommendEntity recommendEntity2 = (RecommendEntity) triple2.getFirst();
                    if (recommendEntity2 != null) {
                        // An end time of 0 or below gives duration 0, so that entity is skipped
                        // and stays in the helper's map.
                        long j2 = recommendEntity2.endTime;
                        if (j2 > 0) {
                            j = j2 - recommendEntity2.startTime;
                        } else {
                            j = 0;
                        }
                        if (j > 0) {
                            ((Integer) triple2.getSecond()).intValue();
                            ((Integer) triple2.getThird()).intValue();
                            absListImpressionHelper.onImpressionEnd(recommendEntity2);
                            arrayList2.add(recommendEntity2);
                            // Only reported entities are removed, so skipped ones stay tracked for
                            // a later pass.
                            absListImpressionHelper.getEntities().remove(recommendEntity2.id);
                        }
                    }
                }
                return;
        }
    }
}
