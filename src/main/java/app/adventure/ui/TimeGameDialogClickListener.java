/*
 * Click handling for the time-game setup activity. Index 0 opens the highscore activity, and any
 * other index starts MemoryBoardActivity in TIME_GAME mode. That intent carries the chosen
 * time-mode setting, the selected card sets, the difficulty and, when positive, a hint limit, all
 * passed by name. The activity is marked pendingStart after the board is launched.
 */
package app.adventure.ui;

import android.content.Intent;
import android.view.View;

import com.syriren.adventurememo.MemoryBoardActivity;
import com.syriren.adventurememo.TimeGameDialogActivity;
import com.syriren.adventurememo.TimeGameHighscoreActivity;

import app.memory.game.CardSetEntry;
import timemode.TimeModeSetting;
import helper.GameModeUtils;

import java.util.ArrayList;

public final class TimeGameDialogClickListener implements View.OnClickListener {
  public final int index;
  public final TimeGameDialogActivity activity;

  public TimeGameDialogClickListener(final TimeGameDialogActivity activity, final int index) {
    this.index = index;
    this.activity = activity;
  }

  @Override
  public final void onClick(final View v) {
    switch (index) {
      case 0:
        activity.playButtonClick();
        final Intent intent = new Intent(activity, TimeGameHighscoreActivity.class);
        activity.startActivity(intent);
        break;
      default:
        activity.playButtonClick();
        final Intent memoryBoardIntent = new Intent(activity, MemoryBoardActivity.class);
        // The spinner's stored position picks the setting, so it must be within the range of
        // timeGameSettings.
        final TimeModeSetting timeModeSetting = activity.timeGameSettings.get(activity.selectedSettingPosition).setting;
        memoryBoardIntent.putExtra("com.syriren.adventurememo.GAME_MODE", "TIME_GAME");
        memoryBoardIntent.putExtra("com.syriren.adventurememo.TIME_MODE_SETTING", timeModeSetting.name());

        final ArrayList<String> selectedCardSets = new ArrayList<>();
        for (CardSetEntry item : activity.cardSetItems) {
          if (item.selected) {
            selectedCardSets.add(item.cardSet.name());
          }
        }
        // The list is empty when no card set is selected.
        memoryBoardIntent.putStringArrayListExtra("com.syriren.adventurememo.CARD_SETTINGS", selectedCardSets);

        memoryBoardIntent.putExtra("com.syriren.adventurememo.DIFFICULTY", GameModeUtils.difficultyName(activity.difficulty));

        // The hint limit comes from the time-mode setting rather than a board size; when it is 0
        // or less the extra is left out.
        final int showCardsLimit = timeModeSetting.hintsPerLevel[GameModeUtils.ordinal(activity.difficulty)];
        if (showCardsLimit > 0) {
          memoryBoardIntent.putExtra("com.syriren.adventurememo.TOTAL_NUMBER_OF_SHOW_CARDS_HELP", showCardsLimit);
        }
        activity.startActivity(memoryBoardIntent);
        // Set only after the board activity has been requested.
        activity.pendingStart = true;
        break;
    }
  }
}
