package adventure;

import app.memory.game.CardBoard;
import app.memory.game.PlayerCount;

/**
 * One round of an adventure card: game mode 6 (plain) or 7 (timed), the board and the number of
 * equal cards that make a match.
 */
public final class AdventureRound {
    public final int gameMode;
    public final CardBoard cardBoard;
    public final PlayerCount playerCount;

    public AdventureRound(int gameMode, CardBoard cardBoard, PlayerCount playerCount) {
        this.gameMode = gameMode;
        this.cardBoard = cardBoard;
        this.playerCount = playerCount;
    }
}
