package app.adventure.ui;

import android.view.Display;
import android.view.View;

import screen.ScreenState;

/**
 * Layout change listener of a GameActivity's decor view, added in full screen landscape mode
 * with a cutout. When the display turned to the other landscape side, the cutout lies on the
 * other side: its insets are read and the paddings applied again.
 */
public final class CutoutRotationListener implements View.OnLayoutChangeListener {

    public final GameActivity activity;

    public CutoutRotationListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        // Surface.ROTATION_0..ROTATION_270 are 0..3.
        int rotationDegrees = display.getRotation() * 90;
        if (rotationDegrees != ScreenState.rotationDegrees) {
            ScreenState.rotationDegrees = rotationDegrees;
            ScreenState.cutoutProcessed = false;
            activity.applyDisplayCutout();
        }
    }
}
