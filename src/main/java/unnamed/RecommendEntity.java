package unnamed;

/**
 * One list item seen by an {@link AbsListImpressionHelper}: its id, the item it stands for, and
 * when it came on screen and left it. The key is the id, and the impression time is the start
 * time, under the names the helpers use.
 */
public class RecommendEntity {
    public String id = "";
    public Object content;
    public long startTime;
    public long endTime;

    public String getKey() {
        return id;
    }

    public void setKey(String key) {
        id = key == null ? "" : key;
    }

    public long getImpressionTime() {
        return startTime;
    }

    public void setImpressionTime(long time) {
        startTime = time;
    }

    @Override
    public String toString() {
        return "RecommendEntity{id=" + id + ", startTime=" + startTime + ", endTime=" + endTime + "}";
    }
}
