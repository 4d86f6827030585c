/*
 * Handles a spinner selection according to mode. Mode 3 stores the chosen difficulty's name, and
 * mode 4 remembers the chosen position on the time game dialog. Any other mode sets the highscore
 * screen's difficulty, then reloads its list and headers. Each branch casts owner to its own
 * activity, so owner must be the activity that matches the mode, or a ClassCastException is
 * thrown.
 */
package app.adventure.ui;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import helper.GameModeUtils;

import com.syriren.adventurememo.SettingsActivity;
import com.syriren.adventurememo.TimeGameDialogActivity;
import com.syriren.adventurememo.TimeGameHighscoreActivity;

import app.memory.game.CodeLabel;

/**
 * Item selection of the app's spinners. Modes: 3 difficulty in SettingsActivity, 4 game size in
 * TimeGameDialogActivity, 5 difficulty in TimeGameHighscoreActivity.
 */
public final class SpinnerItemListener implements AdapterView.OnItemSelectedListener {

    public final int mode;
    public final Object owner;

    public SpinnerItemListener(int mode, Object owner) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (mode) {
            case 3: {
                // Stores the selected difficulty at once.
                SettingsActivity activity = (SettingsActivity) owner;
                // The adapter's items are CodeLabel entries. Their code, not the list position, is
                // turned into the stored difficulty name.
                CodeLabel item = (CodeLabel) parent.getItemAtPosition(position);
                activity.getSharedPreferences("settings_preferences_file", Context.MODE_PRIVATE).edit()
                        .putString("difficulty", GameModeUtils.difficultyName(item.code))
                        .apply();
                return;
            }
            case 4:
                ((TimeGameDialogActivity) owner).selectedSettingPosition = position;
                return;
            default: {
                // Shows the highscores of the selected difficulty.
                TimeGameHighscoreActivity activity = (TimeGameHighscoreActivity) owner;
                // The raw position becomes the difficulty, so the spinner's item order sets which
                // difficulty each row means.
                activity.selectedDifficulty = position;
                activity.loadHighscores();
                activity.updateHeaders();
            }
        }
    }

    /**
     * When the selection clears, nothing changes, and the last stored value stays in place.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
