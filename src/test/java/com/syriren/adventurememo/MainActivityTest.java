/*
 * Checks the main menu that the launcher starts: its six buttons are visible, and each starts the
 * screen at the same index in a parallel array of classes. Only the adventure button adds an
 * extra, the saved-game slot, which it reads from the adventure preferences file. The test checks
 * that the slot defaults to 0, that it is also stored there, and that a stored 3 is sent instead.
 */
package com.syriren.adventurememo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The order matters: eachMenuButtonOpensItsScreen pairs these by index with its array of
     * screen classes.
     */
    private static final int[] MENU_BUTTONS = {R.id.settings_button, R.id.info_button, R.id.adventure_game_button,
            R.id.single_game_button, R.id.time_game_button, R.id.multiplayer_button};
    /**
     * The key under which the adventure button sends the slot index.
     */
    private static final String SLOT_EXTRA = "com.syriren.adventurememo.SAVED_GAME_SLOT_INDEX";

    @Test
    public void theLauncherStartShowsTheMenusSixButtons() throws Exception {
        Activity activity = AppHost.launch().get();

        assertTrue(activity instanceof MainActivity);
        for (int id : MENU_BUTTONS) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
    }

    @Test
    public void eachMenuButtonOpensItsScreenAndAdventureGetsTheSavedSlot() throws Exception {
        Activity activity = AppHost.launch().get();
        SharedPreferences adventure = RuntimeEnvironment.getApplication()
                .getSharedPreferences("adventure_game_preferences_file", 0);
        Class<?>[] screens = {SettingsActivity.class, InfoActivity.class, AdventureGameSavedGameSlotActivity.class,
                SingleGameDialogActivity.class, TimeGameDialogActivity.class, MultiplayerGameDialogActivity.class};
        for (int i = 0; i < MENU_BUTTONS.length; i++) {
            activity.findViewById(MENU_BUTTONS[i]).performClick();
            // Reading the intent right after each click keeps the next iteration from seeing an
            // older one.
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            if (screens[i] == AdventureGameSavedGameSlotActivity.class) {
                // The default of -1 tells an absent extra apart from slot 0.
                assertEquals(0, started.getIntExtra(SLOT_EXTRA, -1));
                assertEquals(0, adventure.getInt("adventure_game_current_saved_game_slot", -1));
            } else {
                // The other five buttons send no extras at all.
                assertNull(started.getExtras());
            }
        }

        // A stored slot of 3 is sent as the extra instead of 0.
        adventure.edit().putInt("adventure_game_current_saved_game_slot", 3).commit();
        activity.findViewById(R.id.adventure_game_button).performClick();
        assertEquals(3, shadowOf(activity).getNextStartedActivity().getIntExtra(SLOT_EXTRA, -1));
    }
}
