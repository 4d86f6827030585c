/*
 * Defines the three time game sizes as enum constants. Each carries a label resource, attempts and
 * hints per difficulty, and two level lists. maxLevel picks the list by difficulty and returns its
 * size, and getLabelValue returns that count, so a size's label changes with the difficulty
 * setting. Each TimeModeLevel lists a board, a cards-per-match count and three time limits in
 * easy, medium, hard order.
 */
package timemode;

import com.syriren.adventurememo.R;

import java.util.Arrays;
import java.util.List;

import app.memory.game.CardBoard;
import app.memory.game.PlayerCount;

/**
 * The three time game sizes. Each runs its levels in order: easyLevels on difficulty 1,
 * defaultLevels on 2 and 3. attempts and hintsPerLevel hold one value per difficulty (easy,
 * medium, hard).
 */
public enum TimeModeSetting {

    /**
     * Easy plays three levels (6, 8 and 10 cards); medium and hard play four, adding the 12-card
     * board. Limits shrink with difficulty: the 6-card level allows 30, 25 and 20 seconds.
     */
    SMALL_GAME(R.string.time_game_setting_small,
            new int[]{3, 2, 2}, new int[]{2, 1, 0},
            Arrays.asList(
                    new TimeModeLevel(CardBoard.CARD_BOARD_6, PlayerCount.TWO, 30, 25, 20),
                    new TimeModeLevel(CardBoard.CARD_BOARD_8, PlayerCount.TWO, 40, 30, 25),
                    new TimeModeLevel(CardBoard.CARD_BOARD_10, PlayerCount.TWO, 50, 40, 30)),
            Arrays.asList(
                    new TimeModeLevel(CardBoard.CARD_BOARD_6, PlayerCount.TWO, 30, 25, 20),
                    new TimeModeLevel(CardBoard.CARD_BOARD_8, PlayerCount.TWO, 40, 30, 25),
                    new TimeModeLevel(CardBoard.CARD_BOARD_10, PlayerCount.TWO, 50, 40, 30),
                    new TimeModeLevel(CardBoard.CARD_BOARD_12, PlayerCount.TWO, 60, 50, 40))),

    /**
     * Easy plays four levels. The default list has six, inserting a 12-card level with
     * PlayerCount.THREE and ending on an 18-card THREE level allowing 110, 90 or 75 seconds.
     */
    MEDIUM_GAME(R.string.time_game_setting_medium,
            new int[]{4, 3, 3}, new int[]{3, 2, 1},
            Arrays.asList(
                    new TimeModeLevel(CardBoard.CARD_BOARD_8, PlayerCount.TWO, 40, 30, 25),
                    new TimeModeLevel(CardBoard.CARD_BOARD_10, PlayerCount.TWO, 50, 40, 30),
                    new TimeModeLevel(CardBoard.CARD_BOARD_12, PlayerCount.TWO, 60, 50, 40),
                    new TimeModeLevel(CardBoard.CARD_BOARD_16, PlayerCount.TWO, 90, 75, 60)),
            Arrays.asList(
                    new TimeModeLevel(CardBoard.CARD_BOARD_8, PlayerCount.TWO, 40, 30, 25),
                    new TimeModeLevel(CardBoard.CARD_BOARD_10, PlayerCount.TWO, 50, 40, 30),
                    new TimeModeLevel(CardBoard.CARD_BOARD_12, PlayerCount.TWO, 60, 50, 40),
                    new TimeModeLevel(CardBoard.CARD_BOARD_12, PlayerCount.THREE, 75, 60, 50),
                    new TimeModeLevel(CardBoard.CARD_BOARD_16, PlayerCount.TWO, 90, 75, 60),
                    new TimeModeLevel(CardBoard.CARD_BOARD_18, PlayerCount.THREE, 110, 90, 75))),

    /**
     * Easy plays five levels and the default list eight, mixing THREE and FOUR levels between the
     * two-card ones. The 20-card level allows 120, 100 or 80 seconds.
     */
    LARGE_GAME(R.string.time_game_setting_large,
            new int[]{5, 4, 3}, new int[]{4, 3, 2},
            Arrays.asList(
                    new TimeModeLevel(CardBoard.CARD_BOARD_10, PlayerCount.TWO, 50, 40, 30),
                    new TimeModeLevel(CardBoard.CARD_BOARD_12, PlayerCount.TWO, 60, 50, 40),
                    new TimeModeLevel(CardBoard.CARD_BOARD_16, PlayerCount.TWO, 90, 75, 60),
                    new TimeModeLevel(CardBoard.CARD_BOARD_18, PlayerCount.TWO, 100, 85, 70),
                    new TimeModeLevel(CardBoard.CARD_BOARD_20, PlayerCount.TWO, 120, 100, 80)),
            Arrays.asList(
                    new TimeModeLevel(CardBoard.CARD_BOARD_10, PlayerCount.TWO, 50, 40, 30),
                    new TimeModeLevel(CardBoard.CARD_BOARD_12, PlayerCount.TWO, 60, 50, 40),
                    new TimeModeLevel(CardBoard.CARD_BOARD_12, PlayerCount.THREE, 75, 60, 50),
                    new TimeModeLevel(CardBoard.CARD_BOARD_16, PlayerCount.TWO, 90, 75, 60),
                    new TimeModeLevel(CardBoard.CARD_BOARD_16, PlayerCount.FOUR, 110, 90, 75),
                    new TimeModeLevel(CardBoard.CARD_BOARD_18, PlayerCount.TWO, 100, 85, 70),
                    new TimeModeLevel(CardBoard.CARD_BOARD_18, PlayerCount.THREE, 120, 100, 85),
                    new TimeModeLevel(CardBoard.CARD_BOARD_20, PlayerCount.TWO, 120, 100, 80)));

    /** Label string with one argument, getLabelValue(difficulty). */
    public final int labelRes;
    /** Allowed attempts per difficulty, index difficulty - 1. */
    public final int[] attempts;
    /** Show-cards helps for the whole run per difficulty, index GameModeUtils.ordinal(difficulty). */
    public final int[] hintsPerLevel;
    /**
     * Used only when difficulty equals 1.
     */
    public final List<TimeModeLevel> easyLevels;
    /**
     * Used for every difficulty other than 1, including values outside 1 to 3, because maxLevel
     * tests only for 1.
     */
    public final List<TimeModeLevel> defaultLevels;

    /**
     * Arrays and lists are stored as passed, without copying, so every use of a constant shares
     * them. Arrays.asList lists are fixed-size.
     */
    TimeModeSetting(int labelRes, int[] attempts, int[] hintsPerLevel,
                    List<TimeModeLevel> easyLevels, List<TimeModeLevel> defaultLevels) {
        this.labelRes = labelRes;
        this.attempts = attempts;
        this.hintsPerLevel = hintsPerLevel;
        this.easyLevels = easyLevels;
        this.defaultLevels = defaultLevels;
    }

    /** Number of levels played at this difficulty. */
    public int maxLevel(int difficulty) {
        // MEDIUM_GAME gives 4 for difficulty 1 and 6 for difficulty 2 or 3.
        return (difficulty == 1 ? easyLevels : defaultLevels).size();
    }

    /** The value shown in the size label: the level count at this difficulty. */
    public int getLabelValue(int difficulty) {
        // LARGE_GAME on hard gives 8, the argument of the label string.
        return maxLevel(difficulty);
    }
}
