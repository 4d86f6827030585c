package com.syriren.adventurememo;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start under Robolectric, its Android host here: `mvn test -Dtest=Start` opens the
 * launcher activity as Android's launcher does and saves the screen as target/start.png.
 * Its name keeps it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Activity activity = AppHost.launch().get();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        AppHost.savePicture(activity, "target/start.png");
    }
}
