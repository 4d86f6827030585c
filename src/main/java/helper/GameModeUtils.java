package helper;

import com.syriren.adventurememo.R;

/**
 * Helpers for the int codes the app uses for difficulties (1 easy, 2 medium, 3 hard), game modes
 * (1..7), the pages of the initial info dialog (1..3) and other numbered settings, with the names
 * of the codes (as passed in extras and stored in preferences) and their labels.
 */
public final class GameModeUtils {

    private static final String[] DIFFICULTIES = {"EASY", "MEDIUM", "HARD"};

    /**
     * 1 single default game, 2 single time game, 3 time game (levels), 4 multiplayer default game,
     * 5 multiplayer time game, 6 adventure default round, 7 adventure time round.
     */
    private static final String[] GAME_MODES = {"SINGLE_DEFAULT_GAME", "SINGLE_TIME_GAME", "TIME_GAME",
            "MULTIPLAYER_DEFAULT_GAME", "MULTIPLAYER_TIME_GAME", "ADVENTURE_DEFAULT_GAME", "ADVENTURE_TIME_GAME"};

    private static final String[] INITIAL_INFO_LAYOUTS = {"WELCOME", "PRIVACY_HINT", "DIFFICULTY_SELECTION"};

    /** The 0-based position of a 1-based code, e.g. the array index of a difficulty. */
    public static int ordinal(int code) {
        return code - 1;
    }

    /** The codes 1..count in order. */
    public static int[] values(int count) {
        int[] codes = new int[count];
        for (int i = 0; i < count; i++) {
            codes[i] = i + 1;
        }
        return codes;
    }

    /** Name of a difficulty code. */
    public static String difficultyName(int difficulty) {
        return DIFFICULTIES[difficulty - 1];
    }

    /** Name of a game mode code. */
    public static String gameModeName(int gameMode) {
        return GAME_MODES[gameMode - 1];
    }

    /** Difficulty code of a name written by difficultyName. */
    public static int difficultyCode(String name) {
        return codeOf(DIFFICULTIES, name);
    }

    /** Game mode code of a name written by gameModeName. */
    public static int gameModeCode(String name) {
        return codeOf(GAME_MODES, name);
    }

    /** Name of an initial info dialog page. */
    public static String initialInfoLayoutName(int layout) {
        return INITIAL_INFO_LAYOUTS[layout - 1];
    }

    /** Initial info dialog page of a name written by initialInfoLayoutName. */
    public static int initialInfoLayoutCode(String name) {
        return codeOf(INITIAL_INFO_LAYOUTS, name);
    }

    /** Label string of a difficulty. */
    public static int difficultyLabel(int difficulty) {
        switch (difficulty) {
            case 1:
                return R.string.difficulty_easy;
            case 2:
                return R.string.difficulty_medium;
            default:
                return R.string.difficulty_hard;
        }
    }

    /** Label string of a game mode: the default game or the time game. */
    public static int gameModeLabel(int gameMode) {
        switch (gameMode) {
            case 1:
            case 4:
            case 6:
                return R.string.default_game_mode_name;
            default:
                return R.string.time_game;
        }
    }

    /** Whether a game mode is a multiplayer game. */
    public static boolean isMultiplayer(int gameMode) {
        return gameMode == 4 || gameMode == 5;
    }

    /** Whether a game mode counts down a time limit for the whole board. */
    public static boolean hasBoardTimeLimit(int gameMode) {
        return gameMode == 2 || gameMode == 3 || gameMode == 7;
    }

    private static int codeOf(String[] names, String name) {
        for (int i = 0; i < names.length; i++) {
            if (names[i].equals(name)) {
                return i + 1;
            }
        }
        throw new IllegalArgumentException("No constant named " + name);
    }
}
