/*
 * Holds three strings and one RecordExtra, set once in the constructor without checks, so nulls
 * are kept as passed.
 */
package unnamed;

public final class QuadRecord {

    public final String first;
    public final String second;
    public final String third;
    public final RecordExtra fourth;

    public QuadRecord(String first, String second, String third, RecordExtra fourth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }
}
