/*
 * Drives the saved-games screen under Robolectric, and checks the key layout it relies on. The
 * first test reaches the screen by the real route: main menu, then settings, then the manage row.
 * Each hop takes the intent the previous activity started and builds the next activity from it. It
 * then creates, selects and deletes games, reading the shared preferences file directly to confirm
 * what the screen wrote and removed. The second test builds every per-slot key through GameUtils
 * and checks that each key belongs to exactly one slot.
 */
package com.syriren.adventurememo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import adventure.AdventureCard;
import util.GameUtils;

/** The saved games, reached from the main menu's settings and its manage-saved-games row. */
@RunWith(RobolectricTestRunner.class)
public class AdventureSavedGamesTest {

    /**
     * The same preferences file the app writes to. The test reads it to check the screen's effects
     * and writes to it to plant card data before a delete.
     */
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication()
            .getSharedPreferences("adventure_game_preferences_file", Context.MODE_PRIVATE);

    @Before
    public void setUp() throws Exception {
        // Registers media info for the app's raw sounds before any activity plays one. launch()
        // does the same when it runs.
        AppHost.registerRawMedia();
    }

    /**
     * Robolectric records a started activity but does not launch it. Each step therefore passes
     * the recorded intent to buildActivity(...).setup(), so the saved-games screen receives
     * whatever extras settings put into it.
     */
    private AdventureGameDialogActivity openSavedGames() throws Exception {
        Activity main = AppHost.launch().get();
        main.findViewById(R.id.settings_button).performClick();
        Activity settings = Robolectric.buildActivity(SettingsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        settings.findViewById(R.id.manage_adventure_game_saved_games_layout).performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        return Robolectric.buildActivity(AdventureGameDialogActivity.class, intent).setup().get();
    }

    /** The list's row showing the title, after a layout pass. */
    private static View row(AdventureGameDialogActivity activity, String title) {
        RecyclerView list = activity.findViewById(R.id.saved_game_recyclerView);
        // A RecyclerView has no child rows until it is measured and laid out; without this pass
        // getChildCount() would be 0. Only rows that fit in 1080x1920 are searched.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (title.equals(((TextView) row.findViewById(R.id.item_txt)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row " + title);
    }

    @Test
    public void newGameSelectAndDeleteThroughTheConfirmDialog() throws Exception {
        AdventureGameDialogActivity activity = openSavedGames();
        View newGame = activity.findViewById(R.id.new_game_button);
        View delete = activity.findViewById(R.id.delete_button);
        assertFalse(delete.isEnabled());

        // The two taps fill slots 0 and 1. The row for slot 1 is the one titled "Game 2" below.
        newGame.performClick();
        newGame.performClick();
        assertTrue(prefs.contains(GameUtils.slotKeyPrefix(0) + "adventure_game_saved_game_name"));
        assertTrue(prefs.contains(GameUtils.slotKeyPrefix(1) + "adventure_game_saved_game_name"));

        // Nothing selected yet (no current slot on a fresh install): Delete opens no dialog.
        delete.performClick();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("ConfirmDialog"));

        row(activity, "Game 2").performClick();
        // Tapping a row stores its slot index, 1 here, as the current slot and shows its check
        // icon.
        assertEquals(1, prefs.getInt("adventure_game_current_saved_game_slot", -1));
        assertEquals(View.VISIBLE, row(activity, "Game 2").findViewById(R.id.checked_icon).getVisibility());
        // The same card gets stars in both slot 1 and slot 0. Deleting slot 1 must remove only
        // keys under its own prefix, which otherKey confirms.
        String starsKey = GameUtils.buildCardKey(1, AdventureCard.SEA_STAGE_1_CARD_1) + "adventure_game_card_number_of_half_stars";
        String otherKey = GameUtils.buildCardKey(0, AdventureCard.SEA_STAGE_1_CARD_1) + "adventure_game_card_number_of_half_stars";
        prefs.edit().putInt(starsKey, 2).putInt(otherKey, 2).commit();

        delete.performClick();
        // Runs the pending fragment transaction so the confirm dialog exists before it is looked
        // up.
        ShadowLooper.idleMainLooper();
        DialogFragment confirm = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ConfirmDialog");
        assertEquals("Delete Game 2? Its stars are lost.",
                ((TextView) confirm.requireView().findViewById(R.id.dialog_message)).getText().toString());
        confirm.requireView().findViewById(R.id.positive_button).performClick();
        ShadowLooper.idleMainLooper();

        // After confirming, the slot's name and star keys are gone, while slot 0 keeps its 2 half
        // stars. The current slot falls back to -1 and one game is left.
        assertFalse(prefs.contains(GameUtils.slotKeyPrefix(1) + "adventure_game_saved_game_name"));
        assertFalse(prefs.contains(starsKey));
        assertEquals(2, prefs.getInt(otherKey, 0));
        assertEquals(-1, prefs.getInt("adventure_game_current_saved_game_slot", -1));
        assertEquals(1, activity.savedGames.size());

        // One remaining game plus four more makes five. At five the New game button is disabled
        // and its info text is shown.
        for (int i = 0; i < 4; i++) {
            newGame.performClick();
        }
        assertEquals(5, activity.savedGames.size());
        assertFalse(newGame.isEnabled());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.new_game_info_txt).getVisibility());
    }

    @Test
    public void aSlotsKeysStartWithItsPrefixAndNeverCollide() {
        java.util.Set<String> keys = new java.util.HashSet<>();
        int count = 0;
        for (int slot = 0; slot < 5; slot++) {
            java.util.List<String> own = new java.util.ArrayList<>();
            own.add(GameUtils.slotKeyPrefix(slot) + "adventure_game_saved_game_name");
            for (adventure.CardSet set : adventure.CardSet.values()) {
                own.add(GameUtils.levelKeyPrefix(slot, set) + "adventure_game_unlock_animation_shown");
                for (adventure.Stage stage : set.stages) {
                    own.add(GameUtils.stageKeyPrefix(slot, stage) + "adventure_game_unlock_animation_shown");
                    for (AdventureCard card : stage.cards) {
                        own.add(GameUtils.buildCardKey(slot, card) + "adventure_game_card_number_of_half_stars");
                    }
                }
            }
            for (String key : own) {
                for (int other = 0; other < 5; other++) {
                    // The key is the failure message. startsWith must be true exactly when other
                    // == slot, so no slot's prefix may begin another slot's key.
                    assertEquals(key, other == slot, key.startsWith(GameUtils.slotKeyPrefix(other)));
                }
            }
            keys.addAll(own);
            count += own.size();
        }
        assertEquals(5 * (1 + 8 + 24 + 120), count);
        assertEquals(count, keys.size());
    }
}
