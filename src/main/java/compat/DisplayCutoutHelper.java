package compat;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.WindowManager;

/**
 * Sets whether the window lays out into the display cutout area (API 28 and later).
 */
@TargetApi(Build.VERSION_CODES.P)
public final class DisplayCutoutHelper {

    /** Lets the window extend into the cutout on the short edges (full screen mode). */
    public static void enableDisplayCutout(WindowManager.LayoutParams params) {
        params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
    }

    /** Restores the default cutout handling. */
    public static void disableDisplayCutout(WindowManager.LayoutParams params) {
        params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT;
    }
}
