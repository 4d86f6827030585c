package multiplayer;

/**
 * One player's totals over all turns of a multiplayer game; elapsedTime is in seconds.
 */
public final class PlayerRoundStats {

    public String name;
    /** 1-based seat, used to rebuild the name on the highscore screen. */
    public int playerNumber;
    public int matches;
    public int mismatches;
    public int elapsedTime;
    /** Set on a player ranked right after one with exactly the same score. */
    public boolean equalScore;

    public PlayerRoundStats(String name) {
        this.name = name;
    }

    public PlayerRoundStats(String name, int matches, int mismatches, int elapsedTime, boolean equalScore) {
        this.name = name;
        this.matches = matches;
        this.mismatches = mismatches;
        this.elapsedTime = elapsedTime;
        this.equalScore = equalScore;
    }
}
