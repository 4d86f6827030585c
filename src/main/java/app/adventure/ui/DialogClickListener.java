/*
 * Shared click listener whose index picks both the action and how the untyped first and second
 * fields are cast. Index 0 shows a not-enough-stars dialog for a locked adventure stage, and 1
 * shows the same dialog for a level in a saved-game slot. Index 2 opens the round dialog for a
 * card on the stage screen, and any other index toggles a card set's selection in a list row.
 * Callers must pass objects of the types each case casts to, or a click throws ClassCastException.
 * Dialogs get their data only through argument bundles.
 */
package app.adventure.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.syriren.adventurememo.AdventureGameLevelActivity;
import com.syriren.adventurememo.AdventureGameSavedGameSlotActivity;
import com.syriren.adventurememo.AdventureGameStageActivity;

import adventure.AdventureCard;
import adventure.CardSet;
import adventure.Stage;
import app.adventure.items.AdventureStageItem;
import app.adventure.items.SavedGameSlotItem;
import app.memory.game.CardSetEntry;
import app.memory.ui.CardSetHolder;

public final class DialogClickListener implements View.OnClickListener {
  public final int index;
  public final Object first;
  public final Object second;

  public DialogClickListener(final Object first, final int index, final Object second) {
    this.index = index;
    this.first = first;
    this.second = second;
  }

  @Override
  public final void onClick(final View v) {
    switch (index) {
      case 0:
        final AdventureGameLevelActivity activity0 = (AdventureGameLevelActivity) first;
        final AdventureStageItem stageItem = (AdventureStageItem) second;
        final Stage stage = stageItem.stage;
        activity0.playButtonClick();
        // The unlock score is halved with integer division to get stars, so a score of 7 asks for
        // 3 stars.
        final int stageStarsToUnlock = stage.unlockScore / 2;
        final NotEnoughStarsDialog stageDialog = new NotEnoughStarsDialog();
        final Bundle stageBundle = new Bundle();
        stageBundle.putInt("NUMBER_OF_STARS_TO_UNLOCK", stageStarsToUnlock);
        // The stage case sets this flag to true and the level case below sets it to false, so one
        // dialog class serves both.
        stageBundle.putBoolean("IS_ADVENTURE_GAME_STAGE", true);
        stageDialog.setArguments(stageBundle);
        stageDialog.show(activity0.getSupportFragmentManager(), "not enough stars dialog stage");
        break;
      case 1:
        final AdventureGameSavedGameSlotActivity activity1 = (AdventureGameSavedGameSlotActivity) first;
        final SavedGameSlotItem savedGameSlotItem = (SavedGameSlotItem) second;
        final CardSet level = savedGameSlotItem.cardSet;
        activity1.playButtonClick();
        // Same integer halving as the stage case, applied to the card set's unlockCount.
        final int levelStarsToUnlock = level.unlockCount / 2;
        final NotEnoughStarsDialog levelDialog = new NotEnoughStarsDialog();
        final Bundle levelBundle = new Bundle();
        levelBundle.putInt("NUMBER_OF_STARS_TO_UNLOCK", levelStarsToUnlock);
        levelBundle.putBoolean("IS_ADVENTURE_GAME_STAGE", false);
        levelDialog.setArguments(levelBundle);
        levelDialog.show(activity1.getSupportFragmentManager(), "not enough stars dialog");
        break;
      case 2:
        final AdventureGameStageActivity activity2 = (AdventureGameStageActivity) first;
        final AdventureCard card = (AdventureCard) second;
        // Don't open the dialog again while it is already showing
        final androidx.fragment.app.Fragment existingFragment = activity2.getSupportFragmentManager().findFragmentByTag("adventure game initial dialog");
        if (existingFragment instanceof androidx.fragment.app.DialogFragment) {
          final Dialog existingDialog = ((androidx.fragment.app.DialogFragment) existingFragment).getDialog();
          if (existingDialog != null && existingDialog.isShowing()) {
            return;
          }
        }
        activity2.playButtonClick();
        final int difficulty = activity2.difficulty;
        final AdventureGameRoundDialogFragment initialDialog = new AdventureGameRoundDialogFragment();
        final Bundle cardBundle = new Bundle();
        // The card and the difficulty travel as name strings, so the fragment has to map them back
        // from these names.
        cardBundle.putString("com.syriren.adventurememo.ADVENTURE_GAME_CARD", card.name());
        cardBundle.putString("com.syriren.adventurememo.DIFFICULTY", helper.GameModeUtils.difficultyName(difficulty));
        initialDialog.setArguments(cardBundle);
        initialDialog.show(activity2.getSupportFragmentManager(), "adventure game initial dialog");
        break;
      default:
        final CardSetHolder cardSetHolder = (CardSetHolder) first;
        final CardSetEntry cardSetEntry = (CardSetEntry) second;
        // Flips the entry's selected flag in place and keeps the new value, so a false flag
        // becomes true and the check mark is shown.
        final boolean selected = cardSetEntry.selected ^= true;
        final View cardView = cardSetHolder.container;
        final ImageView checkMark = cardSetHolder.checkedIcon;
        if (selected) {
          checkMark.setVisibility(View.VISIBLE);
          cardView.setActivated(true);
        } else {
          checkMark.setVisibility(View.INVISIBLE);
          cardView.setActivated(false);
        }
        // Called after the row is redrawn, so the holder's listener sees the entry's new selected
        // state.
        cardSetHolder.listener.onCardSetToggled();
        break;
    }
  }
}
