/*
 * Immutable value holding a year, month and day, compared and hashed on exactly those three
 * fields.
 */
package unnamed;

public final class DayKey {
    public final int day;
    public final int month;
    public final int year;

    public DayKey(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    /**
     * A reference to itself is equal at once. Otherwise obj must be a DayKey with the same year,
     * month and day, so null or any other type gives false.
     */
    @Override
    public final boolean equals(Object obj) {
        DayKey dayKey;
        if (this != obj) {
            if (!(obj instanceof DayKey)) {
                return false;
            }
            int thisYear = this.year;
            dayKey = (DayKey) obj;
            int otherYear = dayKey.year;
            if (thisYear != otherYear) {
                return false;
            }
            if (this.month != dayKey.month) {
                return false;
            }
            if (this.day != dayKey.day) {
                return false;
            }
        }
        return true;
    }

    /**
     * Starts from the year's hash times 31, lets MapBuilder.combineHash mix in the month with 31,
     * then adds the day's hash. The hash uses only the fields that equals compares, so equal keys
     * hash alike.
     */
    @Override
    public final int hashCode() {
        return Integer.hashCode(this.day) + MapBuilder.combineHash(this.month, Integer.hashCode(this.year) * 31, 31);
    }

    /**
     * Produces text such as DayKey(year=1, month=2, day=3). The helper is passed the day and ')'
     * to finish the text.
     */
    @Override
    public final String toString() {
        return StringUtils.appendIntCharAndGet(new StringBuilder("DayKey(year=").append(this.year).append(", month=").append(this.month).append(", day="), this.day, ')');
    }
}
