package screen;

import android.graphics.Rect;
import android.view.View;

import java.util.List;

/**
 * Screen state shared by all activities of the process: the full screen setting and the display
 * cutout insets, read once per orientation by GameActivity.
 */
public final class ScreenState {

    /** The full_screen_mode setting; GameActivity reads it once per process. */
    public static boolean fullScreen;
    public static boolean settingsLoaded;
    public static boolean cutoutAvailable;
    public static boolean cutoutProcessed;
    /** Configuration.ORIENTATION_* the cutout values belong to. */
    public static int orientation;
    /** Display rotation in degrees (0, 90, 180, 270), -1 if unknown. */
    public static int rotationDegrees;
    public static int safeInsetTop;
    public static int safeInsetBottom;
    public static int safeInsetLeft;
    public static int safeInsetRight;
    public static List<Rect> cutoutBounds;
    /** 3dp in pixels, kept between the content and a cutout. */
    public static int smallGap;
    public static int appBarTopInset;
    public static int appBarStartInset;
    public static int appBarEndInset;
    public static int menuStartInset;
    public static int menuEndInset;
    public static int bottomInset;

    /** The padding to use: the current one, or the inset if that is larger. */
    public static int maxPadding(int current, int inset) {
        return Math.max(current, inset);
    }

    /**
     * Pads a view out of the cutout at its sides and bottom, keeping a small gap to it; a null
     * view (not in the current layout) is skipped.
     */
    public static void applyInsetsToView(View view) {
        if (view == null) {
            return;
        }
        final int paddingStart = maxPadding(view.getPaddingStart(), withGap(menuStartInset));
        final int paddingEnd = maxPadding(view.getPaddingEnd(), withGap(menuEndInset));
        final int paddingBottom = maxPadding(view.getPaddingBottom(), withGap(bottomInset));
        view.setPaddingRelative(paddingStart, view.getPaddingTop(), paddingEnd, paddingBottom);
    }

    private static int withGap(int inset) {
        return inset > 0 ? inset + smallGap : 0;
    }
}
