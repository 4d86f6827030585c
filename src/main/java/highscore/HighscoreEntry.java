/*
 * Immutable time game result: levels finished, attempts, mismatches, overall time and timestamp,
 * each set once by the constructor.
 */
package highscore;

/**
 * One stored time game result: overallTime in seconds, timestamp in ms.
 */
public final class HighscoreEntry {

    public final int finishedLevels;
    public final int attempts;
    public final int mismatches;
    public final int overallTime;
    public final long timestamp;

    /**
     * Argument order follows the keys GameUtils.getTimeGameHighscores reads: lvl, attempt,
     * mismatches, overall_time, timestamp.
     */
    public HighscoreEntry(int finishedLevels, int attempts, int mismatches, int overallTime, long timestamp) {
        this.finishedLevels = finishedLevels;
        this.attempts = attempts;
        this.mismatches = mismatches;
        this.overallTime = overallTime;
        this.timestamp = timestamp;
    }
}
