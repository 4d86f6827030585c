package helper;

/**
 * Helpers for the int codes the app uses for difficulties (1 easy, 2 medium, 3 hard) and other
 * numbered settings.
 */
public final class GameModeUtils {

    public static boolean isEqual(int a, int b) {
        return a == b;
    }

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

    /** Joins a key prefix and a key. */
    public static String concat(String prefix, String key) {
        return prefix + key;
    }
}
