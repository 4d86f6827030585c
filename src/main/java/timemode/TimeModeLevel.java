package timemode;

import app.memory.game.CardBoard;
import app.memory.game.PlayerCount;

/**
 * One level of a time game: the board, the cards per match and the time limit in seconds for
 * each difficulty (index GameModeUtils.ordinal(difficulty)).
 */
public final class TimeModeLevel {

    public final CardBoard cardBoard;
    public final PlayerCount playerCount;
    public final int[] timeLimits;

    public TimeModeLevel(CardBoard cardBoard, PlayerCount playerCount, int... timeLimits) {
        this.cardBoard = cardBoard;
        this.playerCount = playerCount;
        this.timeLimits = timeLimits;
    }
}
