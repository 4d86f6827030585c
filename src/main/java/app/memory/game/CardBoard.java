/*
 * Holds the fixed tuning for each board size: card count, three-entry time arrays, a layout
 * resource, three mismatch weight arrays and hint counts, all passed straight through the
 * constructor to public fields. valueForCount picks one entry of a three-entry array by a count.
 * revealTimeMillis turns the cards left after matches, the level and PlayerCount.count into a
 * clamped duration. The arrays are stored as given and exposed as public fields, so a write into
 * one element changes it for every reader of that constant.
 */
package app.memory.game;

import com.syriren.adventurememo.R;

/**
 * One entry per board size. Each mismatch weight array has exactly three entries, chosen by
 * valueForCount: index 0 for counts up to 2, 1 for 3–4, 2 otherwise.
 */
public enum CardBoard {

    /**
     * Argument order is count, then the minimum, maximum, time limit and turn time limit arrays,
     * then layout, then easy, medium and hard weights, then hints. In every constant each
     * time-limit entry lies between the matching minimum and maximum entries, and hints never rise
     * from entry 0 to entry 2. Each hard weight is at least the medium one, which is at least the
     * easy one.
     */
    CARD_BOARD_6(
            6,
            new int[]{6, 3, 2}, new int[]{9, 5, 4}, new int[]{8, 4, 4}, new int[]{4, 3, 3},
            R.layout.activity_memory_board_6, // layout
            new float[]{0.75f, 1.00f, 1.50f},
            new float[]{1.00f, 2.00f, 3.00f},
            new float[]{1.00f, 2.00f, 4.00f},
            new int[]{1, 0, 0}
    ),

    CARD_BOARD_8(
            8,
            new int[]{8, 4, 4}, new int[]{12, 7, 7}, new int[]{10, 6, 5}, new int[]{4, 3, 3},
            R.layout.activity_memory_board_8, // layout
            new float[]{0.75f, 1.00f, 1.25f},
            new float[]{1.00f, 1.50f, 2.00f},
            new float[]{1.00f, 2.00f, 3.00f},
            new int[]{1, 0, 0}
    ),

    CARD_BOARD_10(
            10,
            new int[]{10, 5, 5}, new int[]{14, 10, 9}, new int[]{13, 8, 7}, new int[]{5, 4, 4},
            R.layout.activity_memory_board_10, // layout
            new float[]{0.50f, 0.75f, 0.75f},
            new float[]{0.75f, 1.50f, 1.75f},
            new float[]{1.00f, 1.75f, 2.00f},
            new int[]{2, 1, 0}
    ),

    CARD_BOARD_12(
            12,
            new int[]{12, 7, 7}, new int[]{16, 12, 10}, new int[]{15, 10, 9}, new int[]{5, 4, 4},
            R.layout.activity_memory_board_12, // layout
            new float[]{0.35f, 0.50f, 0.50f},
            new float[]{0.75f, 1.00f, 1.50f},
            new float[]{1.00f, 1.75f, 2.00f},
            new int[]{2, 1, 1}
    ),

    CARD_BOARD_16(
            16,
            new int[]{20, 15, 14}, new int[]{24, 20, 18}, new int[]{23, 18, 17}, new int[]{6, 5, 4},
            R.layout.activity_memory_board_16, // layout
            new float[]{0.24f, 0.25f, 0.35f},
            new float[]{0.35f, 0.50f, 0.75f},
            new float[]{0.50f, 1.00f, 1.50f},
            new int[]{3, 1, 1}
    ),

    CARD_BOARD_18(
            18,
            new int[]{23, 17, 16}, new int[]{27, 22, 20}, new int[]{26, 19, 18}, new int[]{6, 5, 5},
            R.layout.activity_memory_board_18, // layout
            new float[]{0.24f, 0.25f, 0.35f},
            new float[]{0.35f, 0.50f, 0.75f},
            new float[]{0.50f, 0.75f, 1.35f},
            new int[]{3, 2, 1}
    ),

    CARD_BOARD_20(
            20,
            new int[]{25, 19, 17}, new int[]{29, 24, 21}, new int[]{28, 21, 21}, new int[]{6, 5, 5},
            R.layout.activity_memory_board_20, // layout
            new float[]{0.24f, 0.25f, 0.35f},
            new float[]{0.35f, 0.50f, 0.75f},
            new float[]{0.50f, 0.75f, 1.35f},
            new int[]{4, 3, 2}
    );

    public final int cardCount;
    public final int[] minTimePerLevel;
    public final int[] maxTimePerLevel;
    public final int[] timeLimitPerLevel;
    public final int[] turnTimeLimitPerLevel;
    public final int layoutResId;
    public final float[] easyMismatchWeights;
    public final float[] mediumMismatchWeights;
    public final float[] hardMismatchWeights;
    public final int[] hintsPerLevel;

    CardBoard(
            int cardCount, int[] minTimePerLevel, int[] maxTimePerLevel, int[] timeLimitPerLevel, int[] turnTimeLimitPerLevel, int layoutResId,
            float[] easyMismatchWeights, float[] mediumMismatchWeights, float[] hardMismatchWeights,
            int[] hintsPerLevel
    ) {
        this.cardCount = cardCount;
        this.minTimePerLevel = minTimePerLevel;
        this.maxTimePerLevel = maxTimePerLevel;
        this.timeLimitPerLevel = timeLimitPerLevel;
        this.turnTimeLimitPerLevel = turnTimeLimitPerLevel;
        this.layoutResId = layoutResId;
        this.easyMismatchWeights = easyMismatchWeights;
        this.mediumMismatchWeights = mediumMismatchWeights;
        this.hardMismatchWeights = hardMismatchWeights;
        this.hintsPerLevel = hintsPerLevel;
    }

    /**
     * Example: CARD_BOARD_6.hardMismatchWeights with count 5 passes both checks and returns 4.00f,
     * while a zero or negative count returns entry 0. An array with fewer than three entries
     * throws ArrayIndexOutOfBoundsException once count reaches its missing index.
     */
    public static float valueForCount(int count, float[] source) {

        if (count <= 2) return source[0];
        if (count <= 4) return source[1];
        return source[2];
    }

    @Override
    public final String toString() {
        // Gives just the card count, so CARD_BOARD_12 converts to "12".
        return Integer.toString(cardCount);
    }

    /**
     * Any level other than 1 or 3, including 0, 2 or larger values, takes the 250 rate. player
     * must not be null, since its count is read.
     */
    public final int revealTimeMillis(int level, int matches, PlayerCount player) {

        final int millisPerCard;

        // Each match takes player.count cards off: with 2 matches of THREE equal cards, 6 is
        // taken off. The result can go negative, which the floor below absorbs.
        int millis = cardCount - (matches * player.count);

        if (level == 1) {
            millisPerCard = 350;
        } else if (level == 3) {
            millisPerCard = 150;
        } else {
            millisPerCard = 250;
        }

        // The multiplier is applied to the cards left. For example, CARD_BOARD_12 with 2 matches
        // of THREE equal cards and the default rate gives (12 - 6) * 250 = 1500.
        millis *= millisPerCard;

        // Clamps to 700..8000, so any negative or small product still gives 700.
        if (millis < 700) return 700;
        // For the listed boards and a match count of zero or more, the product peaks at 20 * 350 =
        // 7000 on CARD_BOARD_20 at level 1, which is below this cap.
        if (millis > 8000) return 8000;

        return millis;
    }
}
