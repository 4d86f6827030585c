package progress;

/**
 * One existing save slot: when it was last saved, its stars in half stars and its slot index.
 * Sorted with the most recently saved game first, then by slot.
 */
public final class SavedGameSummary implements Comparable<SavedGameSummary> {
    public final long timestamp;
    public final int stars;
    public final int index;

    public SavedGameSummary(long timestamp, int stars, int index) {
        this.timestamp = timestamp;
        this.stars = stars;
        this.index = index;
    }

    @Override
    public int compareTo(SavedGameSummary other) {
        int byTime = Long.compare(other.timestamp, timestamp);
        return byTime != 0 ? byTime : Integer.compare(index, other.index);
    }
}
