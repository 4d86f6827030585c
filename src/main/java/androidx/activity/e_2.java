package androidx.activity;

import com.syriren.adventurememo.R;

/**
 * The app's named int codes (not an AndroidX class): difficulty 1..3, game mode 1..7 and the
 * page of the initial info dialog 1..3, with their names (as passed in extras and stored in
 * preferences) and labels.
 */
public final class e_2 {

    private static final String[] DIFFICULTIES = {"EASY", "MEDIUM", "HARD"};

    /**
     * 1 single default game, 2 single time game, 3 time game (levels), 4 multiplayer default game,
     * 5 multiplayer time game, 6 adventure default round, 7 adventure time round.
     */
    private static final String[] GAME_MODES = {"SINGLE_DEFAULT_GAME", "SINGLE_TIME_GAME", "TIME_GAME",
            "MULTIPLAYER_DEFAULT_GAME", "MULTIPLAYER_TIME_GAME", "ADVENTURE_DEFAULT_GAME", "ADVENTURE_TIME_GAME"};

    private static final String[] INITIAL_INFO_LAYOUTS = {"WELCOME", "PRIVACY_HINT", "DIFFICULTY_SELECTION"};

    /** Name of a difficulty code. */
    public static String A(int difficulty) {
        return DIFFICULTIES[difficulty - 1];
    }

    /** Name of a game mode code. */
    public static String B(int gameMode) {
        return GAME_MODES[gameMode - 1];
    }

    /** Difficulty code of a name written by A. */
    public static int G(String name) {
        return codeOf(DIFFICULTIES, name);
    }

    /** Game mode code of a name written by B. */
    public static int H(String name) {
        return codeOf(GAME_MODES, name);
    }

    /** Name of an initial info dialog page. */
    public static String z(int layout) {
        return INITIAL_INFO_LAYOUTS[layout - 1];
    }

    /** Initial info dialog page of a name written by z. */
    public static int F(String name) {
        return codeOf(INITIAL_INFO_LAYOUTS, name);
    }

    /** Label string of a difficulty. */
    public static int d(int difficulty) {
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
    public static int e(int gameMode) {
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
    public static boolean f(int gameMode) {
        return gameMode == 4 || gameMode == 5;
    }

    /** Whether a game mode counts down a time limit for the whole board. */
    public static boolean g(int gameMode) {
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
