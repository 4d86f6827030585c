package multiplayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Turn state of a multiplayer game: the players' banked totals, whose turn it is and the game
 * totals (seconds, matches, mismatches) at the start of that turn.
 */
public final class PlayerState {

    public final List<PlayerRoundStats> players = new ArrayList<>();
    public int currentPlayerIndex;
    /** Round shown in the turn dialog; it advances when the turn passes back to the first player. */
    public int currentRound = 1;
    /** Seconds per turn in the multiplayer time game. */
    public int roundTimeLimit;
    public int roundStartTime;
    public int roundStartMatches;
    public int roundStartMismatches;
    public boolean firstRoundStarted;
    public boolean nextPlayerRequested;
    public boolean pendingNextPlayerRequest;
    public boolean nextPlayerRequestInProgress;

    public PlayerState(ArrayList<String> names) {
        for (String name : names) {
            players.add(new PlayerRoundStats(name));
        }
    }

    public String currentPlayerName() {
        return players.get(currentPlayerIndex).name;
    }

    /**
     * Banks the current turn (game totals minus those at its start) for the current player and
     * passes the turn to the next one.
     */
    public void finishRound(int timeSec, int matches, int mismatches) {
        PlayerRoundStats player = players.get(currentPlayerIndex);
        player.elapsedTime += timeSec - roundStartTime;
        player.matches += matches - roundStartMatches;
        player.mismatches += mismatches - roundStartMismatches;

        roundStartTime = timeSec;
        roundStartMatches = matches;
        roundStartMismatches = mismatches;

        currentPlayerIndex++;
        if (currentPlayerIndex >= players.size()) {
            currentPlayerIndex = 0;
            currentRound++;
        }

        nextPlayerRequested = false;
        pendingNextPlayerRequest = false;
        nextPlayerRequestInProgress = false;
    }
}
