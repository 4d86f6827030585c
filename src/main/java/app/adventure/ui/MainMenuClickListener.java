/*
 * Button handler for the initial info dialog, chosen by index. Indexes 0 to 2 store difficulty 1,
 * 2 or 3 by name under "difficulty" in the settings preferences file and leave the dialog open.
 * Any other index records that the initial info was shown, clears the activity's flag and closes
 * the dialog. Every case casts the fragment's listener to MainActivity, so the dialog must be
 * hosted by it.
 */
package app.adventure.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.syriren.adventurememo.MainActivity;

public final class MainMenuClickListener implements View.OnClickListener {
  public final int index;
  public final InitialInfoDialogFragment activity;

  public MainMenuClickListener(final InitialInfoDialogFragment activity, final int index) {
    this.index = index;
    this.activity = activity;
  }

  @Override
  public final void onClick(final View v) {
    switch (index) {
      case 0: {
        ((MainActivity) activity.listener).playButtonClick();
        final SharedPreferences.Editor editor = activity.requireContext().getSharedPreferences("settings_preferences_file", Context.MODE_PRIVATE).edit();
        editor.putString("difficulty", helper.GameModeUtils.difficultyName(1));
        // apply writes in the background, so the click returns without waiting for the disk.
        editor.apply();
        break;
      }
      case 1: {
        ((MainActivity) activity.listener).playButtonClick();
        final SharedPreferences.Editor editor = activity.requireContext().getSharedPreferences("settings_preferences_file", Context.MODE_PRIVATE).edit();
        editor.putString("difficulty", helper.GameModeUtils.difficultyName(2));
        editor.apply();
        break;
      }
      case 2: {
        ((MainActivity) activity.listener).playButtonClick();
        final SharedPreferences.Editor editor = activity.requireContext().getSharedPreferences("settings_preferences_file", Context.MODE_PRIVATE).edit();
        editor.putString("difficulty", helper.GameModeUtils.difficultyName(3));
        editor.apply();
        break;
      }
      default: {
        final MainActivity mainActivity = (MainActivity) activity.listener;
        mainActivity.playButtonClick();
        final SharedPreferences.Editor editor = mainActivity.getSharedPreferences("settings_preferences_file", Context.MODE_PRIVATE).edit();
        // Saved in the same preferences file as the difficulty.
        editor.putBoolean("initial_info_shown", true);
        editor.apply();
        mainActivity.initialInfoDialogShown = false;
        // The stored flag and the activity field are both updated before the dialog closes.
        activity.dismiss();
        break;
      }
    }
  }
}
