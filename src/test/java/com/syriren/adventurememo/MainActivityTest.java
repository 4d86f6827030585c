package com.syriren.adventurememo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static final int[] MENU_BUTTONS = {R.id.settings_button, R.id.info_button, R.id.adventure_game_button,
            R.id.single_game_button, R.id.time_game_button, R.id.multiplayer_button};

    @Test
    public void theLauncherStartShowsTheMenusSixButtons() throws Exception {
        Activity activity = AppHost.launch().get();

        assertTrue(activity instanceof MainActivity);
        for (int id : MENU_BUTTONS) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
    }

    @Test
    public void theSingleGameButtonOpensTheSingleGameSetup() throws Exception {
        Activity activity = AppHost.launch().get();

        activity.findViewById(R.id.single_game_button).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SingleGameDialogActivity.class.getName(), started.getComponent().getClassName());
    }
}
