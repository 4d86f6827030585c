/*
 * Maps an action number fixed at construction to one main-menu destination, playing the click
 * sound before each start. Actions 0 to 4 pick settings, info, the adventure slot screen, the
 * single game and the time game. Every other value, including negatives, falls through to the
 * multiplayer dialog. Only the adventure branch reads state, from the private adventure
 * preferences file, and it may write back a default slot before launching.
 */
package app.adventure.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.syriren.adventurememo.AdventureGameSavedGameSlotActivity;
import com.syriren.adventurememo.InfoActivity;
import com.syriren.adventurememo.MainActivity;
import com.syriren.adventurememo.MultiplayerGameDialogActivity;
import com.syriren.adventurememo.SettingsActivity;
import com.syriren.adventurememo.SingleGameDialogActivity;
import com.syriren.adventurememo.TimeGameDialogActivity;
import util.GameUtils;

/**
 * A {@link View.OnClickListener} for the buttons of {@link MainActivity}; each action starts
 * the matching activity.
 */
public final class MainMenuButtonListener implements View.OnClickListener {
    /**
     * Selects the switch branch in onClick; values outside 0 to 4 are not rejected but treated as
     * the multiplayer action.
     */
    public final int action;
    public final MainActivity activity;

    public MainMenuButtonListener(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                activity.playButtonClick();
                activity.startActivity(new Intent(activity, SettingsActivity.class));
                break;
            }
            case 1: {
                activity.playButtonClick();
                activity.startActivity(new Intent(activity, InfoActivity.class));
                break;
            }
            case 2: {
                activity.playButtonClick();
                // -1 marks that no slot is stored, since real slot indices start at 0.
                int currentSavedGameSlot =
                        activity.getSharedPreferences("adventure_game_preferences_file", Context.MODE_PRIVATE)
                                .getInt("adventure_game_current_saved_game_slot", -1);
                // No slot stored yet: fall back to the first slot and remember it
                if (currentSavedGameSlot == -1) {
                    currentSavedGameSlot = 0;
                    // Persisting the default means the next launch reads 0 instead of -1 and skips
                    // this branch.
                    GameUtils.setCurrentSavedGameSlot(activity, 0);
                }
                Intent intent = new Intent(activity, AdventureGameSavedGameSlotActivity.class);
                // The slot activity receives the index as an extra. On a first launch with nothing
                // stored, this is 0, the same value just written to the preferences.
                intent.putExtra("com.syriren.adventurememo.SAVED_GAME_SLOT_INDEX",
                        currentSavedGameSlot);
                activity.startActivity(intent);
                break;
            }
            case 3: {
                activity.playButtonClick();
                activity.startActivity(new Intent(activity, SingleGameDialogActivity.class));
                break;
            }
            case 4: {
                activity.playButtonClick();
                activity.startActivity(new Intent(activity, TimeGameDialogActivity.class));
                break;
            }
            default: {
                activity.playButtonClick();
                activity.startActivity(new Intent(activity, MultiplayerGameDialogActivity.class));
                break;
            }
        }
    }
}
