package androidx.appcompat.widget;

import android.view.Display;
import android.view.View;

import app.adventure.ui.GameActivity;

import screen.ScreenState;

/**
 * Layout change listener of a GameActivity's decor view (not an AndroidX class), added in full
 * screen landscape mode with a cutout (mode 3). When the display turned to the other landscape
 * side, the cutout lies on the other side: its insets are read and the paddings applied again.
 */
public final class e3_2 implements View.OnLayoutChangeListener {

    public final int mode;
    public final Object owner;

    public e3_2(int mode, Object owner) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        GameActivity activity = (GameActivity) owner;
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
