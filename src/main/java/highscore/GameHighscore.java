/*
 * Holds one stored multiplayer game: its timestamp, difficulty, game mode and ranked players. The
 * player list is assigned after construction and stays null until then.
 */
package highscore;

import java.util.ArrayList;

import multiplayer.PlayerRoundStats;

/**
 * One stored multiplayer game with its ranked players; sorts newest first.
 */
public final class GameHighscore implements Comparable<GameHighscore> {

    public final long timestamp;
    public final int difficulty;
    public final int gameMode;
    public ArrayList<PlayerRoundStats> playerRoundStats;

    public GameHighscore(long timestamp, int difficulty, int gameMode) {
        this.timestamp = timestamp;
        this.difficulty = difficulty;
        this.gameMode = gameMode;
    }

    @Override
    public int compareTo(GameHighscore other) {
        // Comparing other to this reverses the natural order, so for timestamps 2000 and 1000,
        // compare(1000, 2000) is negative and the 2000 game sorts first.
        return Long.compare(other.timestamp, timestamp);
    }
}
