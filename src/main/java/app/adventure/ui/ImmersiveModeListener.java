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
        // The bars count as hidden only when both flags are set, so either bar appearing
        // re-applies the flags.
        boolean barsHidden = (visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0
                && (visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0;
        if (!barsHidden && ScreenState.fullScreen) {
            Window window = activity.getWindow();
            // getWindow() can return null, and then nothing is re-applied.
            if (window != null) {
                // sticky immersive: hide status and navigation bars, stable layout
                window.getDecorView().setSystemUiVisibility(4870);
            }
        }
    }
}
