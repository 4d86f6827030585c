package multiplayer;

/**
 * Number of players in a multiplayer game; toString is the spinner label.
 */
public enum PlayerNumber {

    TWO("2"),
    THREE("3"),
    FOUR("4");

    public final String symbol;

    PlayerNumber(String symbol) {
        this.symbol = symbol;
    }

    @Override
    public final String toString() {
        return symbol;
    }
}
