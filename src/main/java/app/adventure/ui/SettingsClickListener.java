/*
 * Handles taps on the settings screen, and every mode calls playButtonClick first. Modes 0 to 2
 * save a switch's checked state as a boolean in the private settings_preferences_file, under
 * full_screen_mode, cards_animated or adventure_game_disable_star_lock. Any other mode opens the
 * adventure game dialog activity. Mode 0 also updates the static ScreenState.fullScreen and
 * relaunches MainActivity as the root of a fresh task. For modes 0 to 2 the clicked view must be a
 * SwitchCompat, or the cast throws.
 */
package app.adventure.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import com.syriren.adventurememo.AdventureGameDialogActivity;
import com.syriren.adventurememo.MainActivity;
import com.syriren.adventurememo.SettingsActivity;
import screen.ScreenState;

public final class SettingsClickListener implements View.OnClickListener {

    public final int mode;
    public final SettingsActivity activity;

    public SettingsClickListener(SettingsActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:

                activity.playButtonClick();

                // The switch has already toggled when the click arrives, so isChecked is the new
                // value.
                boolean fullScreenMode = ((SwitchCompat) view).isChecked();
                SharedPreferences sharedPreferences = activity.getSharedPreferences(
                        "settings_preferences_file", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("full_screen_mode", fullScreenMode);
                // apply writes to disk asynchronously, but later reads of these preferences in
                // this process already see the new value.
                editor.apply();
                // The static is set right away, so code reading ScreenState sees the new mode
                // without rereading preferences.
                ScreenState.fullScreen = fullScreenMode;

                Intent mainIntent = new Intent(activity, MainActivity.class);
                // NEW_TASK together with CLEAR_TASK finishes every activity in the current task,
                // this one included, so MainActivity becomes the only one.
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(mainIntent);
                return;

            case 1:

                activity.playButtonClick();

                // Only the preference is written here; no in-memory state is updated, unlike the
                // full-screen mode.
                boolean cardsAnimated = ((SwitchCompat) view).isChecked();
                SharedPreferences sharedPreferences1 = activity.getSharedPreferences(
                        "settings_preferences_file", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor1 = sharedPreferences1.edit();
                editor1.putBoolean("cards_animated", cardsAnimated);
                editor1.apply();
                return;

            case 2:

                activity.playButtonClick();

                // Saved the same way as cards_animated, in the same file, with no restart.
                boolean adventureGameDisableStarLock = ((SwitchCompat) view).isChecked();
                SharedPreferences sharedPreferences2 = activity.getSharedPreferences(
                        "settings_preferences_file", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor2 = sharedPreferences2.edit();
                editor2.putBoolean("adventure_game_disable_star_lock", adventureGameDisableStarLock);
                editor2.apply();
                return;

            default:

                activity.playButtonClick();
                // Any mode other than 0 to 2 lands here, so an unknown mode opens the adventure
                // game dialog.
                activity.startActivity(new Intent(activity, AdventureGameDialogActivity.class));
        }
    }

}
