package app.adventure.ui;

import android.view.View;
import android.view.Window;

import screen.ScreenState;

/**
 * Re-applies the immersive flags when the system bars become visible and immersive mode is
 * turned on.
 */
public final class ImmersiveModeListener implements View.OnSystemUiVisibilityChangeListener {
    public final GameActivity activity;

    public ImmersiveModeListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        // 4 is SYSTEM_UI_FLAG_FULLSCREEN and 2 is SYSTEM_UI_FLAG_HIDE_NAVIGATION. The bars count
        // as hidden only when both are set, so either bar appearing re-applies the flags.
        boolean hiddenNavigation = (visibility & 4) == 4 && (visibility & 2) == 2;
        if ((!hiddenNavigation) && (ScreenState.fullScreen)) {
            Window window = activity.getWindow();
            // getWindow() can return null, and then nothing is re-applied.
            if (window != null) {
                // sticky immersive: hide status and navigation bars, stable layout
                window.getDecorView().setSystemUiVisibility(4870);
            }
        }
    }
}
