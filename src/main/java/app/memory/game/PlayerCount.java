package app.memory.game;

/**
 * count is the number of cards a match takes off in CardBoard.revealTimeMillis; toString gives symbol.
 */
public enum PlayerCount {

    TWO("2", 2),
    THREE("3", 3),
    FOUR("4", 4);

    public final String symbol;
    public final int count;

    PlayerCount(final String symbol, int count) {
        this.symbol = symbol;
        this.count = count;
    }

    @Override
    public final String toString() {
        return symbol;
    }
}
