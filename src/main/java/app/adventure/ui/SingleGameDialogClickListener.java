/*
 * Click handling for the single-game setup activity. Index 0 is the memorize-time switch, and any
 * other index starts MemoryBoardActivity with the choices held in the activity's fields and
 * spinner positions. Every setting is passed by name as an intent extra, and the activity is
 * marked pendingStart after startActivity.
 */
package app.adventure.ui;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import com.syriren.adventurememo.MemoryBoardActivity;
import com.syriren.adventurememo.SingleGameDialogActivity;

import app.memory.game.CardBoard;
import app.memory.game.CardSetEntry;
import app.memory.game.PlayerCount;
import helper.GameModeUtils;
import util.GameUtils;

import java.util.ArrayList;

public final class SingleGameDialogClickListener implements View.OnClickListener {
  public final int index;
  public final SingleGameDialogActivity activity;

  public SingleGameDialogClickListener(final SingleGameDialogActivity activity, final int index) {
    this.index = index;
    this.activity = activity;
  }

  @Override
  public final void onClick(final View v) {
    switch (index) {
      case 0:
        activity.playButtonClick();
        // The cast means index 0 must only be attached to a SwitchCompat; its checked state is
        // kept for the start intent.
        final SwitchCompat switchCompat = (SwitchCompat) v;
        activity.memorizeTime = switchCompat.isChecked();
        break;
      default:
        activity.playButtonClick();
        // Only selected card sets go into the intent, by name; the list is empty when none are
        // selected.
        final ArrayList<String> selectedCardSets = new ArrayList<>();
        for (CardSetEntry item : activity.cardSetItems) {
          if (item.selected) {
            selectedCardSets.add(item.cardSet.name());
          }
        }

        // Each stored position indexes into the activity's option lists, so it must be within
        // their range.
        final CardBoard cardBoard = activity.boardSizes.get(activity.selectedBoardSizePosition);
        final PlayerCount playerCount = activity.equalCardsOptions[activity.selectedEqualCardsPosition];
        final int gameMode = activity.gameModeItems.get(activity.selectedGameModePosition).code;
        final Intent intent = new Intent(activity, MemoryBoardActivity.class);
        intent.putExtra("com.syriren.adventurememo.CARD_BOARD_SIZE", cardBoard.name());
        intent.putExtra("com.syriren.adventurememo.NUMBER_OF_EQUAL_CARDS", playerCount.name());
        intent.putStringArrayListExtra("com.syriren.adventurememo.CARD_SETTINGS", selectedCardSets);
        intent.putExtra("com.syriren.adventurememo.GAME_MODE", GameModeUtils.gameModeName(gameMode));
        intent.putExtra("com.syriren.adventurememo.MEMORIZE_TIME", activity.memorizeTime);
        // Difficulty is read through GameUtils at launch, not kept on this activity.
        final int difficulty = GameUtils.getDifficulty(activity);
        intent.putExtra("com.syriren.adventurememo.DIFFICULTY", GameModeUtils.difficultyName(difficulty));
        // The hint limit depends on board size and difficulty; when it is 0 or less the extra is
        // left out.
        final int showCardsLimit = cardBoard.hintsPerLevel[GameModeUtils.ordinal(difficulty)];
        if (showCardsLimit > 0) {
          intent.putExtra("com.syriren.adventurememo.TOTAL_NUMBER_OF_SHOW_CARDS_HELP", showCardsLimit);
        }
        activity.startActivity(intent);
        // Set after the start call, once the board activity has been requested.
        activity.pendingStart = true;
        break;
    }
  }
}
